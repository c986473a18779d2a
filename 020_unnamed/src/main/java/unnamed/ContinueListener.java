package unnamed;

import com.rennolix.efw.manager.GameAction;
import com.rennolix.efw.manager.ScreenEventAdapter;

/**
 * Continue button of the game over screen: goes on to the ad screen.
 */
final class ContinueListener extends ScreenEventAdapter {

    ContinueListener(ScreenFactory factory) {
    }

    public final void onGameStart() {
        new GameAction(this, "CHANGESCREENTO", "adScreen").execute();
    }
}
