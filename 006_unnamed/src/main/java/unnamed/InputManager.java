package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Turns the handset's key codes into the framework's: digits 200-209, # 211, * 212, UP 221, DOWN
 * 222, LEFT 223, RIGHT 224, FIRE 225, left soft key -201, right soft key -202, clear -204, others
 * 254. The directions come from the game actions of the canvas shown, whose key states the games
 * poll.
 */
public final class InputManager {

    private static final InputManager INSTANCE = new InputManager();

    private GameCanvas keyboard;

    public static InputManager getInstance() {
        return INSTANCE;
    }

    private InputManager() {
    }

    public void setListener(GameCanvas canvas) {
        keyboard = canvas;
    }

    /**
     * The canvas shown, for its key states.
     */
    public GameCanvas getKeyboard() {
        return keyboard;
    }

    public int mapKey(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        switch (keyCode) {
            case Canvas.KEY_POUND:
                return 211;
            case Canvas.KEY_STAR:
                return 212;
            case -6:
                return -201;
            case -7:
                return -202;
            case -8:
                return -204;
        }
        try {
            switch (keyboard.getGameAction(keyCode)) {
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
            // not a key of this handset
        }
        return 254;
    }
}
