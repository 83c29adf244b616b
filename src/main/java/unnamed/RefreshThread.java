package unnamed;

// 刷新线程
final class RefreshThread extends Thread {
	// 循环刷新动画帧
	public final void run() {
		// 通过实例变量表示刷新线程运行状态，外界通过修改线程状态变量来控制线程
		// It also ends once the canvas is neither the update under way nor on screen (a background
		// update is never painted, so its running flag is never cleared).
		while (UpdateCanvas.isRunning(owner)
				&& (UpdateCanvas.getCurrentInstance() == owner || owner.isShown())) {
			// The frame resets to 0 once it passes 9, before advancing. There is one repaint per
			// 200 ms, and a cleared running flag ends the loop after the current sleep.
			if (UpdateCanvas.getFrame(owner) > 9) {
				// 恢复初始帧
				UpdateCanvas.resetFrame(owner, 0);
			}
			// 进入下一帧
			UpdateCanvas.nextFrame(owner);
			// 刷新画面
			owner.repaint();
			try {
				// 线程睡眠200毫秒
				Thread.sleep(200);
			} catch (InterruptedException ie) {
			}
		}
	}

	// 所属画面实例
	private final UpdateCanvas owner;

	RefreshThread(UpdateCanvas updateCanvas) {
		owner = updateCanvas;
	}
}
