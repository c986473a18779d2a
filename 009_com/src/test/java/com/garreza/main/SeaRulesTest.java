package com.garreza.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.efw.ui.Menus;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testkit.Phone;
import unnamed.AnimatedSprite2;
import unnamed.AudioManager;
import unnamed.DrawableGroup;
import unnamed.EntityList;
import unnamed.ImageCache;
import unnamed.LevelBuilder;
import unnamed.LevelBuilder2;
import unnamed.SpriteList;
import unnamed.TileMapLayer;

/** The rules of the sea level: the scroll of its sections and what it brings in. */
class SeaRulesTest {

    static AudioManager sea = AudioManager.getInstance();

    @BeforeAll
    static void start() {
        Phone.start("com.garreza.main.UnderWaterBeauty", "underwater.jad");
        Menus.waitScreen("mainmenuscreen");
        String[] boards = {"skyBoard", "waterBoard", "caveBoard", "ruinBoard", "obstacleBoard", "bonus1", "bonus2",
            "bigBubble", "smallBubble", "mermaid"};
        for (String board : boards) {
            ImageCache.getInstance().load("/res/game/level1/" + board + ".png");
        }
        sea.skyBoardPath = "/res/game/level1/skyBoard.png";
        sea.waterBoardPath = "/res/game/level1/waterBoard.png";
        sea.caveBoardPath = "/res/game/level1/caveBoard.png";
        sea.ruinBoardPath = "/res/game/level1/ruinBoard.png";
        sea.obstacleBoardPath = "/res/game/level1/obstacleBoard.png";
    }

    /** One tick of the scroll, as the level builder runs it. */
    static void tick() {
        sea.reset();
        sea.loadSettings();
        sea.prepareTiles();
        sea.prepareSprites();
    }

    @Test
    void eachColumnIsBoundOnceAsItEntersAndASectionPassesInSixteenColumns() {
        sea.getSurfaceBoard();
        int bound = 0;
        for (int t = 0; t < 88; t++) {
            tick();
            for (int c = 0; c < 16; c++) {
                bound += sea.isBound(c) ? 1 : 0;
            }
        }
        assertEquals(16, bound);
        assertEquals(2, sea.level);
        for (int t = 0; t < 88 * 16; t++) {
            tick();
        }
        assertEquals(1, sea.level, "after the seventeenth section the first comes again");
    }

    @Test
    void theRockOfTheEnteringSectionRisesFromTheSeaBedAtItsColumn() {
        sea.getSurfaceBoard();
        sea.getSeaFloorBoard();
        sea.getCaveBoard();
        TileMapLayer rocks = sea.getWaterBoard(AudioManager.waterIndexOf(0));
        sea.getRuinBoard(AudioManager.ruinIndexOf(0));
        assertEquals(1, rocks.getTile(16 + 3, 19));
        assertEquals(1, rocks.getTile(16 + 3, 17));
        assertEquals(0, rocks.getTile(16 + 3, 16));
        for (int t = 0; t < 88; t++) {
            tick();
        }
        assertEquals(1, rocks.getTile(3, 19), "the passed section moves to the left half");
        assertEquals(1, rocks.getTile(16 + 10, 16), "section 2 has its rock at column 10, 4 high");
        assertEquals(0, rocks.getX());
    }

    @Test
    void theSectionsPickupsComeInWithTheirColumns() {
        LevelBuilder2 items = LevelBuilder2.getInstance();
        items.frontLayer = new EntityList();
        items.backLayer = new SpriteList();
        items.frontPanel = new DrawableGroup();
        items.backPanel = new DrawableGroup();
        sea.getSurfaceBoard();
        sea.getSeaFloorBoard();
        sea.getCaveBoard();
        sea.getWaterBoard(0);
        sea.getRuinBoard(0);
        LevelBuilder builder = new LevelBuilder();
        for (int t = 0; t < 45; t++) {
            builder.buildLevel();
        }
        assertEquals(2, items.frontLayer.size(), "section 1 has an air bubble at column 8 and a coin at 6");
        assertEquals(1, items.frontLayer.get(0).getKind());
        assertEquals(12 * 11, (int) items.frontLayer.get(0).getPosition().getY());
        assertTrue(items.frontLayer.get(1).getKind() == 2);
    }

    @Test
    void noRuinHurtsTheMermaidWhereHoldingUpBringsHerToTheSurface() {
        AnimatedSprite2 mermaid = new AnimatedSprite2("/res/game/level1/mermaid.png", 40, 32);
        mermaid.setPosition(-2, sea.getSurfaceBoard().getHeight2() - 4);
        sea.getSeaFloorBoard();
        sea.getCaveBoard();
        sea.getWaterBoard(AudioManager.waterIndexOf(0));
        TileMapLayer ruins = sea.getRuinBoard(AudioManager.ruinIndexOf(0));
        for (int t = 0; t < 88 * 17; t++) {
            tick();
            assertFalse(mermaid.collidesWithTiles(ruins, true), "tick " + t);
        }
    }
}
