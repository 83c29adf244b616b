package unnamed;

import javax.microedition.lcdui.Image;

// 显露效果
final class RevealTask
implements Runnable {

    RevealTask(InputDispatcher owner, Image image, String text)
    {
        this.owner = owner;
        this.image = image;
        this.text = text;
    }

    public final void run()
    {
        InputDispatcher.setPicture(owner, image, text);
        // The new picture is set at once and transparency jumps to 100. It then counts down every
        // 100 ms until it reaches the value it had on entry, where it is clamped.
        int startTransparency = InputDispatcher.getTransparency(owner);
        InputDispatcher.setTransparency(owner, 100);
		while (true) { try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			InputDispatcher.decreaseTransparency(owner);
			if (InputDispatcher.getTransparency(owner) <= startTransparency) {
				InputDispatcher.setTransparency(owner, startTransparency);
				owner.requestRepaint(true);
				InputDispatcher.finishTask(owner);
				return;
			}
			owner.requestRepaint(true);
		}
    }

    private final Image image;
    private final String text;
    private final InputDispatcher owner;
}
