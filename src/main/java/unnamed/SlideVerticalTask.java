package unnamed;

import javax.microedition.lcdui.Image;

// 纵向滑动效果
final class SlideVerticalTask
implements Runnable {

    SlideVerticalTask(InputDispatcher inputdispatcher, Image image, String s)
    {
        owner = inputdispatcher;
        this.image = image;
        text = s;
    }

    /**
     * Every 100 ms the area narrows by j from top and bottom until its height reaches zero. The
     * new picture is then set, and the area grows back to the full span before the task finishes.
     */
    public final void run()
    {
        int height = InputDispatcher.getVerticalSpan(owner);
        // Step per side: a span of 208 gives 21, so the height drops 42 per tick and each phase
        // takes about 5 ticks. The +1 keeps the step above zero for spans under 10.
        int j = height / 10 + 1;
        boolean flag = false;
		while (true) { try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			if (!flag) {
				(InputDispatcher.getSlide(owner)).y += j;
				(InputDispatcher.getSlide(owner)).height -= j << 1;
				if ((InputDispatcher.getSlide(owner)).height <= 0) {
					InputDispatcher.setPicture(owner, image, text);
					flag = true;
				}
			} else {
				(InputDispatcher.getSlide(owner)).y -= j;
				(InputDispatcher.getSlide(owner)).height += j << 1;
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
