package com.rennolix.platform;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;
import com.rennolix.platform.domain.Player;
import com.rennolix.platform.domain.PlayersManager;
import com.rennolix.platform.domain.PlayersObjList;
import com.rennolix.platform.main.BoombaCanvas;
import com.rennolix.platform.main.GameStateController;

import testkit.Phone;

/** Test helper: the Boomba MIDlet in the emulator, its screens' rows, and its game ticked from the test. */
final class Boomba {

    /** The first row's top of the game-select screen, the location selection and the shop; rows are 48 apart. */
    private static final int HUB = 120;
    static final int LOCATIONS = 90;
    static final int SHOP = 70;

    private Boomba() {
    }

    static void start() {
        Phone.start("com.rennolix.platform.main.Midlet", "boomba.jad");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
    }

    /** Taps the middle of a row of the game-select screen and waits for what it loads. */
    static void hub(int row) {
        Phone.tap(120, HUB + row * 48 + 20);
        assertTrue(Efw.waitGame());
    }

    /**
     * Taps the middle of a row of the location selection or the shop, as the framework hands the game a tap, and
     * gives the game the tick it acts on.
     */
    static void tapRow(int top, int row) {
        hold();
        game().pointerPressed(120, top + row * 48 + 20);
        game().tick();
    }

    /** Taps a row that leads to a level, and waits for it. */
    static void goRow(int top, int row) {
        tapRow(top, row);
        assertTrue(Efw.waitGame());
    }

    static BoombaCanvas game() {
        return (BoombaCanvas) EMidlet.getInstance().getUserCanvas();
    }

    static int state() {
        return GameStateController.getInstance().getState();
    }

    static int level() {
        return LevelHolder.getInstance().getCurrentLevel();
    }

    /** Stops the framework's ticks, so that the test ticks the game itself. */
    static void hold() {
        Efw.hold();
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game().tick();
        }
    }

    static PlayersObjList players() {
        return PlayersManager.getInstance().getPlayersObjList();
    }

    static Player player(int index) {
        return (Player) players().elementAt(index);
    }

    /** The rightmost Boomba. */
    static Player front() {
        Player front = player(0);
        for (int i = 1; i < players().size(); i++) {
            if (player(i).getPosition().x > front.getPosition().x) {
                front = player(i);
            }
        }
        return front;
    }

    static int x(Player player) {
        return player.getPosition_shiftedRight().x;
    }

    /** Ticks until the front Boomba is at x (world pixels, in the chunk shown). */
    static void runTo(int x) {
        for (int i = 0; i < 400 && x(front()) < x; i++) {
            game().tick();
        }
    }

    /** Ticks until every Boomba stands on the ground again, after the jumps still to come (5 ticks at most). */
    static void land() {
        ticks(5);
        for (int t = 0; t < 60; t++) {
            boolean landed = true;
            for (int i = 0; i < players().size(); i++) {
                landed &= player(i).getState() == 1 && player(i).getLinearVelocity().y == 0;
            }
            if (landed) {
                return;
            }
            game().tick();
        }
    }
}
