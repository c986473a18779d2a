package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Maps the phone's key codes to the framework's: digits 200-209, '#' 211, '*' 212, the soft keys
 * -201 (left) and -202 (right), and the game actions 221 up, 222 down, 223 left, 224 right and 225
 * fire; 254 is any other key.
 */
public final class EngineHolder {
    private static final EngineHolder instance = new EngineHolder();
    private Canvas canvas;

    public static EngineHolder getInstance() {
        return instance;
    }

    private EngineHolder() {
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public final int getGameAction(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return 200 + keyCode - '0';
        }
        switch (keyCode) {
            case '#':
                return 211;
            case '*':
                return 212;
            case -6:
                return -201;
            case -7:
                return -202;
        }
        try {
            switch (canvas.getGameAction(keyCode)) {
                case Canvas.UP:
                    return 221;
                case Canvas.DOWN:
                    return 222;
                case Canvas.LEFT:
                    return 223;
                case Canvas.RIGHT:
                    return 224;
                case Canvas.FIRE:
                    return 225;
            }
        } catch (IllegalArgumentException e) {
            // a key the device does not know
        }
        return 254;
    }
}
