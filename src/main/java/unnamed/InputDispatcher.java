package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ad banner shared by every BaseCanvas: one instance, re-attached to the newest canvas by
 * create. It holds the current picture and title, draws them as a bar at the top, runs the change
 * effects and turns a tap or the bound key on the bar into a click.
 */
public final class InputDispatcher {
	/**
	 * One shared banner; create swaps its host to the newest canvas.
	 */
	static InputDispatcher instance;

	/**
	 * Static and overwritten on each create, so the sizes follow the most recent host.
	 */
	static int screenWidth;
	static int screenHeight;

	/**
	 * volatile so a value set by start is seen by other threads.
	 */
	volatile boolean ready;

	private HostCallback host;

	/**
	 * Maps key codes to actions; only action 2 is acted on, as the click key.
	 */
	private Hashtable keyActions = new Hashtable(4);
	private int mode;
	private int effectIndex;

	private Image picture;
	private String title;
	// Transparency of the picture in percent: 0 is opaque, 100 invisible.
	private int transparency;
	private boolean effectRunning;
	private boolean pressed;
	private final Rect slide = new Rect();

	/**
	 * The current clip area of the bar during a slide effect.
	 */
	static final class Rect {
		int x;
		int y;
		int width;
		int height;
	}

	InputDispatcher(HostCallback host) {
		this.host = host;
	}

	/**
	 * Creates the shared instance on first use, otherwise attaches it to the given host; the
	 * screen size is taken from the host.
	 */
	static final InputDispatcher create(HostCallback host) {
		if (instance == null) {
			instance = new InputDispatcher(host);
		} else {
			instance.host = host;
		}
		screenWidth = host.getWidth();
		screenHeight = host.getHeight();
		return instance;
	}

	final void start() {
		this.ready = true;
	}

	final HostCallback getHostCallback() {
		return this.host;
	}

	final void bindKey(int keyCode, int action) {
		this.keyActions.put(new Integer(keyCode), new Integer(action));
	}

	final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The index of the effect the next ad starts with.
	 */
	final void setEffectIndex(int effectIndex) {
		this.effectIndex = effectIndex;
	}

	private static int getBarHeight() {
		return StateStyles.NORMAL.textFont.getHeight() + 8;
	}

	private boolean isShown() {
		return (this.picture != null) || (this.title != null);
	}

	/**
	 * Shows a new ad through one of the four effects, taken in turn. While an effect runs, the
	 * picture is swapped at once.
	 */
	final void showAd(Image img, String title) {
		// The check and set of effectRunning share the lock with finishTask, so two effects never
		// start together.
		synchronized (this) {
			if (this.effectRunning) {
				// The swapped picture gets no effect and does not advance effectIndex.
				setPicture(this, img, title);
				requestRepaint(true);
				return;
			}
			this.effectRunning = true;
			this.slide.x = 0;
			this.slide.y = 0;
			this.slide.width = getHorizontalSpan(this);
			this.slide.height = getVerticalSpan(this);
		}
		Runnable task;
		// Example: index 5 picks case 1, the pulse. A negative index gives a negative remainder
		// and falls to the reveal.
		switch (this.effectIndex % 4) {
		case 1:
			task = new PulseTask(this, img, title);
			break;
		case 2:
			task = new SlideHorizontalTask(this, img, title);
			break;
		case 3:
			task = new SlideVerticalTask(this, img, title);
			break;
		default:
			task = new RevealTask(this, img, title);
		}
		this.effectIndex++;
		// effectRunning is cleared only by finishTask, so until the task calls it, later ads are
		// swapped in at once.
		new Thread(task).start();
	}

	/**
	 * Height of the bar while an ad is shown, otherwise 0.
	 */
	final int getTopOffset() {
		return isShown() ? getBarHeight() : 0;
	}

