/*
 * Splash screen for the start of the app: each paint switches to full-screen mode, clears to white
 * and draws a welcome image centred on the screen. Screens narrower than 200 pixels get
 * welcome1.png, wider ones welcome.png.
 */
package midlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class WelcomeCanvas extends Canvas {
    WelcomeCanvas(HaiDaoCaiPiao midlet) {

    }

    protected final void paint(Graphics g) {
        try {

            setFullScreenMode(true);

            Image image = null;

            // Clear background
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (getWidth() < 200) {
                image = Image.createImage("/resource/welcome1.png");
            } else {
                image = Image.createImage("/resource/welcome.png");
            }
            // Calculate position to center the image on the screen
            int imageX = (getWidth() - image.getWidth()) / 2;
            int imageY;
            // An image wider than the screen is pinned to the top: a 240-wide screen with a
            // 300-wide image gives imageX -30 and imageY 0.
            if (getWidth() < image.getWidth()) {
                imageY = 0;
            } else {
                imageY = (getHeight() - image.getHeight()) / 2;
            }
            // Draw the image using drawImage
            g.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
        } catch (IOException ex) {
            // If the image cannot be loaded, only the white background is left on screen.
            ex.printStackTrace();
        }
    }

}
