/*
 * Runs one screen of the game: a level-selection menu when the current level is 0, or a playable
 * level built from per-level tables in Variables. levelChanged builds the level. It creates the
 * tiled map in its own LayerManager, and puts the cursor, man, ghost, potion, boxes, bridges,
 * flames, gates, portals and plasma balls into a shared static EFLayerManager. After that, tick
 * runs each frame: it updates every object, places both view windows, plays a death animation
 * before the game over menu, moves whichever of cursor, man or ghost is active, animates tiles and
 * scrolls the view. paint draws black, then the tiles, then the sprites and overlays. Much of the
 * state sits in public static fields, so any code can read or change it without a GameLevel
 * reference.
 */
package com;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.Label;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

final class GameLevel extends EGameCanvas {
    /**
     * Tile indices for the first animated tile, each held for five ticks; tileFrameIndex walks
     * this array and bottomTileFrames in step, so both must keep the same length.
     */
    private final int[] topTileFrames;
    private final int[] bottomTileFrames;
    /**
     * Frame sequence for the marker above the potion: it runs through frames 0 to 4 and back,
     * holding each for two ticks, over a 16-tick cycle. The marker image is cut into five frames
     * when the level loads.
     */
    private final int[] potionFrames;
    /**
     * Position in the two tile frame tables, from 0 to 15; at 15 the next tick only resets it to
     * 0, so one animation cycle lasts 16 ticks.
     */
    private int tileFrameIndex;
    /**
     * Negative handles returned by createAnimatedTile; map cells holding 14 point at the first and
     * cells holding 15 at the second.
     */
    private int animatedTileOne;
    private int animatedTileTwo;
    private EFSprite potionAllocationSprite;
    private static String potionImagePath;
    private static String backgroundPath;
    /**
     * Cleared at the start of every levelChanged and set only after every object is built; tick
     * and paint skip the level while it is false.
     */
    private static boolean levelLoaded;
    /**
     * Zero-based index into the Variables tables: the current level minus one.
     */
    private static int levelIndex;
    public static boolean heroDead;
    public static boolean ghostDead;
    /**
     * Counts down from 120 once the man or ghost dies; at 0 the game over menu opens.
     */
    private int killTimer;
    private Vector gates;
    private Vector flamesList;
    public static Vector bridges;
    private static Vector portals;
    private static Vector plasmBalls;
    /**
     * Step handed to scrollView while the cursor is active; characterSpeed is used for the man and
     * ghost.
     */
    public static int cursorSpeed;
    public static int characterSpeed;
    public static int boxSize;
    private int[] heroKillFramesRight;
    private int[] heroKillFramesLeft;
    private int[] ghostKillFramesRight;
    private int[] ghostKillFramesLeft;
    public static int fallStep;
    /**
     * Who receives input: 1 moves the cursor, 2 the man, 3 the ghost.
     */
    public static int activeCharacter;
    /**
     * Sprite layers, painted after backgroundLayers so sprites appear over the tile map.
     */
    public static EFLayerManager layerManager;
    private LayerManager backgroundLayers;
    public static Man man;
    public static Ghost ghost;
    public static Potion potion;
    /**
     * Indexed [row][column]; the map width comes from the length of row 0.
     */
    public static int[][] tileMap;
    public static int moveSpeed;
    public static Vector boxes;
    /**
     * Tile numbers 1 to 13 form the solid set; tile 9 is also the only entry of deadlyTiles.
     */
    public static int[] solidTiles;
    public static int[] deadlyTiles;
    /**
     * Three-frame indicator of the active control mode, painted straight onto the screen.
     */
    private EFSprite activitySprite;
    private boolean ready;
    private TiledLayer tileLayer;
    /**
     * Equal to the 15-pixel tile size; used for the fast scroll when control jumps between distant
     * characters.
     */
    private int scrollStep;
    private Image tilesetImage;
    private Cursor cursor;
    private HeroKill heroKill;
    private Gate gate;
    private Bridge bridge;
    private Flames lastFlames;
    private PlasmBalls plasmBall;
    private static Box lastBox;
    private Portal portal;
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Top-left corner of the visible window, in map pixels.
     */
    private static int viewX;
    private static int viewY;
    public static int mapWidth;
    public static int mapHeight;
    /**
     * Ticks left before FIRE is accepted again. It is set to 4 on every tick FIRE is held, so
     * holding FIRE acts only once, and after release three clear ticks must pass before the next
     * press counts.
     */
    private int moveCooldown;
    /**
     * Key presses counted after level 20 is completed; paint shows an image at 1 and opens the win
     * screen from 2.
     */
    private int winCounter;
    /**
     * Increases once per 26 ticks, because frameTick runs 0 to 25 before it wraps.
     */
    public static int tickCount;
    private int frameTick;
    /**
     * Exists only while the selection screen is up; it is set to null when a real level loads, and
     * pointer events are forwarded only while it is non-null.
     */
    private LevelsSelect levelSelect;

