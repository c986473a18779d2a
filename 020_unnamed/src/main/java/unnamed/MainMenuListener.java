package unnamed;

import com.rennolix.efw.manager.GameAction;
import com.rennolix.efw.manager.ScreenEventAdapter;

/**
 * Main menu button of the ad screen: back to the main menu.
 */
final class MainMenuListener extends ScreenEventAdapter {

    MainMenuListener(ScreenFactory factory) {
    }

    public final void onGameStart() {
        new GameAction(this, "CHANGESCREENTO", "mainmenuscreen").execute();
    }
}