	final void drawOverlay(Graphics g) {
		if (!isShown()) {
			return;
		}
		int barHeight = getBarHeight();
		StateStyles style = this.pressed ? (StateStyles) StateStyles.NORMAL.getState("PRESSED") : StateStyles.NORMAL;
		// The clip is saved here and restored at the end, so the bar's clipping never reaches the
		// canvas content.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// The slide area only clips while an effect runs; it may have been set before any canvas
		// gave the screen width.
		if (this.effectRunning) {
			g.clipRect(this.slide.x, this.slide.y, this.slide.width, this.slide.height);
		}
		style.background.paintCell(0, 0, screenWidth, barHeight, g);
		int textX = 2;
		Image image = this.picture;
		if (image != null) {
			int w = image.getWidth();
			int h = image.getHeight();
			int y = (barHeight - h) / 2;
			// A partly transparent picture is copied to an RGB array of w * h ints on every paint.
			if (this.transparency > 0) {
				int[] rgb = new int[w * h];
				image.getRGB(rgb, 0, w, 0, 0, w, h);
				g.drawRGB(GradientUtil.setAlpha(rgb, this.transparency), 0, w, 2, y, w, h, true);
			} else {
				g.drawImage(image, 2, y, Graphics.TOP | Graphics.LEFT);
			}
			textX += w + 2;
		}
		if (this.title != null) {
			Font font = style.textFont;
			g.setFont(font);
			g.setColor(0x000000);
			g.drawString(this.title, textX, (barHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * The flag is ignored; only the bar area is repainted.
	 */
	final void requestRepaint(boolean full) {
		if (this.host != null) {
			this.host.repaint(0, 0, screenWidth, getBarHeight());
		}
	}

	final void keyPressed(int keyCode) {
		Integer action = (Integer) this.keyActions.get(new Integer(keyCode));
		// Arms a click only while the bar is shown; click does nothing unless pressed was set.
		if ((action != null) && (action.intValue() == 2) && isShown()) {
			this.pressed = true;
			requestRepaint(true);
		}
	}

	final void keyReleased(int keyCode) {
		Integer action = (Integer) this.keyActions.get(new Integer(keyCode));
		if ((action != null) && (action.intValue() == 2)) {
			click();
		}
	}

	final void pointerPressed(int x, int y) {
		if (isShown() && GradientUtil.isPointInRect(0, 0, screenWidth, getBarHeight(), x, y)) {
			this.pressed = true;
			requestRepaint(true);
		}
	}

	/**
	 * The hit test is done on press, so only a press inside the bar leads to a click.
	 */
	final void pointerReleased(int x) {
		click();
	}

	private void click() {
		if (this.pressed) {
			this.pressed = false;
			requestRepaint(true);
			// pressed is cleared first, so one press gives at most one click.
			HttpClient.instance.openAdUrl(this.host);
		}
	}

	static final int getTransparency(InputDispatcher d) {
		return d.transparency;
	}

	static final void setTransparency(InputDispatcher d, int transparency) {
		d.transparency = transparency;
	}

	static final void increaseTransparency(InputDispatcher d) {
		// Steps of 10 with no bound; callers keep it within 0..100.
		d.transparency += 10;
	}

	static final void decreaseTransparency(InputDispatcher d) {
		d.transparency -= 10;
	}

	/**
	 * Sets the picture, scaled to the bar height, and the title. When the bar appears, the whole
	 * canvas is repainted, because the screens move their content below it.
	 */
	static final void setPicture(InputDispatcher d, Image img, String title) {
		boolean wasShown = d.isShown();
		if (img != null) {
			int h = getBarHeight() - 4;
			// Keeps the aspect ratio. Example: a 40x20 image with a 24 pixel bar gives 40x20. The
			// width never drops below 1.
			int w = img.getWidth() * h / img.getHeight();
			img = GradientUtil.scaleImage(img, w > 0 ? w : 1, h);
		}
		d.picture = img;
		d.title = title;
		// The full screen is repainted only when the bar appears or disappears.
		if ((wasShown != d.isShown()) && (d.host != null)) {
			d.host.repaint(0, 0, screenWidth, screenHeight);
		}
	}

	static final void finishTask(InputDispatcher d) {
		synchronized (d) {
			d.effectRunning = false;
		}
	}

	static final int getHorizontalSpan(InputDispatcher d) {
		return screenWidth;
	}

	static final int getVerticalSpan(InputDispatcher d) {
		return getBarHeight();
	}

	static final Rect getSlide(InputDispatcher d) {
		return d.slide;
	}
}
