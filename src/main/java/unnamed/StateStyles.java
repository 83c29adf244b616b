/*
 * Bundles a cell's look (background painter, text font and border colour) and lets NORMAL map the
 * keys "FOCUSED" and "PRESSED" to alternate style objects read through getState.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public final class StateStyles{
	private static Font defaultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	  static final StateStyles NORMAL = new StateStyles(
	    new GradientBar(0xFF888888, 0xFFFFFFFF, 0xFFFFFF), defaultFont, -1);
	  private static StateStyles FOCUSED = new StateStyles(
	    new GradientBar(0xFF888888, 0xFFFFFFFF, 0xFFFFFF), defaultFont, -1);
	  private static StateStyles PRESSED = new StateStyles(
	    new GradientBar(0xFF00B4FF, 0xFFFFFFFF, 0xffffff), defaultFont, -1);

	  Font textFont;
	  CellPainter background;
	  int borderColor;
	  /**
	   * Created on the first addState; until then, getState returns null for any key.
	   */
	  private Hashtable stateMap;

	  public StateStyles() {
	    this(null, defaultFont, -1);
	  }

	  private StateStyles(CellPainter background, Font textFont, int borderColor) {
	    this.background = background;
	    this.textFont = textFont;
	    this.borderColor = -1;
	  }

	  private void addState(Object key, Object value) {
		if (this.stateMap == null)
			this.stateMap = new Hashtable(10);
		this.stateMap.put(key, value);
	  }

	  public final Object getState(Object key) {
		return this.stateMap == null ? null : this.stateMap.get(key);
	  }
	  static {
	    // Static fields are initialised in textual order before this block runs, so FOCUSED and
	    // PRESSED already exist when they are stored.
	    NORMAL.addState("FOCUSED", FOCUSED);
	    NORMAL.addState("PRESSED", PRESSED);
	  }
}
