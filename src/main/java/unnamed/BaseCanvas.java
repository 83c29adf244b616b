/*
 * Forwards a canvas's key presses and releases and pointer presses and releases to one
 * InputDispatcher that wraps the canvas in a CanvasHost, and ignores key repeats and drags. The
 * constructor sets the dispatcher mode and effect index to 0 after any key binding. A static
 * helper keeps a click counter in the record store as a "CLK" entry.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class BaseCanvas extends Canvas {
    public InputDispatcher inputHandler = InputDispatcher.create(new CanvasHost(this));

    public BaseCanvas() {
        // The 1 key clicks the banner (action 2), only on devices without pointer support.
        if (!super.hasPointerEvents())
            inputHandler.bindKey(KEY_NUM1, 2);
        inputHandler.setMode(0);
        inputHandler.setEffectIndex(0);
    }

    public final void keyPressed(int keyCode) {
        this.inputHandler.keyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        this.inputHandler.keyReleased(keyCode);
    }

    public void keyRepeated(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
        this.inputHandler.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        this.inputHandler.pointerReleased(x);
    }

    public void pointerDragged(int x, int y) {
    }

    static void incrementClickCount(BaseCanvas canvas) {
        try {
            KeyValue keyValue;
            // An empty stored value means no counter yet, so a "CLK:1" entry is appended;
            // otherwise the number is parsed and written back plus one, so 4 becomes 5. Any
            // exception, such as a non-numeric value, is swallowed.
            if (!(keyValue = RecordStoreUtil.findEntry("CLK", "HAIDAOSOFTINFO")).getValue().equals("")) {
                RecordStoreUtil.updateEntry("CLK", String.valueOf(Integer.parseInt(keyValue.getValue()) + 1), "HAIDAOSOFTINFO");
                return;
            }

            RecordStoreUtil.appendEntry("CLK:1", "HAIDAOSOFTINFO");
            return;
        } catch (Exception e) {
            return;
        }
    }
}
