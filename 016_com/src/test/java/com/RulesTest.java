package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

import static javax.microedition.lcdui.game.GameCanvas.FIRE_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.LEFT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.RIGHT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.UP_PRESSED;

/** The rules the play rests on, each on a level that holds it; the test ticks the game itself. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RulesTest {

    @BeforeAll
    static void start() {
        Drive.start();
    }

    static Object first(String vector) throws Exception {
        return ((Vector) Drive.field(Drive.game, vector)).elementAt(0);
    }

    @Test
    void fireOverAHeroTakesControlAndFireGivesItBackToTheCursor() throws Exception {
        Drive.level(1);
        Cursor cursor = (Cursor) Drive.field(Drive.game, "cursor");
        Drive.ticks(RIGHT_PRESSED, 10);
        assertEquals(34 + 50, cursor.getX(), "the cursor moves 5 pixels a tick");
        Drive.ticks(FIRE_PRESSED, 1);
        assertEquals(1, GameScreen.activeCharacter, "off the heroes fire picks no one");
        Drive.ticks(LEFT_PRESSED, 4);
        Drive.ticks(FIRE_PRESSED, 1);
        assertEquals(3, GameScreen.activeCharacter, "the cursor over the ghost picks it");
        assertFalse(cursor.isVisible());
        Drive.ticks(RIGHT_PRESSED, 4);
        assertEquals(72, GameScreen.ghost.getX(), "the picked hero walks 3 pixels a tick");
        Drive.ticks(FIRE_PRESSED, 1);
        assertEquals(1, GameScreen.activeCharacter);
        assertEquals(72, cursor.getX(), "the cursor comes back on the hero");
    }

    @Test
    void aOneTileStepStopsTheManAndAJumpClimbsIt() throws Exception {
        Drive.level(2);
        Drive.select(2);
        Drive.ticks(RIGHT_PRESSED, 60);
        assertEquals(150 - 1 - 21, GameScreen.man.getX(), "flush against the step");
        Drive.ticks(RIGHT_PRESSED | UP_PRESSED, 1);
        Drive.ticks(RIGHT_PRESSED, 30);
        assertEquals(15 * 18 - 25, GameScreen.man.getY(), "standing on the step, one tile up");
    }

    @Test
    void theManPushesABoxUntilTheWallStopsIt() throws Exception {
        Drive.level(6);
        Drive.select(2);
        Box box = (Box) GameScreen.boxes.elementAt(0);
        Drive.ticks(RIGHT_PRESSED, 10);
        assertEquals(135, box.getX(), "not reached yet");
        Drive.ticks(RIGHT_PRESSED, 60);
        assertEquals(240 - 1 - 30, box.getX(), "flush against the wall");
        assertFalse(box.bCanMove);
    }

    @Test
    void aBoxPushedAgainstThePotionStopsThere() throws Exception {
        Drive.level(6);
        Drive.select(2);
        Box box = (Box) GameScreen.boxes.elementAt(0);
        GameScreen.potion.setPosition(190, 260);
        Drive.ticks(RIGHT_PRESSED, 70);
        assertEquals(190, GameScreen.potion.getX());
        assertTrue(box.getX() + box.getWidth() <= 190 + 3, "the box stands at the potion, at " + box.getX());
    }

    @Test
    void aFallingBoxKillsTheMan() throws Exception {
        Drive.level(6);
        Box box = (Box) GameScreen.boxes.elementAt(0);
        box.setPosition(GameScreen.man.getX() - 4, GameScreen.man.getY() - 60);
        assertTrue(Drive.until(0, () -> GameScreen.heroDead, 20));
    }

    @Test
    void litFlamesKillTheMan() throws Exception {
        Drive.level(3);
        Drive.select(2);
        assertTrue(Drive.until(RIGHT_PRESSED, () -> GameScreen.heroDead, 100));
        assertTrue(((Flames) first("flames")).bOn);
    }

    @Test
    void theGhostWalksThroughFlamesAndItsStepOnTheButtonPutsThemOut() throws Exception {
        Drive.level(3);
        Flames flames = (Flames) first("flames");
        Drive.select(3);
        assertTrue(Drive.until(RIGHT_PRESSED, () -> !flames.bOn, 100));
        assertFalse(GameScreen.ghostDead);
        Drive.select(2);
        assertTrue(Drive.until(RIGHT_PRESSED, () -> GameScreen.man.getX() > 240, 100));
        assertFalse(GameScreen.heroDead);
    }

    @Test
    void aGateKillsTheManUntilABoxPushedIntoItTurnsItOff() throws Exception {
        Drive.level(5);
        Drive.select(2);
        assertTrue(Drive.until(RIGHT_PRESSED, () -> GameScreen.heroDead, 100));
        Drive.level(10);
        Gate gate = (Gate) first("gates");
        Drive.select(2);
        assertTrue(Drive.until(RIGHT_PRESSED, () -> !gate.bOn, 100), "the box turns the gate off");
        assertTrue(Drive.until(RIGHT_PRESSED, () -> GameScreen.man.getX() > 210, 100), "the man passes the gate");
        assertFalse(GameScreen.heroDead);
    }

    @Test
    void theBridgeHoldsAfterAJumpHitsItsButtonAndThePitUnderItKills() throws Exception {
        Drive.level(4);
        Drive.select(2);
        assertTrue(Drive.until(RIGHT_PRESSED, () -> GameScreen.heroDead, 150), "into the pit without the bridge");
        Drive.level(4);
        Bridge bridge = (Bridge) GameScreen.bridges.elementAt(0);
        Drive.select(2);
        Drive.until(RIGHT_PRESSED, () -> GameScreen.man.getX() >= bridge.sprButton.getX(), 100);
        Drive.ticks(0, 5);
        assertTrue(bridge.bOn, "walking under the button does not press it");
        Drive.ticks(UP_PRESSED, 1);
        Drive.ticks(0, 30);
        assertFalse(bridge.bOn, "the jump pressed it: the bridge is laid");
        assertTrue(Drive.until(RIGHT_PRESSED, () -> GameScreen.man.getX() > 330, 100));
        assertFalse(GameScreen.heroDead);
        assertEquals(260, GameScreen.man.getY(), "he crossed on the bridge");
    }

    @Test
    void aPortalKillsTheGhostAndNotTheMan() throws Exception {
        Drive.level(7);
        Drive.select(2);
        Drive.until(RIGHT_PRESSED, () -> GameScreen.man.getX() > 260, 200);
        assertFalse(GameScreen.heroDead, "the man walks through the pit and its portal");
        Drive.select(3);
        assertTrue(Drive.until(RIGHT_PRESSED, () -> GameScreen.ghostDead, 100), "the ghost falls into the pit onto the portal");
    }

    @Test
    void aPlasmaBallKillsTheManAndTheGhost() throws Exception {
        Drive.level(8);
        GameScreen.man.setPosition(310, 260);
        assertTrue(Drive.until(0, () -> GameScreen.heroDead, 60));
        Drive.level(8);
        GameScreen.ghost.setPosition(310, 260);
        assertTrue(Drive.until(0, () -> GameScreen.ghostDead, 60));
    }

    @Test
    void aLongFallKillsTheManAndAShortOneDoesNot() throws Exception {
        Drive.level(1);
        GameScreen.man.setPosition(30, 260 - 45);
        GameScreen.ghost.setPosition(60, 20);
        Drive.ticks(0, 60);
        assertEquals(260, GameScreen.man.getY());
        assertFalse(GameScreen.heroDead || GameScreen.ghostDead, "three tiles are safe, and the ghost takes no fall damage");
        GameScreen.man.setPosition(30, 260 - 120);
        assertTrue(Drive.until(0, () -> GameScreen.heroDead, 60));
    }

    @Test
    @Order(1)
    void theManTakingThePotionScoresTheLevelAndFortyTicksLaterItIsWon() throws Exception {
        Drive.level(2);
        GameScreen.man.setPosition(GameScreen.potion.getX() - 18, 260);
        assertTrue(Drive.until(0, () -> GameScreen.potion.effectSprite != null, 5));
        assertEquals(Integer.toString((1000 - GameScreen.tickCounter) * 2), EMidlet.getInstance().getSettings().get("scorelevel2"));
        assertEquals(GameScreen.loadScore(2), LevelHolder.getInstance().getLevel(2).getBestScore());
        Drive.ticks(0, 39);
        assertFalse(GameScreen.potion.bLevelCompleet);
        assertTrue(Drive.until(0, () -> GameScreen.potion.bLevelCompleet, 3));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void aDeadManEndsInTheGameOverScreenAndPlayAgainGoesBackToTheLevelList() throws Exception {
        Drive.level(1);
        GameScreen.man.setPosition(30, 20);
        assertTrue(Drive.until(0, () -> GameScreen.heroDead, 60));
        int ticks = 0;
        for (; (Integer) Drive.field(Drive.game, "deathTimer") > 0; ticks++) {
            Drive.ticks(0, 1);
        }
        assertEquals(119, ticks, "the death is played out for 120 ticks");
        Drive.ticks(0, 1);
        assertTrue(Efw.waitScreen("gameoverscreen"));
        Efw.tap("again");
        assertTrue(Efw.waitGame());
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel());
        assertTrue(Phone.waitFor(() -> EMidlet.getInstance().getUserCanvas() != Drive.game, 30000), "a new game");
    }
}
