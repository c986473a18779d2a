/*
 * Runs on a Timer while the canvas is playing: each run lowers the time left and counts a step,
 * and once no time is left it sets gameOver and stops play.
 */
package main;

import java.util.TimerTask;


final class CanvasTickTask extends TimerTask {

    private final MIDPCanvas canvas;

    CanvasTickTask(MIDPCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (canvas.playing) {
            if (MIDPCanvas.getTimeLeft(canvas) > 0) {
                MIDPCanvas.decrementTimeLeft(canvas);
                MIDPCanvas.incrementStepCount(canvas);
            } else {
                canvas.gameOver = true;
                canvas.playing = false;
            }
        }
    }
}
