package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Turns the device's key codes into the framework's: digits 200-209, '#' 211, '*' 212, left soft
 * key -201, right soft key -202, up 221, down 222, left 223, right 224, fire 225, others 254.
 */
public final class GameRegistry {

    private static final GameRegistry INSTANCE = new GameRegistry();

    private GameCanvas canvas;

    public static GameRegistry getInstance() {
        return INSTANCE;
    }

    private GameRegistry() {
    }

    /** The canvas whose game actions the codes are read with. */
    public final void register(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final int toGameKey(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return 200 + keyCode - '0';
        }
        switch (keyCode) {
            case '#':
                return 211;
            case '*':
                return 212;
            case -6:
            case -21:
                return -201;
            case -7:
            case -22:
                return -202;
        }
        int action;
        try {
            action = canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 254;
        }
        switch (action) {
            case GameCanvas.UP:
                return 221;
            case GameCanvas.DOWN:
                return 222;
            case GameCanvas.LEFT:
                return 223;
            case GameCanvas.RIGHT:
                return 224;
            case GameCanvas.FIRE:
                return 225;
        }
        return 254;
    }
}
