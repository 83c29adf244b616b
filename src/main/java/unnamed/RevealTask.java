package unnamed;

import javax.microedition.lcdui.Image;

// 显露效果
final class RevealTask
implements Runnable {

    RevealTask(InputDispatcher inputdispatcher, Image image, String s)
    {
        owner = inputdispatcher;
        this.image = image;
        text = s;
    }

    public final void run()
    {
        InputDispatcher.setPicture(owner, image, text);
        // The new picture is set at once and progress jumps to 100. It then counts down every 100
        // ms until it reaches the value it had on entry, where it is clamped.
        int i = InputDispatcher.getProgress(owner);
        InputDispatcher.setProgress(owner, 100);
		while (true) { try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			InputDispatcher.decrementProgress(owner);
			if (InputDispatcher.getProgress(owner) <= i) {
				InputDispatcher.setProgress(owner, i);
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
