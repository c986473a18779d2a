package unnamed;

import com.rennolix.efw.manager.GameAction;
import com.rennolix.efw.manager.ScreenEventAdapter;

/**
 * Reset levels button of the pause menu: every level back to not played.
 */
final class ResetLevelsListener extends ScreenEventAdapter {

    ResetLevelsListener(ScreenFactory factory) {
    }

    public final void onGameStart() {
        new GameAction(this, "RESETALLLEVELS", null).execute();
    }
}
