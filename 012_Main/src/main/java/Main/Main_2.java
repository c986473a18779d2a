package Main;

import com.rennolix.efw.manager.EMidlet;

/**
 * Entry point of the game. The class holds no game state of its own;
 * everything is delegated to {@link LevelScreen}, which is set up as the
 * user canvas when the application starts.
 */
public class Main_2 extends EMidlet {

    /**
     * Creates the game screen and registers it as the application canvas.
     */
    public void start() {
        // The "lastlevel" setting is written by LevelScreen each time a level is finished.
        String levelText = getSettings().getRecord("lastlevel");
        try {
            // The parsed value is not used.
            Integer.parseInt(levelText);
        } catch (Exception e) {
            // A missing or non-numeric setting is ignored.
        }

        LevelScreen gameScreen = new LevelScreen(this);
        gameScreen.setTickDuration(33);
        gameScreen.setPaintDuration(33);

        // The screen is set up before it becomes the user canvas.
        setUserCanvas(gameScreen);
    }

    public void destroy() {
    }

    /** Called when the application is paused. */
    public void pause() {
        getUserCanvas();
        // The pause flag is static, so it applies to every LevelScreen, whichever canvas is
        // current.
        LevelScreen.pauseGame();
    }

    /** Called when the application regains focus. */
    public void resume() {
        getUserCanvas();
        // Clears the same static flag that pause() sets.
        LevelScreen.resumeGame();
    }
}
