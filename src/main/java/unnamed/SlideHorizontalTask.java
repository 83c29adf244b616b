package unnamed;

import javax.microedition.lcdui.Image;

// 横向滑动效果
final class SlideHorizontalTask
implements Runnable {

    SlideHorizontalTask(InputDispatcher owner, Image image, String text)
    {
        this.owner = owner;
        this.image = image;
        this.text = text;
    }

    /**
     * Every 100 ms the area narrows by step from both sides until its width reaches zero. The new
     * picture is then set, and the area widens back to the full span before the task finishes.
     */
    public final void run()
    {
        int width = InputDispatcher.getHorizontalSpan(owner);
        // Step per side: a span of 176 gives 18, so the width drops 36 per tick and each phase
        // takes about 5 ticks. The +1 keeps the step above zero for spans under 10.
        int step = width / 10 + 1;
        boolean pictureSet = false;
		while (true) { try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			if (!pictureSet) {
				(InputDispatcher.getSlide(owner)).x += step;
				(InputDispatcher.getSlide(owner)).width -= step << 1;
				if ((InputDispatcher.getSlide(owner)).width <= 0) {
					InputDispatcher.setPicture(owner, image, text);
					pictureSet = true;
				}
			} else {
				(InputDispatcher.getSlide(owner)).x -= step;
				(InputDispatcher.getSlide(owner)).width += step << 1;
				if ((InputDispatcher.getSlide(owner)).width >= InputDispatcher.getHorizontalSpan(owner)) {
					owner.requestRepaint(true);
					InputDispatcher.finishTask(owner);
					return;
				}
			}
			owner.requestRepaint(true);
		}
    }

    private final Image image;
    private final String text;
    private final InputDispatcher owner;
}
