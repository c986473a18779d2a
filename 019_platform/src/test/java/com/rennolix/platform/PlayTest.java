package com.rennolix.platform;

import static com.rennolix.platform.Boomba.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;
import com.rennolix.efw.ui.Label;
import com.rennolix.platform.domain.Player;
import com.rennolix.platform.main.BoombaCanvas;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** A game of the runner from its MIDlet: the screens to the run, the run to its end, and the exit. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {

    @Test
    @Order(1)
    void playStartsOnTheGameSelectScreen() {
        start();
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        assertEquals(5, state());
        assertEquals(0, level());
    }

    @Test
    @Order(2)
    void onlyTheFirstLocationIsOpenAtFirst() {
        hub(0);
        assertEquals(1, state(), "the location selection");
        tapRow(LOCATIONS, 1);
        assertEquals(1, state(), "location 2 is locked");
        assertEquals(0, level());
    }

    @Test
    @Order(3)
    void theComicPagesLeadToTheShopOfTheRun() {
        goRow(LOCATIONS, 0);
        assertEquals(2, state());
        assertEquals(1, level(), "the first comic page of location 1");
        Phone.tap(120, 160);
        assertTrue(Efw.waitGame());
        assertEquals(2, level(), "a tap turns the page");
        Phone.key(-5);
        assertTrue(Efw.waitGame());
        assertEquals(3, level(), "FIRE turns the last page, to the run's level");
        assertEquals(3, state(), "in its shop");
        assertEquals(2, LevelHolder.getInstance().getLevel(2).getLevelStatus(), "a page turned by key is done");
    }

    @Test
    @Order(4)
    void theShopGoesOnToTheRun() {
        goRow(SHOP, 3);
        assertEquals(2, state());
        assertEquals(3, level());
        assertEquals(3, players().size(), "a new player has three Boombas");
    }

    @Test
    @Order(5)
    void tapsAndKeysJumpTheRowFrontFirst() {
        hold();
        runTo(250);
        int x = x(front());
        ticks(5);
        assertEquals(x + 40, x(front()), "the row runs 8 pixels a tick");
        Player front = front();
        Player back = player(0);
        game().pointerPressed(120, 160);
        ticks(1);
        assertTrue(front.getLinearVelocity().y < 0, "the front Boomba jumps at once");
        assertEquals(0, back.getLinearVelocity().y, "the last one later");
        ticks(4);
        assertTrue(back.getLinearVelocity().y < 0);
        land();
        runTo(420);
        game().keyPressed(221);
        ticks(1);
        assertTrue(front.getLinearVelocity().y < 0, "UP jumps too");
        int y = front.getLinearVelocity().y;
        game().keyPressed(202);
        ticks(1);
        assertTrue(front.getLinearVelocity().y > y, "no double jump before it is bought");
        land();
    }

    @Test
    @Order(6)
    void aBonusIsMoneyAndAnObstacleKillsTheFirstBoomba() {
        // location 1's first chunk: a bonus at column 21 and a bird at column 22, both on the ground
        Player first = front();
        runTo(22 * 32 + 20);
        assertEquals(1, BoombaCanvas.bonusCnt, "run into, the bonus counts once");
        assertFalse(first.isAlive(), "the bird kills the Boomba that runs into it");
        runTo(23 * 32 + 20);
        assertTrue(player(0).isAlive() && player(1).isAlive(), "the others pass the bird once it struck");
    }

    @Test
    @Order(7)
    void theHudShowsTheDistanceAndItsIconPauses() {
        EMidlet.getInstance().pauseGame(false);
        // a frame painted whole, not while the framework paints one too
        Image[] shot = new Image[1];
        assertTrue(Phone.waitFor(() -> white(shot[0] = Phone.screen(), 5), 30000), "the distance icon, top left");
        int end = 24;
        while (white(shot[0], end)) {
            end++;
        }
        assertEquals(String.valueOf(BoombaCanvas.distanceTotal / 40).length() * 10, end - 24, "the distance in the font's digits");
        Phone.tap(214, 294);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        assertTrue(Efw.gamePaused());
        int total = BoombaCanvas.distanceTotal;
        Phone.sleep(200);
        assertEquals(total, BoombaCanvas.distanceTotal, "nothing runs while paused");
        Efw.tap("resume");
        assertFalse(Efw.gamePaused());
    }

    static boolean white(Image screen, int x) {
        return (Phone.pixel(screen, x, 5) & 0xFFFFFF) == 0xFFFFFF;
    }

    @Test
    @Order(8)
    void theNextChunkFollowsOn() {
        hold();
        land();
        // a pit at columns 31 and 32
        runTo(31 * 32 - 40);
        assertEquals(2, players().size(), "the dead Boomba left the row");
        game().pointerPressed(120, 160);
        int total = BoombaCanvas.distanceTotal;
        int distance = BoombaCanvas.distance;
        ticks(40);
        assertTrue(BoombaCanvas.distance < distance, "the chunks start again from 0");
        assertEquals(total + 40 * 8, BoombaCanvas.distanceTotal, "the distance run goes on");
        assertEquals(2, players().size(), "both jumped the pit onto the next chunk");
    }

    @Test
    @Order(9)
    void gameOverSavesTheDistanceTheMoneyAndTheBest() {
        hold();
        for (int i = 0; i < 3000 && state() == 2; i++) {
            game().tick();
        }
        assertEquals(5, state(), "without jumps the Boombas are lost");
        int score = BoombaCanvas.distanceTotal / 40;
        assertTrue(Efw.waitScreen("gameoverscreen"));
        assertEquals("Score: " + score, text("resultlabel"));
        assertEquals("Money: " + BoombaCanvas.bonusCnt, text("moneylabel"), "a bonus is one coin");
        assertEquals("Total Money: " + BoombaCanvas.bonusCnt, text("totalmoneylabel"));
        assertEquals("Level Best: " + score, text("currbestresultlabel"));
        assertEquals("Best Score: " + score, text("bestresultlabel"));
        money = String.valueOf(BoombaCanvas.bonusCnt);
        assertEquals(money, Efw.record("Money"));
        assertEquals(String.valueOf(score), Efw.record("BestScore3"));
    }

    static String money;

    static String text(String label) {
        return ((Label) Efw.screen("gameoverscreen").getChild(label)).getText();
    }

    @Test
    @Order(10)
    void playAgainGoesBackToTheGameSelectScreen() {
        Efw.tap("again");
        assertTrue(Efw.waitGame());
        assertEquals(5, state());
        assertEquals(0, level());
    }

    @Test
    @Order(11)
    void theSoftKeyPausesAndExitEnds() {
        Phone.key(-7);
        assertTrue(Efw.waitScreen("pausemenuscreen"));
        Efw.tap("exit");
        assertTrue(Phone.waitFor(() -> !Efw.running(), 30000));
        assertEquals(money, Efw.record("Money"));
    }
}
