/*
 * A sprite that steps sideways 64 pixels per call, moving only while its left edge is above 0 or
 * its right edge is below MIDPCanvas.iDispWidth, and keeps an activity flag, initially true, that
 * callers read and set.
 */
package valroNo;

import com.rennolix.efw.game.EFSprite;

public class Cursor extends EFSprite {
    private int speed;
        private boolean activity = true;

    public int getSpeedCursor() {
        return speed;

    }

    public Cursor(String filename, int width, int height) {
        super(filename, width, height);
        this.speed = 1 * 64;
    }

    public void movingCursorRight() {
        if (getX() + getWidth() < MIDPCanvas.iDispWidth) {
            move(speed, 0);
        }
    }

    public void movingCursorLeft() {
        if (getX() > 0) {
            move(-speed, 0);
        }
    }

        public boolean getCursorActivity() {
            return activity;
        }
        public void setCursorActivity(boolean activity) {
            this.activity = activity;
        }
}
