/*
 * Adapts a BaseCanvas to the HostCallback interface. Size queries and repaint requests go straight
 * to the wrapped canvas, and the MIDlet comes from the static HaiDaoCaiPiao.midlet field. Click
 * results are counted on the canvas, and status messages are printed to standard output.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

import midlet.HaiDaoCaiPiao;

final class CanvasHost implements HostCallback {
    private final BaseCanvas canvas;

    CanvasHost(BaseCanvas canvas) {
        this.canvas = canvas;
    }

    public final int getWidth() {
        return canvas.getWidth();
    }

    public final int getHeight() {
        return canvas.getHeight();
    }

    public final void repaint(int x, int y, int width, int height) {
        canvas.repaint(x, y, width, height);
    }

    public final MIDlet getMidlet() {
        return HaiDaoCaiPiao.midlet;
    }

    public final void clickHandled(boolean mustExit) {
        // The click count is updated after every click, whether or not the MIDlet is destroyed.
        BaseCanvas.incrementClickCount(canvas);
        if (mustExit) {
            // Reached only when mustExit is true, after the click has been counted.
            HaiDaoCaiPiao.midlet.notifyDestroyed();
        }
    }

    /**
     * Prints the status and the message separated by one space, e.g. status 3 and "ok" print "3
     * ok"; nothing is shown on screen.
     */
    public final void showMessage(int status, String message) {
        System.out.println(new StringBuffer().append(status).append(" ").append(message).toString());
    }
}
