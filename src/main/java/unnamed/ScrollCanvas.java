/*
 * Scrolls a subclass's content in fixed steps when an arrow game action is pressed or held. Key
 * presses and key repeats both go to scroll, which moves originX or originY by a step size read
 * from Settings. It also counts the steps taken on each axis. The counters stop scrolling back
 * past the start, and the content size stops scrolling forward once the remaining content fits the
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

/** 
 * 滚动列表类
 */

public abstract class ScrollCanvas extends Canvas implements CommandListener {

	private int stepSize = 40;
	/**
	 * Each step lowers these origins by stepSize, so scrolling right or down makes them negative.
	 */
	protected int originY = 0, originX = 0;
	private int horizontalSteps = 0;
	private int verticalSteps = 0;
	protected int contentHeight;
	protected int contentWidth;
	protected int pageSize;
	protected static final Command backCommand = new Command("返回", Command.BACK, 1);
	protected Display display;
	protected Displayable previous;
	protected Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	protected Font headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	protected Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	protected Font countFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	protected int headerHeight = titleFont.getHeight() + 2;

	public ScrollCanvas() {
		stepSize = Settings.getScrollSpeed();
	}

	private void scroll(int keyCode) {
		switch (getGameAction(keyCode)) {
		case Canvas.RIGHT:
			// For example, width 240, contentWidth 400, step 40: the moves go 400, 360, 320, 280,
			// and the next move is refused at 240.
			if (getWidth() >= contentWidth - stepSize * horizontalSteps)
				return;
			originX -= stepSize;
			repaint();
			horizontalSteps++;
			break;
		case Canvas.LEFT:
			if (horizontalSteps <= 0)
				return;

			originX += stepSize;
			repaint();
			horizontalSteps--;
			break;
		case Canvas.UP:
			// Upward scrolling is limited by the step counter rather than by originY, so it stops
			// where scrolling began.
			if (verticalSteps <= 0)
				return;

			originY += stepSize;
			repaint();
			verticalSteps--;
			break;
		case Canvas.DOWN:
			if (getHeight() >= contentHeight - stepSize * verticalSteps)
				return;

			originY -= stepSize;
			repaint();
			verticalSteps++;
			break;
		}

	}

	/**
	 * Repeats are handled the same way, so holding a key keeps scrolling one step per event.
	 */
	public void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
		scroll(keyCode);

	}

	public void keyRepeated(int keyCode) {
		super.keyRepeated(keyCode);
		scroll(keyCode);

	}

}
