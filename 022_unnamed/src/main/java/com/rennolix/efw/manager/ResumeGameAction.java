package com.rennolix.efw.manager;

import unnamed.Config;

/**
 * Resumes play in a fixed order: it unpauses the game engine, sets canvas state 1 and clears the
 * loading flag.
 */
final class ResumeGameAction  implements Config {
    ResumeGameAction(GameAction screenMgr) {
    }


    public final void execute() {
        EMidlet.getInstance().gameEngine.setPaused(false);
        EMidlet.getInstance().canvas.state = 1;
        EMidlet.getInstance().canvas.loading = false;
    }
}
