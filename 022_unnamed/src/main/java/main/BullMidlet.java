/*
 * Lifecycle hooks and shared tuning values for the game midlet. start creates one GameCanvas
 * lazily with 40 ms paint and update delays, resumes levels, refreshes the level selection only on
 * the first start after creation or destroy, and plays the menu music. pause and resume act on the
 * bull and obstacle animators where they exist and stop or restart that music. destroy saves the
 * remaining lives to the settings and pauses the levels.
 */
package main;

import com.rennolix.efw.manager.EMidlet;

import unnamed.NameValue;
import unnamed.LevelManager;
import unnamed.SoundManager;

public class BullMidlet extends EMidlet {

    private GameCanvas gameScreen;
    public static final int PATTERN_LENGTH = 1360;
    public static final int TILE_WIDTH = 16;
    /**
     * Not final, because the GameCanvas constructor scales it in place by RATIO_X.
     */
    public static int BULL_SPEED_X = -8;
    public static final int BULL_DEFAULT_X = 48;
    public static int BULL_DEFAULT_Y = 0;
    /**
     * The GameCanvas constructor reads it back from the remaininglives setting, and destroy writes
     * it there; each lost life lowers it by one.
     */
    public static int REMAINING_LIVES = 15;
    public static int DEMO_AVAILABLE_LEVELS = 10;
    public static double RATIO_X;
    public static double RATIO_Y;
    /**
     * Reset by destroy so that the next start refreshes the level selection again.
     */
    private boolean menuMusicStarted = false;

    public void start() {
        if (gameScreen == null) {
            gameScreen = new GameCanvas();
            gameScreen.setPaintDelay(40);
            gameScreen.setUpdateDelay(40);
            setUserCanvas(gameScreen);
        }

        LevelManager.getInstance().resumeLevels();
        if (!menuMusicStarted) {
            gameScreen.levelSelectMenu.refresh(true);
            menuMusicStarted = true;
        }

        SoundManager.getInstance().load("/res/framework/sounds/menu.mid");
        SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
    }

    public void pause() {
        // no game screen exists before START, and no level has been started yet while the level
        // selection is shown
        if (gameScreen != null && gameScreen.getBull() != null && gameScreen.getBull().animator != null) {
            gameScreen.getBull().animator.pause();
        }
        if (gameScreen != null && gameScreen.obstacleAnimator != null) {
            gameScreen.obstacleAnimator.pause();
        }
        SoundManager.getInstance().stop("/res/framework/sounds/menu.mid");
    }

    public void resume() {
        if (gameScreen != null && gameScreen.getBull() != null && gameScreen.getBull().animator != null) {
            gameScreen.getBull().animator.resume();
        }
        if (gameScreen != null && gameScreen.obstacleAnimator != null) {
            gameScreen.obstacleAnimator.resume();
        }
        SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
    }

    public void destroy() {

        getSettings().setParam(new NameValue("remaininglives", "" + BullMidlet.REMAINING_LIVES));
        LevelManager.getInstance().pauseLevels();
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        menuMusicStarted = false;
    }
}
