/*
 * Runs UpdateCanvas.getInstance with false for the loading canvas off the UI thread, so the main
 * menu can show meanwhile.
 */
package midlet;

import unnamed.UpdateCanvas;

final class DataLoadThread extends Thread {
        private final LoadingCanvas canvas;

        DataLoadThread(LoadingCanvas canvas) {
            this.canvas = canvas;
        }

        public final void run() {
            UpdateCanvas.getInstance(this.canvas, false);
        }
    }
