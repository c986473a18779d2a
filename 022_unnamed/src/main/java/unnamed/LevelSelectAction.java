package unnamed;

import com.rennolix.efw.manager.GameAction;
import com.rennolix.efw.manager.ScreenEventAdapter;

/**
 * Owner of a level button: on fire it closes the level select menu and runs the button's
 * SETCURRENTLEVEL action.
 */
final class LevelSelectAction extends ScreenEventAdapter {
    private final LevelSelectScreen menu;
    private final GameAction action;

    LevelSelectAction(LevelSelectScreen menu, GameAction action) {
        this.menu = menu;
        this.action = action;
    }

    public final void onGameStart() {
        menu.completed = false;
        action.execute();
    }
}
