package unnamed;

import javax.microedition.lcdui.Image;

// 脉冲效果
final class PulseTask
implements Runnable {

    PulseTask(InputDispatcher owner, Image image, String text)
    {
        this.owner = owner;
        this.image = image;
        this.text = text;
    }

    public final void run()
    {
        // Transparency climbs from its current value every 100 ms up to 100, where the new picture
        // is set. It then falls back to the starting value and is clamped there before the task
        // finishes.
        int startTransparency = InputDispatcher.getTransparency(owner);
        boolean pictureSet = false;
		while (true) { try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			if (!pictureSet) {
				InputDispatcher.increaseTransparency(owner);
				if (InputDispatcher.getTransparency(owner) >= 100) {
					InputDispatcher.setPicture(owner, image, text);
					pictureSet = true;
				}
			} else {
				InputDispatcher.decreaseTransparency(owner);
				if (InputDispatcher.getTransparency(owner) <= startTransparency) {
					InputDispatcher.setTransparency(owner, startTransparency);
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
