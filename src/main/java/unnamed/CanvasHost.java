package unnamed;

import javax.microedition.midlet.MIDlet;

import midlet.HaiDaoCaiPiao;

/**
 * Connects the host callback interface to a BaseCanvas and the running MIDlet.
 */
final class CanvasHost implements HostCallback {
    private final BaseCanvas canvas;

    CanvasHost(BaseCanvas canvas) {
        this.canvas = canvas;
    }

    public final int getState() {
        return canvas.getWidth();
    }

    public final int getCount() {
        return canvas.getHeight();
    }

    public final void setBounds(int x, int y, int width, int height) {
        canvas.repaint(x, y, width, height);
    }

    public final MIDlet getMidlet() {
        return HaiDaoCaiPiao.midlet;
    }

    public final void setDirty(boolean full) {
        // The launch count is updated on every exit, whether or not the MIDlet is destroyed.
        BaseCanvas.incrementLaunchCount(canvas);
        if (full) {
            HaiDaoCaiPiao.midlet.notifyDestroyed();
        }
    }

    public final void showMessage(int status, String message) {
        // Writes status and message to standard output, separated by a space.
        System.out.println(new StringBuffer().append(status).append(" ").append(message).toString());
    }
}
