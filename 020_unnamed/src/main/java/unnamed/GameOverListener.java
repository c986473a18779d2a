package unnamed;

import com.rennolix.efw.manager.ScreenEventAdapter;

/**
 * Listener of the game over screen: shows the game's total score in its score label when shown.
 */
final class GameOverListener extends ScreenEventAdapter {

    GameOverListener(ScreenFactory factory) {
    }

    public final void onShow() {
        ((Label) ((Screen) ScreenManager.getInstance().getScreen("gameoverscreen")).getComponent("scoreLabel"))
                .setText(String.valueOf(LevelManager.getInstance().getTotalScore()));
    }
}
