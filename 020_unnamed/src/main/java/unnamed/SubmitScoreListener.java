package unnamed;

import com.rennolix.efw.manager.GameAction;
import com.rennolix.efw.manager.ScreenEventAdapter;

/**
 * Submit score button of the ad screen: goes to the name entry screen of the menu XML.
 */
final class SubmitScoreListener extends ScreenEventAdapter {

    SubmitScoreListener(ScreenFactory factory) {
    }

    public final void onGameStart() {
        new GameAction(this, "CHANGESCREENTO", "submitscorescreen").execute();
    }
}
