package midlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.HelpContent;
import unnamed.LotteryData;
import unnamed.RecordStoreUtil;
import unnamed.KeyValue;

/**
 * Loading screen shown while the app initializes or updates data.
 */
public final class LoadingCanvas extends Canvas implements CommandListener {

    /**
     * 0 draws only the image, 1 adds the initializing text, 2 adds the updating text.
     */
    private int state = 0; // 1：初始化中，2：数据更新中
    private boolean running = true;
    private int frame = 0;
    /**
     * Files are wait1.png to wait11.png; a missing file leaves a null slot, which paint skips
     * through its catch.
     */
    private Image[] waitImages = new Image[11]; // frames of the wait animation

    /**
     * Create a loading screen to show during initialization. It draws a loading
     * animation while the startup work runs in a background thread.
     */
    public LoadingCanvas() {
        setCommandListener(this);

        // Load the resource images for the wait animation, showing status to the user.
        for (int i = 0; i < waitImages.length; i++) {
            try {
                waitImages[i] = Image.createImage("/resource/wait" + String.valueOf(i + 1) + ".png");
            } catch (IOException e) {
                // No action needed
            }
        }

        // Start the startup checks and the animation.
        (new StartupThread(this)).start();
        (new AnimationThread(this)).start();
    }

    // Draw the visuals of the canvas. The screen is filled with a light background
    protected final void paint(Graphics g) {

        // Clear background
        g.setColor(0xFEE6DE);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Draw the loading animation images and status text
        g.setColor(0x000000);

        // A null image throws here and the frame is drawn with only the background.
        try {
            // Load the appropriate image based on the current frame
            Image currentImage = waitImages[frame];

            // Calculate position to center the image on the screen
            int imageX = (getWidth() - currentImage.getWidth()) / 2;
            // Lifted 20 pixels above centre to leave room for the status text.
            int imageY = (getHeight() - currentImage.getHeight()) / 2 - 20;

            // Draw the image using drawImage
            g.drawImage(currentImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
            // Display status text based on current loading state
            if (state == 1) {
                String statusText = "初始化中，请稍候...";
                int textX = (getWidth() - g.getFont().stringWidth(statusText)) / 2;
                int textY = imageY + currentImage.getHeight() + 5; // Display text below the image

                g.drawString(statusText, textX, textY, Graphics.TOP | Graphics.LEFT);
            } else if (state == 2) {
                String statusText = "数据更新中，请稍候...";
                int textX = (getWidth() - g.getFont().stringWidth(statusText)) / 2;
                int textY = imageY + currentImage.getHeight() + 5; // Display text below the image

                g.drawString(statusText, textX, textY, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception e) {
            // No action needed
        }
    }

    /**
     * Mode 0 is a first start and also writes the default settings; mode 1 follows a factory
     * reset.
     */
    private void initialize(int mode) {
        // This canvas is made current again because runStartup may run after other screens were
        // shown.
        HaiDaoCaiPiao.display.setCurrent(this);
        state = 1;
        repaint();
        LotteryData.storeDraws(); // load lottery data
        HelpContent.loadHelpTexts(); // load help contents

        // first start: write the default settings
        if (mode == 0) {
            // Records are "KEY:VALUE" strings in the HAIDAOSOFTINFO store; RUN starts at 1.
            RecordStoreUtil.appendEntry("SETDEFAULT:0", "HAIDAOSOFTINFO");
            RecordStoreUtil.appendEntry("RUN:1", "HAIDAOSOFTINFO");
            RecordStoreUtil.appendEntry("VERSION:1.21(A)", "HAIDAOSOFTINFO");
            RecordStoreUtil.appendEntry("NETTYPE:CMNET", "HAIDAOSOFTINFO");
            RecordStoreUtil.appendEntry("CLK:0", "HAIDAOSOFTINFO");
            RecordStoreUtil.appendEntry("PACKTAG:OFFICAL", "HAIDAOSOFTINFO");

        }
        state = 2;
        repaint();
        // Update runs in its own thread, so this returns at once.
        startUpdate();
    }

    private void startUpdate() {
        new UpdateThread(this).start();
    }

    // No commands are handled on this screen.
    public final void commandAction(Command c, Displayable d) {
    }

    static boolean isRunning(LoadingCanvas canvas) {
        return canvas.running;
    }

    static int getFrame(LoadingCanvas canvas) {
        return canvas.frame;
    }

    /**
     * Always sets the frame to 0 and returns 0, whatever value is passed.
     */
    static int resetFrame(LoadingCanvas canvas, int value) {
        canvas.frame = 0; // Reset frame to 0
        return 0;
    }

    static int nextFrame(LoadingCanvas canvas) {
        // Returns the old frame value and leaves the field one higher.
        return canvas.frame++;
    }

    /**
     * Decides between factory reset, first start and normal start.
     */
    static void runStartup(LoadingCanvas canvas) {
        // 更新RUN
        KeyValue runRecord = RecordStoreUtil.findEntry("RUN", "HAIDAOSOFTINFO");
        KeyValue resetRecord = RecordStoreUtil.findEntry("SETDEFAULT", "HAIDAOSOFTINFO");
        // SETDEFAULT "1" asks for a factory reset; it is checked before RUN so a reset takes
        // priority over the first-start check.
        if (resetRecord != null && resetRecord.getValue().equals("1")) {
            // restore factory settings if necessary
            RecordStoreUtil.deleteStore("HAIDAOC3D");
            RecordStoreUtil.deleteStore("HAIDAO3DSEL");
            RecordStoreUtil.deleteStore("HAIDAO3DSHIJI");
            RecordStoreUtil.deleteStore("HAIDAOHELP");
            RecordStoreUtil.deleteStore("HAIDAOMeesage");
            RecordStoreUtil.deleteStore("HAIDAOQLC");
            RecordStoreUtil.deleteStore("HAIDAOQLCSEL");
            RecordStoreUtil.deleteStore("HAIDAOSSQ");
            RecordStoreUtil.deleteStore("HAIDAOSSQSEL");
            // Cleared to "0" so the reset happens only once.
            RecordStoreUtil.updateEntry("SETDEFAULT", "0", "HAIDAOSOFTINFO");

            canvas.initialize(1);
            return;
        }
        // No RUN record means the app has never run, so defaults are written.
        if (runRecord == null) { // first start
            canvas.initialize(0);
            return;
        }

        // update run times
        if (!runRecord.getValue().equals("")) {
            // RUN counts launches, e.g. "4" becomes "5"; a non-numeric value throws
            // NumberFormatException.
            RecordStoreUtil.updateEntry("RUN", String.valueOf(Integer.parseInt(runRecord.getValue()) + 1),
                    "HAIDAOSOFTINFO");
        } else {
            RecordStoreUtil.appendEntry("RUN:1", "HAIDAOSOFTINFO");
        }

        new DataLoadThread(canvas).start();
        // On a normal start the menu is shown at once while data loads in the background, and this
        // canvas is never shown.
        stopAnimation(canvas);
        new MainMenu();
    }

    /** Ends the animation thread once the main menu takes over. */
    static void stopAnimation(LoadingCanvas canvas) {
        canvas.running = false;
    }

    /**
     * Used by RetryListener to start another update thread.
     */
    static void retryUpdate(LoadingCanvas canvas) {
        canvas.startUpdate();
    }
}
