/*
 * Runs LoadingCanvas.runStartup on its own thread so the constructor returns and the animation can
 * draw meanwhile.
 */
package midlet;

final class StartupThread extends Thread {
        private final LoadingCanvas canvas;

        StartupThread(LoadingCanvas canvas) {
            this.canvas = canvas;
        }

        public final void run() {
            LoadingCanvas.runStartup(this.canvas);
        }
    }
