package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
        return press(key, condition, 15000);
    }

    static boolean press(int key, BooleanSupplier condition, int millis) {
        Phone.display().keyPressed(key);
        boolean held = Phone.waitFor(condition, millis);
        Phone.display().keyReleased(key);
        Phone.sleep(400); // the latched key and the 4 ticks' cooldown of fire
        return held;
    }

    @Test
    @Order(1)
    void theLevelListStartsOnlyTheOpenLevels() {
        assertEquals(1, MainMidlet.lastLevelValue);
        assertTrue(press(-2, () -> LevelSelect.iCurentLevel == 2));
        press(-5, () -> false, 500);
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel(), "level 2 is locked");
        assertTrue(press(-1, () -> LevelSelect.iCurentLevel == 1));
        assertTrue(press(-5, () -> LevelHolder.getInstance().getCurrentLevel() == 1));
        assertTrue(Efw.waitGame());
    }

    @Test
    @Order(2)
    void fireOnTheManTakesControlAndStarSwitchesToTheGhost() {
        if (GameScreen.activeCharacter == 2) { // the fire that started the level reached it too
            assertTrue(press(-5, () -> GameScreen.activeCharacter == 1));
        }
        assertTrue(press(-5, () -> GameScreen.activeCharacter == 2), "the cursor stands on the man");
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
        Phone.key(-5);
        assertTrue(Phone.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 2, 10000));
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
        }, 5000), "an ad of the stand-in server");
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
        assertTrue(Phone.waitFor(() -> !Efw.running(), 10000));
        assertEquals("2", Efw.record("lastlevel"));
        assertEquals(Integer.toString(GameScreen.loadScore(1)), Efw.record("scorelevel1"));
        assertNotNull(Efw.record("BestScore1"));
    }
}
