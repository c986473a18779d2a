/*
 * Application entry that installs a new GameScreen as the user canvas on start, stops the menu
 * music on pause, restarts it on resume, and drops the screen on destroy.
 */
package game;

import com.rennolix.efw.ui.EMidlet;

import unnamed.SoundManager;

public class Midlet extends EMidlet {

    // fields
    private GameScreen gameCanvas2;

    public Midlet() {}

    public void start() {
        gameCanvas2 = new GameScreen();
        setUserCanvas(gameCanvas2);
    }

    public void pause() {
        SoundManager.getInstance().stop("/res/framework/sounds/menu.mid");
    }

    public void resume() {
        SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
    }

    public void destroy() {
        gameCanvas2 = null;
    }
}
