/*
 * Links java.util.Timer scheduling to the puzzle screen: each run calls
 * CarPuzzleScreen.nextMoveCount with the screen given at construction, skipping it while the
 * EMidlet instance reports the game paused.
 */
package com;

import com.rennolix.efw.manager.EMidlet;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {

        private final CarPuzzleScreen game;

        GameTimerTask(CarPuzzleScreen game) {
            this.game = game;
        }

        public final void run() {
            if (!EMidlet.getInstance().isGamePaused()) {
                CarPuzzleScreen.nextMoveCount(this.game);
            }
        }
    }
