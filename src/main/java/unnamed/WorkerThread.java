/*
 * Runs the given form's network test on its own thread once started.
 */
package unnamed;

final class WorkerThread extends Thread {
    private final NetworkTestForm task;

    WorkerThread(NetworkTestForm task) {
        this.task = task;
    }

    public final void run() {
        this.task.runNetworkTest();
    }
}
