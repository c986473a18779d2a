package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static javax.microedition.lcdui.game.GameCanvas.DOWN_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.FIRE_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.UP_PRESSED;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import testkit.Phone;

/** Playing the 016 game with the phone's keys, its pause menu and its exit, on one run of its MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(8116);
        Drive.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** Holds the key down until the condition holds, then lets it go. */
    static boolean press(int key, BooleanSupplier condition) {
        Phone.display().keyPressed(key);
        boolean held = Phone.waitFor(condition, 30000);
        Phone.display().keyReleased(key);
        Efw.keysRead();
        return held;
    }

    /**
     * Keys held through one tick of the game, with the processor held, once the level list or the game takes keys
     * again; then the processor goes on.
     */
    static void key(int keys) throws Exception {
        Efw.hold();
        boolean list = LevelHolder.getInstance().getCurrentLevel() == 0;
        for (int i = 0; i < 10 && (Integer) (list ? Drive.field(null, LevelSelect.class, "keyDelay")
                : Drive.field(Drive.game, GameScreen.class, "cursorCooldown")) != 0; i++) {
            Drive.game.tick();
        }
        Drive.ticks(keys, 1);
        EMidlet.getInstance().pauseGame(false);
    }

    @Test
    @Order(1)
    void theLevelListStartsOnlyTheOpenLevels() throws Exception {
        assertEquals(1, MainMidlet.lastLevelValue);
        key(DOWN_PRESSED);
        assertEquals(2, LevelSelect.iCurentLevel);
        key(FIRE_PRESSED);
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel(), "level 2 is locked");
        key(UP_PRESSED);
        assertEquals(1, LevelSelect.iCurentLevel);
        key(FIRE_PRESSED);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1, 30000));
        assertTrue(Efw.waitGame());
    }

    @Test
    @Order(2)
    void fireOnTheManTakesControlAndStarSwitchesToTheGhost() throws Exception {
        if (GameScreen.activeCharacter == 2) { // the fire that started the level reached it too
            key(FIRE_PRESSED);
            assertEquals(1, GameScreen.activeCharacter);
        }
        key(FIRE_PRESSED);
        assertEquals(2, GameScreen.activeCharacter, "the cursor stands on the man");
        Phone.key('*');
        assertEquals(3, GameScreen.activeCharacter);
        Phone.key('*');
        assertEquals(2, GameScreen.activeCharacter);
    }

    @Test
    @Order(3)
    void holdingRightWalksTheManToThePotionAndWinsTheLevel() {
        assertTrue(press(-4, () -> GameScreen.potion.bLevelCompleet));
        assertTrue(GameScreen.loadScore(1) > 900, "scored " + GameScreen.loadScore(1));
    }

    @Test
    @Order(4)
    void aKeyAfterWellDoneOpensTheNextLevelAndUnlocksIt() {
        Phone.key(FIRE_PRESSED);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 2, 30000));
        assertEquals(2, MainMidlet.lastLevelValue);
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel"));
        assertTrue(Efw.waitGame());
    }

    @Test
    @Order(5)
    void rightSoftKeyPausesWithAnAdAndResumeGoesOn() throws Exception {
        Phone.key(-7);
        assertEquals("pausemenuscreen", Efw.screenId());
        assertTrue(Efw.gamePaused());
        Object panel = Efw.screen("pausemenuscreen").getChild("ad");
        Field ad = panel.getClass().getDeclaredField("advertisement");
        ad.setAccessible(true);
        assertTrue(Phone.waitFor(() -> {
            try {
                return ad.get(panel) != null;
            } catch (IllegalAccessException e) {
                return false;
            }
        }, 30000), "an ad of the stand-in server");
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        int ticks = GameScreen.tickCounter;
        int frame = (Integer) Drive.field(Drive.game, "frameTick");
        Phone.sleep(300);
        assertEquals(frame, (Integer) Drive.field(Drive.game, "frameTick"), "the game stands still");
        assertEquals(ticks, GameScreen.tickCounter);
        Efw.tap("resume");
        assertFalse(Efw.gamePaused());
    }

    @Test
    @Order(6)
    void exitFromThePauseMenuSavesTheProgress() {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertEquals("2", Efw.record("lastlevel"));
        assertEquals(Integer.toString(GameScreen.loadScore(1)), Efw.record("scorelevel1"));
        assertNotNull(Efw.record("BestScore1"));
    }
}