    /**
     * Fills the fixed frame tables; ready stays false until levelChanged has built something to
     * show.
     */
    GameLevel() {
        topTileFrames = new int[] { 14, 14, 14, 14, 14, 16, 16, 16, 16, 16, 18, 18, 18, 18, 18 };
        bottomTileFrames = new int[] { 15, 15, 15, 15, 15, 17, 17, 17, 17, 17, 19, 19, 19, 19, 19 };
        potionFrames = new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 3, 3, 2, 2, 1, 1 };
        scrollStep = 15;
        heroKillFramesRight = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 };
        heroKillFramesLeft = new int[] { 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7 };
        ghostKillFramesRight = new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3 };
        ghostKillFramesLeft = new int[] { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 7 };
        new Random();
        ready = false;
        winCounter = 0;
    }

    /**
     * Level 0 builds the selection menu; any positive level builds that level. levelLoaded is
     * cleared for every value, so a negative level leaves nothing playable. super.levelChanged
     * runs last in all cases.
     */
    public final void levelChanged(final int level) {
        if (level == 0) {
            this.ready = false;
            TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("space"));
            (this.levelSelect = new LevelsSelect("level")).init();
            this.ready = true;
        }
        GameLevel.levelLoaded = false;
        if (level > 0) {
            this.levelSelect = null;
            this.ready = false;
            // Variables is indexed from 0, so level 1 reads entry 0.
            GameLevel.levelIndex = LevelHolder.getInstance().getCurrentLevel() - 1;
            GameLevel.tickCount = 0;
            GameLevel.levelLoaded = false;
            this.tileFrameIndex = 0;
            // The potion image repeats in a six-level cycle
            if (LevelHolder.getInstance().getCurrentLevel() != 1 && LevelHolder.getInstance().getCurrentLevel() != 7 && LevelHolder.getInstance().getCurrentLevel() != 13 && LevelHolder.getInstance().getCurrentLevel() != 19) {
                // Worked case: level 9 fails the first two tests, matches the third and gets
                // potion_3; levels 6, 12 and 18, and any level above 20, reach potion_6.
                if (LevelHolder.getInstance().getCurrentLevel() != 2 && LevelHolder.getInstance().getCurrentLevel() != 8 && LevelHolder.getInstance().getCurrentLevel() != 14 && LevelHolder.getInstance().getCurrentLevel() != 20) {
                    if (LevelHolder.getInstance().getCurrentLevel() != 3 && LevelHolder.getInstance().getCurrentLevel() != 9 && LevelHolder.getInstance().getCurrentLevel() != 15) {
                        if (LevelHolder.getInstance().getCurrentLevel() != 4 && LevelHolder.getInstance().getCurrentLevel() != 10 && LevelHolder.getInstance().getCurrentLevel() != 16) {
                            if (LevelHolder.getInstance().getCurrentLevel() != 5 && LevelHolder.getInstance().getCurrentLevel() != 11 && LevelHolder.getInstance().getCurrentLevel() != 17) {
                                GameLevel.potionImagePath = "/images/potion_6.png";
                            }
                            else {
                                GameLevel.potionImagePath = "/images/potion_5.png";
                            }
                        }
                        else {
                            GameLevel.potionImagePath = "/images/potion_4.png";
                        }
                    }
                    else {
                        GameLevel.potionImagePath = "/images/potion_3.png";
                    }
                }
                else {
                    GameLevel.potionImagePath = "/images/potion_2.png";
                }
            }
            else {
                GameLevel.potionImagePath = "/images/potion.png";
            }
            // Levels 1 to 10 use bg, 11 to 15 bg_2 and 16 to 20 bg_3. Above 20 no branch runs, and
            // the static path keeps its value from the last load.
            if (LevelHolder.getInstance().getCurrentLevel() <= 10) {
                GameLevel.backgroundPath = "/images/bg.png";
            }
            else if (LevelHolder.getInstance().getCurrentLevel() > 10 && LevelHolder.getInstance().getCurrentLevel() <= 15) {
                GameLevel.backgroundPath = "/images/bg_2.png";
            }
            else if (LevelHolder.getInstance().getCurrentLevel() > 15 && LevelHolder.getInstance().getCurrentLevel() <= 20) {
                GameLevel.backgroundPath = "/images/bg_3.png";
            }
            // The activity image is split into three equal frames, one per control mode.
            this.activitySprite = new EFSprite("/images/activity.png", ImageHandler.getInstance().getImage("/images/activity.png").getWidth() / 3, ImageHandler.getInstance().getImage("/images/activity.png").getHeight());
            GameLevel.tileMap = Variables.getArrTlBg(GameLevel.levelIndex);
            final int[][] arrBox = Variables.getArrBox(GameLevel.levelIndex);
            final int[][] arrBridge = Variables.getArrBridge(GameLevel.levelIndex);
            final int[][] arrFlames = Variables.getArrFlames(GameLevel.levelIndex);
            final int[][] arrGate = Variables.getArrGate(GameLevel.levelIndex);
            final int[][] arrPortal = Variables.getArrPortal(GameLevel.levelIndex);
            final int[][] arrPlasmBals = Variables.getArrPlasmBals(GameLevel.levelIndex);
            // All per-level state is reset here, so nothing survives from the previous level:
            // death flags, the kill timer, new empty object lists and the move cooldown.
            GameLevel.heroDead = false;
            GameLevel.ghostDead = false;
            this.killTimer = 120;
            GameLevel.boxes = new Vector();
            this.gates = new Vector();
            GameLevel.bridges = new Vector();
            this.flamesList = new Vector();
            GameLevel.portals = new Vector();
            GameLevel.plasmBalls = new Vector();
            this.moveCooldown = 0;
            // Every level starts in cursor mode.
            GameLevel.activeCharacter = 1;
            try {
                // The background image doubles as the tileset for the 15 by 15 pixel tiled layer.
                this.tilesetImage = Image.createImage(GameLevel.backgroundPath);
            }
            catch (IOException ex) {}
            // The screen size is cached once per load; scrollView and paint use these values, not
            // the live canvas size.
            GameLevel.screenHeight = ResolutionHandler.getInstance().getCurrentHeight();
            GameLevel.screenWidth = ResolutionHandler.getInstance().getCurrentWidth();
            this.cursor = new Cursor("/images/cursor.png", 13, 15);
            this.cursor.setPosition(Variables.getArrCursor(GameLevel.levelIndex)[0], Variables.getArrCursor(GameLevel.levelIndex)[1]);
            (GameLevel.man = new Man("/images/man.png", 21, 32)).setPosition(Variables.getArrMan(GameLevel.levelIndex)[0], Variables.getArrMan(GameLevel.levelIndex)[1]);
            // Each start-position row holds x, y and an initial state sequence value.
            GameLevel.man.setiFlagStateSeq(Variables.getArrMan(GameLevel.levelIndex)[2]);
            (GameLevel.ghost = new Ghost("/images/ghost.png", ImageHandler.getInstance().getImage("/images/ghost.png").getWidth() / 12, ImageHandler.getInstance().getImage("/images/ghost.png").getHeight())).setPosition(Variables.getArrGhost(GameLevel.levelIndex)[0], Variables.getArrGhost(GameLevel.levelIndex)[1]);
            GameLevel.ghost.setiFlagStateSeq(Variables.getArrGhost(GameLevel.levelIndex)[2]);
            (GameLevel.potion = new Potion(GameLevel.potionImagePath, ImageHandler.getInstance().getImage(GameLevel.potionImagePath).getWidth() / 4, ImageHandler.getInstance().getImage(GameLevel.potionImagePath).getHeight())).setPosition(Variables.getArrPotion(GameLevel.levelIndex)[0], Variables.getArrPotion(GameLevel.levelIndex)[1]);
            // The marker image is loaded on first use, so that getImage below returns it.
            if (ImageHandler.getInstance().getImage("/images/potion_allocation.png") == null) {
                ImageHandler.getInstance().load("/images/potion_allocation.png");
            }
            this.potionAllocationSprite = new EFSprite("/images/potion_allocation.png", ImageHandler.getInstance().getImage("/images/potion_allocation.png").getWidth() / 5, ImageHandler.getInstance().getImage("/images/potion_allocation.png").getHeight());
            // Centres the marker above the potion: with the potion at x 100 and 20 wide, and the
            // marker 10 wide, the marker's x is 100 + (20 - 10) / 2 = 105 and it sits its own
            // height above the potion.
            this.potionAllocationSprite.setPosition(GameLevel.potion.getX() + (GameLevel.potion.getWidth() - this.potionAllocationSprite.getWidth()) / 2, GameLevel.potion.getY() - this.potionAllocationSprite.getHeight());
            this.potionAllocationSprite.setFrameSequence(this.potionFrames);
            GameLevel.layerManager = new EFLayerManager();
            this.backgroundLayers = new LayerManager();
            // Columns come from the row length and rows from the row count; a 40 by 20 map gives a
            // layer 600 by 300 pixels in size.
            this.tileLayer = new TiledLayer(GameLevel.tileMap[0].length, GameLevel.tileMap.length, this.tilesetImage, 15, 15);
            // Each animated tile starts out showing static tile 15 or 16 until tick sets its
            // frame.
            this.animatedTileOne = this.tileLayer.createAnimatedTile(15);
            this.animatedTileTwo = this.tileLayer.createAnimatedTile(16);
            for (int i = 0; i < GameLevel.tileMap.length; ++i) {
                for (int j = 0; j < GameLevel.tileMap[i].length; ++j) {
                    // setCell takes the column first, so j is the column and i the row.
                    this.tileLayer.setCell(j, i, GameLevel.tileMap[i][j]);
                    // Cells with 14 or 15 are replaced by the animated handles; tick then cycles
                    // them through 14, 16, 18 and 15, 17, 19.
                    if (GameLevel.tileMap[i][j] == 14) {
                        this.tileLayer.setCell(j, i, this.animatedTileOne);
                    }
                    if (GameLevel.tileMap[i][j] == 15) {
                        this.tileLayer.setCell(j, i, this.animatedTileTwo);
                    }
                }
                // Runs once per row but always gives the same result, since the layer size is
                // fixed. The view starts at the bottom-left: with a 300-pixel map and a 240-pixel
                // screen, viewY is 60.
                GameLevel.mapHeight = this.tileLayer.getHeight();
                GameLevel.mapWidth = this.tileLayer.getWidth();
                GameLevel.viewX = 0;
                GameLevel.viewY = GameLevel.mapHeight - GameLevel.screenHeight;
            }
            // Paint order follows the manager's layer order. The potion and its marker are
            // appended and then inserted at indices 1 and 2, so the insert index decides where
            // they sit among the cursor, man and ghost.
            GameLevel.layerManager.append(this.cursor);
            GameLevel.layerManager.append(GameLevel.man);
            GameLevel.layerManager.append(GameLevel.ghost);
            GameLevel.layerManager.append(GameLevel.potion);
            GameLevel.layerManager.insert(GameLevel.potion, 1);
            GameLevel.layerManager.append(this.potionAllocationSprite);
            GameLevel.layerManager.insert(this.potionAllocationSprite, 2);
            // Each plasma row holds x, y and a setting that goes to the PlasmBalls constructor.
            for (int i = 0; i < arrPlasmBals.length; ++i) {
                final int ballX = arrPlasmBals[i][0];
                final int ballY = arrPlasmBals[i][1];
                final int ballSetting = arrPlasmBals[i][2];
                this.plasmBall = new PlasmBalls("/images/plazma.png", ballX, ballY, ballSetting);
                GameLevel.plasmBalls.addElement(this.plasmBall);
                GameLevel.layerManager.append(this.plasmBall);
            }
            for (int i = 0; i < arrBox.length; ++i) {
                final int boxX = arrBox[i][0];
                final int boxY = arrBox[i][1];
                (GameLevel.lastBox = new Box("/images/box.png", GameLevel.boxSize, GameLevel.boxSize)).setPosition(boxX, boxY);
                GameLevel.boxes.addElement(GameLevel.lastBox);
                GameLevel.layerManager.append(GameLevel.lastBox);
            }
            // Each bridge row holds bridge x and y, button x and y, a span and a mode; the button
            // is added to the layers before the bridge.
            for (int i = 0; i < arrBridge.length; ++i) {
                final int bridgeX = arrBridge[i][0];
                final int bridgeY = arrBridge[i][1];
                final int buttonX = arrBridge[i][2];
                final int buttonY = arrBridge[i][3];
                final int bridgeSpan = arrBridge[i][4];
                final int bridgeMode = arrBridge[i][5];
                this.bridge = new Bridge("/images/bridge.png", bridgeX, bridgeY, "/images/buttonYellow.png", buttonX, buttonY, bridgeSpan, bridgeMode);
                GameLevel.bridges.addElement(this.bridge);
                GameLevel.layerManager.append(this.bridge.sprButton);
                GameLevel.layerManager.append(this.bridge.sprBridge);
            }
            // Each flames row holds flames x and y plus button x and y; unlike bridges and gates,
            // the flames sprite goes in before its button.
            for (int i = 0; i < arrFlames.length; ++i) {
                final int flamesX = arrFlames[i][0];
                final int flamesY = arrFlames[i][1];
                final int buttonX = arrFlames[i][2];
                final int buttonY = arrFlames[i][3];
                this.lastFlames = new Flames("/images/flames.png", flamesX, flamesY, "/images/buttonRed.png", buttonX, buttonY);
                this.flamesList.addElement(this.lastFlames);
                GameLevel.layerManager.append(this.lastFlames.sprFlames);
                GameLevel.layerManager.append(this.lastFlames.sprButton);
            }
            for (int i = 0; i < arrGate.length; ++i) {
                final int gateX = arrGate[i][0];
                final int gateY = arrGate[i][1];
                final int buttonX = arrGate[i][2];
                final int buttonY = arrGate[i][3];
                this.gate = new Gate("/images/gate.png", gateX, gateY, "/images/buttonBlue.png", buttonX, buttonY);
                this.gates.addElement(this.gate);
                GameLevel.layerManager.append(this.gate.sprButton);
                GameLevel.layerManager.append(this.gate.sprGate);
            }
            for (int i = 0; i < arrPortal.length; ++i) {
                final int portalX = arrPortal[i][0];
                final int portalY = arrPortal[i][1];
                (this.portal = new Portal("/images/portal.png", 44, 16)).setPosition(portalX, portalY);
                GameLevel.portals.addElement(this.portal);
                GameLevel.layerManager.append(this.portal);
            }
            this.backgroundLayers.append(this.tileLayer);
            // Both flags are set only now, so tick and paint never see a half-built level.
            GameLevel.levelLoaded = true;
            this.ready = true;
        }
        super.levelChanged(level);
    }

    /**
     * Outside the menu, completing a level lets a key press move on to the next one, and key code
     * 212 switches control to a character. On level 0 every key goes to the selection screen.
     */
    public final void keyPressed(final int keyCode) {
        super.keyPressed(keyCode);
        if (LevelHolder.getInstance().getCurrentLevel() != 0) {
            // Level 20 is left out, so finishing it never advances the level; key presses are
            // counted there instead.
            if (GameLevel.potion.bLevelCompleet && !GameLevel.heroDead && LevelHolder.getInstance().getCurrentLevel() != 20) {
                // A bit-mask test: the code passes if it shares any bit with 0x35. Key code 1
                // passes; key code 8 (0x08) gives 0 and is ignored.
                if ((keyCode & 0x35) != 0x0) {
                    // The unlock counter rises only when the player finishes the furthest unlocked
                    // level, and it is saved as a string under "lastlevel".
                    if (LevelHolder.getInstance().getCurrentLevel() >= MainMidlet.lastLevelValue) {
                        ++MainMidlet.lastLevelValue;
                        EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", Integer.toString(MainMidlet.lastLevelValue)));
                    }
                    new Action(this, "SETCURRENTLEVEL", "next").doAction();
                }
            }
            else if (LevelHolder.getInstance().getCurrentLevel() == 20 && GameLevel.potion.bLevelCompleet) {
                ++this.winCounter;
            }
            switch (keyCode) {
                // Switches control to the man or the ghost and recenters the view on it
                case 212: {
                    if (GameLevel.activeCharacter != 2) {
                        GameLevel.activeCharacter = 2;
                        this.cursor.setVisible(false);
                        if (Math.abs(GameLevel.man.getX() - GameLevel.ghost.getX()) > GameLevel.screenWidth / 2) {
                            // When the characters are more than half a screen apart, the view
                            // catches up in 15-pixel steps, mapWidth / 15 times. A 600-pixel map
                            // gives 40 calls, enough to cover the whole width.
                            for (int i = 0; i < GameLevel.mapWidth / this.scrollStep; ++i) {
                                scrollView(GameLevel.man, this.scrollStep);
                            }
                            scrollView(GameLevel.man, GameLevel.characterSpeed);
                            break;
                        }
                        scrollView(GameLevel.man, GameLevel.characterSpeed);
                        break;
                    }
                    if (GameLevel.activeCharacter != 3) {
                        GameLevel.activeCharacter = 3;
                        this.cursor.setVisible(false);
                        if (Math.abs(GameLevel.man.getX() - GameLevel.ghost.getX()) > GameLevel.screenWidth / 2) {
                            for (int j = 0; j < GameLevel.mapWidth / this.scrollStep; ++j) {
                                scrollView(GameLevel.ghost, this.scrollStep);
                            }
                            scrollView(GameLevel.ghost, GameLevel.characterSpeed);
                            break;
                        }
                        scrollView(GameLevel.ghost, GameLevel.characterSpeed);
                    }
                    break;
                }
            }
        }
        else {
            // On level 0 every key goes to the selection screen.
            this.levelSelect.keyPressed(keyCode);
        }
    }

    public final void pointerDragged(final int x, final int y) {
        super.pointerDragged(x, y);
        if (this.levelSelect != null) {
            this.levelSelect.pointerDragged(x, y);
        }
    }

    public final void pointerPressed(final int x, final int y) {
        super.pointerPressed(x, y);
        if (this.levelSelect != null) {
            this.levelSelect.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(final int x, final int y) {
        super.pointerReleased(x, y);
        if (this.levelSelect != null) {
            this.levelSelect.pointerReleased(x, y);
        }
    }

    // Moves the view window after the sprite, clamped to the map edges
    private static void scrollView(final EFSprite sprite, final int step) {
        if (sprite.getX() <= GameLevel.mapWidth - GameLevel.screenWidth / 2 && sprite.getX() > GameLevel.screenWidth / 2) {
            if (GameLevel.viewX < GameLevel.mapWidth - GameLevel.screenWidth && sprite.getX() - GameLevel.screenWidth / 2 > GameLevel.viewX) {
                GameLevel.viewX += step;
            }
        }
        if (sprite.getX() >= GameLevel.screenWidth / 2 && sprite.getX() < GameLevel.mapWidth - GameLevel.screenWidth / 2) {
            // viewX is lowered only while it is above step; small values are left for the edge
            // snap below.
            if (GameLevel.viewX > step && sprite.getX() - GameLevel.screenWidth / 2 < GameLevel.viewX) {
                GameLevel.viewX -= step;
            }
        }
        if (sprite.getY() <= GameLevel.mapHeight - GameLevel.screenHeight / 2 && sprite.getY() >= GameLevel.screenHeight / 2) {
            if (GameLevel.viewY < GameLevel.mapHeight - GameLevel.screenHeight && sprite.getY() - GameLevel.screenHeight / 2 > GameLevel.viewY) {
                GameLevel.viewY += step;
            }
        }
        if (sprite.getY() >= GameLevel.screenHeight / 2 && sprite.getY() < GameLevel.mapHeight - GameLevel.screenHeight / 2) {
            if (sprite.getY() - GameLevel.screenHeight / 2 < GameLevel.viewY) {
                GameLevel.viewY -= step;
            }
        }
        if (sprite.getX() <= GameLevel.screenWidth / 2) {
            GameLevel.viewX = 0;
        }
        if (sprite.getX() >= GameLevel.mapWidth - GameLevel.screenWidth / 2) {
            GameLevel.viewX = GameLevel.mapWidth - GameLevel.screenWidth;
        }
        if (sprite.getY() <= GameLevel.screenHeight / 2) {
            GameLevel.viewY = 0;
        }
        if (sprite.getY() >= GameLevel.mapHeight - GameLevel.screenHeight / 2) {
            GameLevel.viewY = GameLevel.mapHeight - GameLevel.screenHeight;
        }
    }

    public final void paint(final Graphics graphics) {
        // Centres the game area when the canvas is larger than the current resolution: a 360-pixel
        // canvas with a 240-pixel resolution shifts drawing by 60. This happens before the ready
        // check.
        graphics.translate((this.getWidth() - ResolutionHandler.getInstance().getCurrentWidth()) / 2, (this.getHeight() - ResolutionHandler.getInstance().getCurrentHeight()) / 2);
        if (!this.ready) {
            return;
        }
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
            if (this.levelSelect != null) {
                this.levelSelect.paint(graphics);
            }
        }
        else if (GameLevel.levelLoaded) {
            // Black clears the screen before the tiles, and the tiles are painted before the
            // sprites so the sprites sit on top.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, GameLevel.screenWidth, GameLevel.screenHeight);
            if (this.backgroundLayers != null) {
                this.backgroundLayers.paint(graphics, 0, 0);
            }
            if (GameLevel.layerManager != null) {
                GameLevel.layerManager.paint(graphics, 0, 0);
            }
            graphics.setColor(16711680);
            // The indicator is painted directly, not through a layer manager, so 0,0 puts it at
            // the top-left of the screen and overrides the map position set in tick.
            this.activitySprite.setPosition(0, 0);
            this.activitySprite.paint(graphics);
            // While the potion reports the level complete, a new full-width label is built on
            // every paint, a quarter of the way down the screen.
            if (GameLevel.potion.bLevelCompleet) {
                TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("space"));
                final Label label = new Label("1", "task");
                label.setPosition(0, GameLevel.screenHeight / 4);
                label.setSize(GameLevel.screenWidth, 100);
                label.setText("LVLCOMPL", true);
                label.setMarginBetweenLines(1);
                label.setBgColor(-1);
                label.setFgColor(-1);
                label.setBorderSize(0);
                label.setVerticalOffset(10);
                label.setShiftVelocity(1);
                label.setAlignment(1);
                label.paint(graphics);
            }
            // After level 20, the first counted press shows a full-screen image over the level; a
            // second press opens the win menu.
            if (LevelHolder.getInstance().getCurrentLevel() == 20) {
                if (this.winCounter == 1) {
                    ImageHandler.getInstance().load("/res/framework/images/acilis.png");
                    graphics.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/acilis.png"), 0, 0, 0);
                }
                if (this.winCounter >= 2) {
                    new Action(this, "OPENMENU", "youwinscreen").doAction();
                }
            }
        }
    }

    /**
     * Runs one frame of the level. The order is counters, object updates, view windows, death
     * handling, input, tile animation, then scrolling.
     */
    public final void tick() {
        if (LevelHolder.getInstance().getCurrentLevel() != 0 && this.ready) {
            if (GameLevel.levelLoaded) {
                if (this.frameTick < 25) {
                    ++this.frameTick;
                }
                else {
                    this.frameTick = 0;
                    ++GameLevel.tickCount;
                }
                // The death animation sprite falls like the other objects.
                if (this.heroKill != null) {
                    this.heroKill.Gravitation();
                }
                // The indicator frame tracks the mode: 0 for the man, 1 for the ghost, 2 for the
                // cursor.
                if (GameLevel.activeCharacter == 2) {
                    this.activitySprite.setFrame(0);
                }
                if (GameLevel.activeCharacter == 3) {
                    this.activitySprite.setFrame(1);
                }
                if (GameLevel.activeCharacter == 1) {
                    this.activitySprite.setFrame(2);
                }
                if (this.activitySprite != null) {
                    this.activitySprite.setPosition(GameLevel.viewX, GameLevel.viewY);
                }
                // Gravity and the per-object updates run every tick, before input is read.
                if (GameLevel.man != null) {
                    GameLevel.man.Gravitation();
                }
                if (GameLevel.ghost != null) {
                    GameLevel.ghost.Gravitation();
                }
                if (GameLevel.potion != null) {
                    GameLevel.potion.Gravitation();
                }
                if (GameLevel.boxes != null) {
                    for (int i = 0; i < GameLevel.boxes.size(); ++i) {
                        ((Box)GameLevel.boxes.elementAt(i)).Gravitation();
                    }
                }
                if (this.gates != null) {
                    for (int i = 0; i < this.gates.size(); ++i) {
                        ((Gate)this.gates.elementAt(i)).OpenClose();
                    }
                }
                if (GameLevel.bridges != null) {
                    for (int i = 0; i < GameLevel.bridges.size(); ++i) {
                        ((Bridge)GameLevel.bridges.elementAt(i)).bridgeOpenClose();
                    }
                }
                if (this.flamesList != null) {
                    for (int i = 0; i < this.flamesList.size(); ++i) {
                        ((Flames)this.flamesList.elementAt(i)).FlamesOnOf();
                    }
                }
                if (GameLevel.plasmBalls != null) {
                    for (int i = 0; i < GameLevel.plasmBalls.size(); ++i) {
                        ((PlasmBalls)GameLevel.plasmBalls.elementAt(i)).movePlasmBalls();
                    }
                }
                if (GameLevel.portals != null) {
                    for (int i = 0; i < GameLevel.portals.size(); ++i) {
                        ((Portal)GameLevel.portals.elementAt(i)).ImpactPortal();
                    }
                }
                // The view windows use the viewX and viewY computed by the scroll at the end of
                // the previous tick.
                if (GameLevel.layerManager != null) {
                    GameLevel.layerManager.setViewWindow(GameLevel.viewX, GameLevel.viewY, GameLevel.screenWidth, GameLevel.screenHeight);
                }
                if (this.backgroundLayers != null) {
                    this.backgroundLayers.setViewWindow(GameLevel.viewX, GameLevel.viewY, GameLevel.screenWidth, GameLevel.screenHeight);
                }
                // Plays the kill animation, then opens the game over screen when the timer runs out
                deathCheck: {
                    if (GameLevel.man != null && GameLevel.ghost != null) {
                        if (GameLevel.heroDead) {
                            // On the first death tick the man is hidden and an animation sprite
                            // facing his last direction takes his place at the front of the
                            // layers.
                            if (this.killTimer == 120) {
                                GameLevel.man.setVisible(false);
                                if (GameLevel.man.iFlagStateSeq == GameLevel.man.iJumpRight || GameLevel.man.iFlagStateSeq == GameLevel.man.iRight || GameLevel.man.iFlagStateSeq == GameLevel.man.iMoveRightBox) {
                                    (this.heroKill = new HeroKill("/images/manKill.png", 36, 34)).setFrameSequence(this.heroKillFramesRight);
                                    GameLevel.layerManager.append(this.heroKill);
                                }
                                if (GameLevel.man.iFlagStateSeq == GameLevel.man.iJumpLeft || GameLevel.man.iFlagStateSeq == GameLevel.man.iLeft || GameLevel.man.iFlagStateSeq == GameLevel.man.iMoveLeftBox) {
                                    (this.heroKill = new HeroKill("/images/manKill.png", 36, 34)).setFrameSequence(this.heroKillFramesLeft);
                                    GameLevel.layerManager.append(this.heroKill);
                                }
                                this.heroKill.setPosition(GameLevel.man.getX(), GameLevel.man.getY());
                                this.heroKill.setVisible(true);
                                GameLevel.layerManager.insert(this.heroKill, 0);
                            }
                            if (this.killTimer == 0) {
                                new Action(this, "OPENMENU", "gameoverscreen").doAction();
                                // Leaving the block skips the decrement, so the timer stays at 0.
                                break deathCheck;
                            }
                            // The threshold is 120 - 16 + 1 = 105, so the animation advances on
                            // ticks 120 to 106: 15 steps through its 16 entries. The timer then
                            // keeps counting down to 0.
                            if (this.killTimer > 120 - this.heroKillFramesRight.length + 1) {
                                this.heroKill.nextFrame();
                            }
                            --this.killTimer;
                        }
                        if (GameLevel.ghostDead) {
                            // A dead ghost forces control to the ghost, which also keeps the
                            // cursor mode from starting.
                            GameLevel.activeCharacter = 3;
                            if (this.killTimer == 120) {
                                GameLevel.ghost.setVisible(false);
                                if (GameLevel.ghost.iFlagStateSeq == GameLevel.ghost.iJumpRight || GameLevel.ghost.iFlagStateSeq == GameLevel.ghost.iRight || GameLevel.ghost.iFlagStateSeq == GameLevel.ghost.iMoveRightBox) {
                                    (this.heroKill = new HeroKill("/images/ghostKill.png", ImageHandler.getInstance().getImage("/images/ghostKill.png").getWidth() / 8, ImageHandler.getInstance().getImage("/images/ghostKill.png").getHeight())).setFrameSequence(this.ghostKillFramesRight);
                                    GameLevel.layerManager.insert(this.heroKill, 0);
                                }
                                if (GameLevel.ghost.iFlagStateSeq == GameLevel.ghost.iJumpLeft || GameLevel.ghost.iFlagStateSeq == GameLevel.ghost.iLeft || GameLevel.ghost.iFlagStateSeq == GameLevel.ghost.iMoveLeftBox) {
                                    (this.heroKill = new HeroKill("/images/ghostKill.png", ImageHandler.getInstance().getImage("/images/ghostKill.png").getWidth() / 8, ImageHandler.getInstance().getImage("/images/ghostKill.png").getHeight())).setFrameSequence(this.ghostKillFramesLeft);
                                    GameLevel.layerManager.insert(this.heroKill, 0);
                                }
                                this.heroKill.setPosition(GameLevel.ghost.getX(), GameLevel.ghost.getY());
                                this.heroKill.setVisible(true);
                                GameLevel.layerManager.insert(this.heroKill, 0);
                            }
                            if (this.killTimer == 0) {
                                new Action(this, "OPENMENU", "gameoverscreen").doAction();
                            }
                            else {
                                // The threshold here is 120 - 19 + 1 = 102, taken from the ghost
                                // sequence length, so the ghost animation advances 18 times.
                                if (this.killTimer > 120 - this.ghostKillFramesRight.length + 1) {
                                    this.heroKill.nextFrame();
                                }
                                --this.killTimer;
                            }
                        }
                    }
                }
                final int keyStates = this.getKeyStates();
                // Input is ignored while either character is dead.
                if (!GameLevel.heroDead && !GameLevel.ghostDead) {
                    if ((keyStates & FIRE_PRESSED) != 0x0) {
                        if (this.moveCooldown == 0) {
                            switch (GameLevel.activeCharacter) {
                                case 2: {
                                    GameLevel.activeCharacter = 1;
                                    this.cursor.setPosition(GameLevel.man.getX(), GameLevel.man.getY());
                                    this.cursor.setVisible(true);
                                    break;
                                }
                                case 3: {
                                    GameLevel.activeCharacter = 1;
                                    this.cursor.setPosition(GameLevel.ghost.getX(), GameLevel.ghost.getY());
                                    this.cursor.setVisible(true);
                                    break;
                                }
                                case 1: {
                                    // In cursor mode, FIRE picks whichever character lies under
                                    // the cursor; if both do, the ghost wins because it is tested
                                    // last.
                                    if (this.cursor.collidesWith(GameLevel.man, true)) {
                                        GameLevel.activeCharacter = 2;
                                        this.cursor.setVisible(false);
                                    }
                                    if (this.cursor.collidesWith(GameLevel.ghost, true)) {
                                        GameLevel.activeCharacter = 3;
                                        this.cursor.setVisible(false);
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                        // Worked case: FIRE is pressed on tick n and cooldown becomes 4, then 3
                        // after the decrement below. It keeps being reset while FIRE is held;
                        // after release it reaches 0 three ticks later.
                        this.moveCooldown = 4;
                    }
                    else {
                        // The directions are checked one after another, not as alternatives, so
                        // left and right held together both apply in the same tick.
                        if ((keyStates & LEFT_PRESSED) != 0x0) {
                            switch (GameLevel.activeCharacter) {
                                case 2: {
                                    GameLevel.man.goLeft();
                                    break;
                                }
                                case 3: {
                                    GameLevel.ghost.goLeft();
                                    break;
                                }
                                case 1: {
                                    this.cursor.goLeft();
                                    break;
                                }
                            }
                        }
                        if ((keyStates & RIGHT_PRESSED) != 0x0) {
                            switch (GameLevel.activeCharacter) {
                                case 2: {
                                    GameLevel.man.goRight();
                                    break;
                                }
                                case 3: {
                                    GameLevel.ghost.goRight();
                                    break;
                                }
                                case 1: {
                                    this.cursor.goRight();
                                    break;
                                }
                            }
                        }
                        if ((keyStates & UP_PRESSED) != 0x0) {
                            switch (GameLevel.activeCharacter) {
                                case 2: {
                                    GameLevel.man.Jump();
                                    break;
                                }
                                case 3: {
                                    GameLevel.ghost.Jump();
                                    break;
                                }
                                case 1: {
                                    this.cursor.goUp();
                                    break;
                                }
                            }
                        }
                        // Down only moves the cursor; the characters have no down action.
                        if ((keyStates & DOWN_PRESSED) != 0x0) {
                            switch (GameLevel.activeCharacter) {
                                case 1: {
                                    this.cursor.goDown();
                                    break;
                                }
                            }
                        }
                    }
                }
                if (this.moveCooldown > 0) {
                    --this.moveCooldown;
                }
                // Tile frames change on 15 ticks of each 16; on the 16th the index only wraps back
                // to 0.
                if (this.tileFrameIndex < this.topTileFrames.length) {
                    this.tileLayer.setAnimatedTile(this.animatedTileOne, this.topTileFrames[this.tileFrameIndex]);
                    this.tileLayer.setAnimatedTile(this.animatedTileTwo, this.bottomTileFrames[this.tileFrameIndex]);
                    ++this.tileFrameIndex;
                }
                else {
                    this.tileFrameIndex = 0;
                }
                // The view follows the active mode, at cursor speed for the cursor and character
                // speed for the man and ghost.
                switch (GameLevel.activeCharacter) {
                    case 2: {
                        scrollView(GameLevel.man, GameLevel.characterSpeed);
                        break;
                    }
                    case 3: {
                        scrollView(GameLevel.ghost, GameLevel.characterSpeed);
                        break;
                    }
                    case 1: {
                        scrollView(this.cursor, GameLevel.cursorSpeed);
                        break;
                    }
                }
                // The marker hides once the potion has an effect sprite; until then it is
                // re-centred above the potion every tick, since the potion can fall.
                if (GameLevel.potion.effectSprite != null) {
                    this.potionAllocationSprite.setVisible(false);
                }
                else {
                    this.potionAllocationSprite.setPosition(GameLevel.potion.getX() + (GameLevel.potion.getWidth() - this.potionAllocationSprite.getWidth()) / 2, GameLevel.potion.getY() - this.potionAllocationSprite.getHeight());
                    this.potionAllocationSprite.nextFrame();
                }
            }
        }
        else {
            // In GameCanvas, reading the key states clears presses latched while no level runs, so
            // they do not act on the first tick of the next level.
            this.getKeyStates();
            GameLevel.levelLoaded = false;
        }
    }

    /**
     * Keeps only the best score for each level, under the key "scorelevel" plus the level number.
     * A missing or unreadable stored value counts as 0. An equal score is not written: with 50
     * stored, a new 50 changes nothing.
     */
    public static void saveScore(final int level, final int score) {
        System.out.println("put skore");
        final Settings settings = EMidlet.getInstance().getSettings();
        final String key = "scorelevel" + level;
        int savedScore = 0;
        try {
            savedScore = Integer.parseInt(settings.get(key));
        }
        catch (Exception ex) {}
        if (score > savedScore) {
            settings.add(new KeyValuePair(key, Integer.toString(score)));
        }
    }

    /**
     * Returns 0 when no score is stored for the level or the stored text does not parse.
     */
    public static int loadScore(final int level) {
        int savedScore = 0;
        try {
            savedScore = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
        }
        catch (Exception ex) {}
        return savedScore;
    }

    static {
        // Class defaults. The tile map for index 0 is loaded at class start-up, so tileMap is
        // non-null before any level is built.
        GameLevel.levelLoaded = false;
        GameLevel.potionImagePath = null;
        GameLevel.backgroundPath = null;
        GameLevel.levelIndex = 0;
        GameLevel.cursorSpeed = 5;
        GameLevel.characterSpeed = 3;
        GameLevel.boxSize = 30;
        GameLevel.fallStep = 5;
        GameLevel.moveSpeed = 5;
        GameLevel.solidTiles = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
        GameLevel.deadlyTiles = new int[] { 9 };
        GameLevel.tileMap = Variables.getArrTlBg(GameLevel.levelIndex);
        GameLevel.tickCount = 0;
    }
}
