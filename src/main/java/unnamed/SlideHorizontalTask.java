package unnamed;

import javax.microedition.lcdui.Image;

// 横向滑动效果
final class SlideHorizontalTask
implements Runnable {

    SlideHorizontalTask(InputDispatcher inputdispatcher, Image image, String s)
    {
        owner = inputdispatcher;
        this.image = image;
        text = s;
    }

    /**
     * Every 100 ms the area narrows by j from both sides until its width reaches zero. The new
     * picture is then set, and the area widens back to the full span before the task finishes.
     */
    public final void run()
    {
        int width = InputDispatcher.getHorizontalSpan(owner);
        // Step per side: a span of 176 gives 18, so the width drops 36 per tick and each phase
        // takes about 5 ticks. The +1 keeps the step above zero for spans under 10.
        int j = width / 10 + 1;
        boolean flag = false;
		while (true) { try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			if (!flag) {
				(InputDispatcher.getSlide(owner)).x += j;
				(InputDispatcher.getSlide(owner)).width -= j << 1;
				if ((InputDispatcher.getSlide(owner)).width <= 0) {
					InputDispatcher.setPicture(owner, image, text);
					flag = true;
				}
			} else {
				(InputDispatcher.getSlide(owner)).x -= j;
				(InputDispatcher.getSlide(owner)).width += j << 1;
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
