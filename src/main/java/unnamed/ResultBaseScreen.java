package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import midlet.HaiDaoCaiPiao;

/**
 * Base of the draw-result screens: keeps the screen to return to and the shown record, adds the
 * 查询 and 返回 commands and shows itself on construction. Subclasses paint the record and handle
 * the commands.
 */
public abstract class ResultBaseScreen extends BaseCanvas implements CommandListener {
    protected static final Command queryCommand = new Command("查询", Command.SCREEN, 1);
    protected static final Command backCommand = new Command("返回", Command.BACK, 1);
    protected Display display;
    protected Displayable previous;
    protected RecordBase result;
    protected Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    protected Font ballFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Reads font, so it must stay below the font field; initializers run in textual order, and
     * font would still be null above it.
     */
    protected int lineHeight = font.getHeight() + 4;
    // Ball images are 20 pixels wide; 4 more leave a gap between balls.
    protected int ballWidth = 24;

    public ResultBaseScreen(Displayable previous, RecordBase result) {
        this.previous = previous;
        this.result = result;
        display = HaiDaoCaiPiao.display;
        addCommand(queryCommand);
        addCommand(backCommand);
        setCommandListener(this);
        // Runs from the superclass constructor, before any subclass constructor body, so subclass
        // fields are still unset when the screen becomes current.
        display.setCurrent(this);
    }
}
