/*
 * Drives the loading animation of a LoadingCanvas: while the canvas reports running, it advances
 * the shared frame counter, asks for a repaint and sleeps 200 ms; stopAnimation clearing the flag
 * ends the loop.
 */
package midlet;

final class AnimationThread extends Thread {
        private final LoadingCanvas canvas;

        AnimationThread(LoadingCanvas canvas) {
            this.canvas = canvas;
        }

        public final void run() {
            while (LoadingCanvas.isRunning(this.canvas)) {
                // Frame 10 is reset to 0 and then bumped to 1, so after the first pass the frames
                // run 1 to 10, inside the 11 wait images.
                if (LoadingCanvas.getFrame(this.canvas) > 9) {
                    LoadingCanvas.resetFrame(this.canvas, 0);
                }
                LoadingCanvas.nextFrame(this.canvas);

                // Repaint the UI
                this.canvas.repaint();

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // No action needed
                }
            }
        }
    }
