/*
 * A worker thread that repeats a tick until its run loop ends. Before each tick it waits while
 * paused; after a pause is cleared it reads the clock and calls onTick only when shouldRun agrees,
 * then sleeps for getInterval milliseconds. The paused flag is read and written only while holding
 * the thread's own monitor.
 */
package unnamed;

/**
 * 可以暂停（重启）的线程。
 * 每tick方法开始前，该任务会检查是否有暂停指令，有则暂停，如果要继续，则必须调用resumeTask方法重启线程。
 */
public abstract class PausableTask extends Thread {

	private boolean paused;

	private boolean running;
	
	PausableTask() {
	}
	
	/**
	 * The pause takes effect only at the start of the next tick; a tick already running finishes.
	 */
	final void pause(){
		synchronized (this) {
			paused = true;
		}
	}
	
	/**
	 * Starts the thread on the first call; on later calls it wakes the thread only if it is
	 * paused.
	 */
	final void resumeTask(){
		synchronized (this) {
			if(!this.isAlive()){
				paused = false;
				this.start();
			}else if(paused){
				paused = false;
				this.notifyAll();
			}
		}
	}
	
	public final void run() {
		running = true;
		
		while (running) {
			try {
				synchronized (this) {
					if(paused){
						wait();
					}
				}
				// Read after any pause, so it is the time this tick starts.
				long time = System.currentTimeMillis();
				if(shouldRun()){
					onTick(time);
				}
				Thread.sleep(getInterval());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 执行tick任务
	 * @param millis 本次tick开始时的系统时间
	 */
	abstract void onTick(long millis);
	
	/**
	 * 判断是否要执行tick任务
	 */
	abstract boolean shouldRun();
	
	/**
	 * 每次tick任务间隔的时间
	 */
	abstract int getInterval();
	
}
