package unnamed;

import javax.microedition.lcdui.Image;

// 纵向滑动效果
final class SlideVerticalTask
implements Runnable {

    SlideVerticalTask(InputDispatcher owner, Image image, String text)
    {
        this.owner = owner;
        this.image = image;
        this.text = text;
    }

    /**
     * Every 100 ms the area narrows by step from top and bottom until its height reaches zero. The
     * new picture is then set, and the area grows back to the full span before the task finishes.
     */
    public final void run()
    {
        int height = InputDispatcher.getVerticalSpan(owner);
        // Step per side: a span of 208 gives 21, so the height drops 42 per tick and each phase
        // takes about 5 ticks. The +1 keeps the step above zero for spans under 10.
        int step = height / 10 + 1;
        boolean pictureSet = false;
		while (true) { try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			if (!pictureSet) {
				(InputDispatcher.getSlide(owner)).y += step;
				(InputDispatcher.getSlide(owner)).height -= step << 1;
				if ((InputDispatcher.getSlide(owner)).height <= 0) {
					InputDispatcher.setPicture(owner, image, text);
					pictureSet = true;
				}
			} else {
				(InputDispatcher.getSlide(owner)).y -= step;
				(InputDispatcher.getSlide(owner)).height += step << 1;
				if ((InputDispatcher.getSlide(owner)).height >= InputDispatcher.getVerticalSpan(owner)) {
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
