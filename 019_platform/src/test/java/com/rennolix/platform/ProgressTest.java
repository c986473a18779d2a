package com.rennolix.platform;

import static com.rennolix.platform.Boomba.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Efw;
import com.rennolix.platform.data.DataManager;
import com.rennolix.platform.domain.Bird;
import com.rennolix.platform.domain.Butterfly;
import com.rennolix.platform.domain.Caterpillar;
import com.rennolix.platform.domain.PhyObjManager;
import com.rennolix.platform.domain.PhysicsObjList;
import com.rennolix.platform.domain.Player;
import com.rennolix.platform.domain.Rat;
import com.rennolix.platform.main.BoombaCanvas;
import com.rennolix.platform.main.GameStateController;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testkit.Phone;

/** The shop, what its upgrades do in a run, and the locations opened by distance. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgressTest {

    static DataManager data = DataManager.getInstance();

    @Test
    @Order(1)
    void theShopBuysUpgradesWithTheMoney() {
        start();
        // the money of earlier games, as the record store keeps it
        EMidlet.getInstance().getSettings().add(new KeyValuePair("Money", "100"));
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        hub(1);
        assertEquals(3, state(), "the shop");
        tapRow(SHOP, 0);
        assertEquals(4, data.getBoombasCnt());
        tapRow(SHOP, 2);
        assertEquals(1, data.getDoublejumpFlag());
        assertEquals(100 - 10 - 30, data.getMoney());
    }

    @Test
    @Order(2)
    void whatIsBoughtToTheFullOrTooDearIsNotSold() {
        tapRow(SHOP, 2);
        assertEquals(60, data.getMoney(), "the double jump is bought once");
        for (int i = 0; i < 5; i++) {
            tapRow(SHOP, 1);
        }
        assertEquals(4, data.getArmorsCnt(), "an armour a Boomba at most");
        assertEquals(0, data.getMoney());
        tapRow(SHOP, 0);
        assertEquals(4, data.getBoombasCnt(), "nothing without the money");
    }

    @Test
    @Order(3)
    void theShopGoesBackToTheGameSelectScreen() {
        goRow(SHOP, 3);
        assertEquals(5, state());
        assertEquals(0, level());
    }

    @Test
    @Order(4)
    void theArmourTakesTheHitInsteadOfTheBoomba() {
        hub(0);
        goRow(LOCATIONS, 0);
        Phone.tap(120, 160);
        assertTrue(Efw.waitGame());
        Phone.tap(120, 160);
        assertTrue(Efw.waitGame());
        goRow(SHOP, 3);
        assertEquals(4, players().size(), "the Boomba bought");
        hold();
        Player first = front();
        assertTrue(first.isShield());
        runTo(23 * 32 + 20);
        assertTrue(first.isAlive(), "the bird struck the armour");
        assertFalse(first.isShield());
        assertTrue(player(0).isShield(), "and no other");
    }

    @Test
    @Order(5)
    void aSecondTapInTheAirJumpsAgainOnceBought() {
        land();
        Player front = front();
        game().pointerPressed(120, 160);
        ticks(4);
        int y = front.getLinearVelocity().y;
        game().pointerPressed(120, 160);
        ticks(1);
        assertEquals(2, front.getState(), "the double jump");
        assertTrue(front.getLinearVelocity().y < y);
    }

    @Test
    @Order(6)
    void farEnoughOpensTheNextLocationOnce() {
        BoombaCanvas.distanceTotal = 501 * 40;
        ticks(1);
        assertEquals(2, data.getLocationCnt(), "past 500 in location 1");
        assertEquals("2", EMidlet.getInstance().getSettings().get("LocationCnt"));
        data.setLocationCnt(1);
        ticks(1);
        assertEquals(1, data.getLocationCnt(), "once a run");
        data.setLocationCnt(2);
    }

    @Test
    @Order(7)
    void theOpenedLocationIsPlayedWithItsCreatures() {
        Phone.key(-7);
        Efw.tap("menu");
        assertTrue(Efw.waitScreen("mainmenuscreen"));
        assertEquals("2", Efw.record("LocationCnt"), "kept in the record store");
        Efw.tap("play");
        assertTrue(Efw.waitGame());
        hub(0);
        goRow(LOCATIONS, 1);
        assertEquals(4, level(), "location 2's comic page");
        Phone.tap(120, 160);
        assertTrue(Efw.waitGame());
        goRow(SHOP, 3);
        assertEquals(5, level());
        assertEquals(Caterpillar.class, creature());
    }

    @Test
    @Order(8)
    void eachLocationHasItsCreatures() {
        assertEquals(Rat.class, runOn(7));
        assertEquals(Butterfly.class, runOn(9));
        assertEquals(Bird.class, runOn(3));
    }

    /** The first creature of the location's first chunk, in a run of the level. */
    static Class<?> runOn(int level) {
        new Action(null, "SETCURRENTLEVEL", String.valueOf(level)).doAction();
        GameStateController.getInstance().setState((byte) 2);
        assertTrue(Efw.waitGame());
        return creature();
    }

    static Class<?> creature() {
        hold();
        ticks(1);
        PhysicsObjList objects = PhyObjManager.getInstance().getPhysicList();
        for (int i = 0; i < objects.size(); i++) {
            if (!(objects.elementAt(i) instanceof com.rennolix.platform.domain.Bonus)) {
                return objects.elementAt(i).getClass();
            }
        }
        return null;
    }
}
