package midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.HttpClient;

public class HaiDaoCaiPiao extends MIDlet implements Runnable {
    public static Display display;
    public static HaiDaoCaiPiao midlet;
    /** The screen shown when the phone last paused the MIDlet. */
    private Displayable shownBeforePause;

    public void startApp() {
        // The phone calls startApp again to resume after pauseApp: the start has been made, so only
        // the screen shown before the pause comes back.
        if (midlet == this) {
            if (shownBeforePause != null) {
                display.setCurrent(shownBeforePause);
            }
            return;
        }
        try {
            midlet = this;

            // The welcome screen is shown first and held for two seconds before the loading screen
            // replaces it.
            WelcomeCanvas welcome = new WelcomeCanvas(this);
            display = Display.getDisplay(this);
            display.setCurrent(welcome);
            Thread.sleep(2000);

            // The loading canvas starts its own startup and animation threads from its
            // constructor, so nothing else needs to be started here.
            new LoadingCanvas();

            HttpClient.setAppId("YOUR_APP_ID");
            HttpClient.setAppSecret("YOUR_APP_KEY");
            // Any exception during startup is swallowed, so a failure here leaves whatever screen
            // was last set.
            HttpClient.startClient();

        } catch (Exception ex) {
        }
    }

    public void pauseApp() {
        if (display != null) {
            shownBeforePause = display.getCurrent();
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public void run() {
    }
}
