/*
 * Runs a tile-based maze game for levels 1 to 10, plus a closing car sequence shown as level 11,
 * and also draws and drives the level-select list whenever GameState reports state 0. onShow
 * builds the sprites for the chosen level and initLevel resets the counters and lays out room 0.
 * From then on paint does most of the per-frame work: it scrolls and draws the layers, animates
 * tiles, reads keys in handleInput, collects items in collectItem, and checks walls and room exits
 * in checkTileTransitions. A java.util.Timer task counts moveSpeed down once a second, and onTick
 * shows it as three digit sprites and runs the delayed level exit and the win screen. Best scores
 * are kept per level as "scorelevel" settings entries.
 */
package alnoTec;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.GameSettings;
import com.rennolix.efw.ui.Renderable;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import unnamed.AnimatedSprite2;
import unnamed.DrawableGroup;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.KeyValueRecord;
import unnamed.MazeData;
import unnamed.ScrollingLayerManager;
import unnamed.ScrollingSpriteLayer;
import unnamed.SpriteFactory;
import unnamed.TextRenderer;
import unnamed.TimerRegistry;
import unnamed.Utils;
import unnamed.Viewport;

/**
 * All per-level state lives in instance fields that onShow and initLevel overwrite for each new
 * level. The static cleared and mapShown flags are also reset in initLevel, so they only ever
 * describe the level being played.
 */
public final class GameScreen extends Renderable {
    /**
     * Map arrow position for each level, indexed directly by levelNumber in toggleMap: entry 4
     * serves level 4, entries 0 to 3 stay at the origin, and level 11 has no entry, so no arrow
     * position is set for it.
     */
    private static int[][] arrowPositions = {
        {
            0, 0
        }, {
            0, 0
        }, {
            0, 0
        }, {
            0, 0
        }, {
            70, 190
        }, {
            40, 110
        }, {
            170, 50
        }, {
            90, 175
        }, {
            20, 125
        }, {
            70, 50
        }, {
            75, 70
        }
    };
    /**
     * Tile ids that end the level when a probe on the player's leading edge lands on them in
     * collectItem. The cell is cleared, 285 item points and the remaining moveSpeed are credited,
     * and paint switches to the end-of-level picture.
     */
    private int[] wallTiles = {
        36, 37, 34, 38, 92, 156, 157,
        155, 154
    };
    /**
     * Tile ids that each add speedStep (5 after initLevel) to the moveSpeed countdown and 10 coin
     * points. updateTiles also swaps ids 29, 30 and 31 for animated tiles in the layer, but
     * levelGrid keeps the raw ids, so this check still matches.
     */
    private int[] pickupTiles = {
        29, 31, 30
    };
    /**
     * Exit tiles tested against currentCell in checkTileTransitions. Touching one saves the room,
     * places the player 40 pixels above the background's bottom edge and decrements mazeIndex.
     */
    private int[] downTiles = {
        72, 73, 74, 75, 19, 20, 21, 90, 113, 114, 115, 116
    };
    /**
     * Exit tiles that place the player at y = 17 and increment mazeIndex by one. With downTiles,
     * this makes rooms that are reached vertically differ by 1 in index.
     */
    private int[] upTiles = {
        76, 77, 78, 79, 22, 23, 24, 91, 117, 118, 119, 120
    };
    /**
     * Exit tiles that place the player 30 pixels left of the background's right edge and subtract
     * 4 from mazeIndex.
     */
    private int[] rightTiles = {
        80, 81, 82, 83, 16, 17, 18, 89, 105, 106, 107, 108
    };
    /**
     * Exit tiles that place the player at x = 17 and add 4 to mazeIndex, so rooms reached sideways
     * differ by 4: leaving room 1 through one of these loads room 5.
     */
    private int[] leftTiles = {
        84, 85, 86, 87, 13, 14, 15, 88, 109, 110, 111, 112
    };
    /**
     * Walking frame orders for the player. Each image is listed twice, so it stays up for two
     * nextFrame calls, and handleInput makes one such call per step.
     */
    private final int[] rightFrames = {
        0, 0, 1, 1
    };
    private final int[] leftFrames = {
        2, 2, 3, 3
    };
    private final int[] upFrames = {
        4, 4, 5, 5
    };
    private final int[] downFrames = {
        6, 6, 7, 7
    };
    /**
     * Frame orders for decoration and end-picture sprites. Repeating an index holds that image for
     * several paint calls; meetFrames, for example, keeps each of its two images for five calls.
     */
    private final int[] meetFrames = {
        0, 0, 0, 0, 0, 1, 1, 1, 1, 1
    };
    private final int[] selectFramesA = {
        0, 0, 0, 1, 1, 1
    };
    private final int[] selectFramesB = {
        2, 2, 2, 3, 3, 3
    };
    private final int[] selectFramesC = {
        4, 4, 4, 5, 5, 5
    };
    private final int[] arrowFrames = {
        0, 0, 1, 1
    };
    /**
     * Walks the seven images of the level 7 decoration for three paint calls each, so one cycle
     * lasts 21 frames.
     */
    private final int[] homeFrames = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6
    };
    /**
     * Gives 32 steps over the eight images of the level 6 decoration: images 0 and 1 are held for
     * three calls, 2 to 5 for four, and 6 and 7 for five.
     */
    private final int[] carFrames = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7
    };
    /**
     * Shows each of the ring's nine images for one paint call.
     */
    private final int[] ringFrames = {
        0, 1, 2, 3, 4, 5, 6, 7, 8
    };
    private final int[] endRingFrames = {
        0, 0, 0, 1, 1, 1
    };
    /**
     * Tile ids that block movement: checkTileTransitions undoes the last step if any of its eight
     * probe cells holds one of them. Ids 60 to 65 and 171 to 176 are in this list, and the swap
     * sets in updateTiles rewrite exactly those ids to ones that are not, which is how collecting
     * tiles 32, 53 and 54 opens passages.
     */
    private final int[] solidTiles = {
        1, 2, 3, 4, 5, 6, 8, 7, 9, 10, 11, 12, 32, 39, 40, 41, 42, 43, 44, 45, 46, 49, 50, 51, 52, 70, 71, 60, 61, 62, 63, 64, 65, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 121, 122, 123, 124, 125, 126, 127, 128, 129, 171, 172, 173, 174, 175, 176, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 25, 26, 190, 191, 192, 193
    };
    /**
     * Grid cell {row, column} under the middle of the player's leading edge after the latest step.
     * handleInput and every room change write it, and checkTileTransitions reads it to spot exit
     * tiles.
     */
    private int[] currentCell = new int[2];
    /**
     * Tile ids of the current room, 21 rows of 16 columns, indexed [row][column]. MazeData
     * receives this same array in initLevel. collectItem zeroes cells here and mirrors them into
     * levelLayer.
     */
    private int[][] levelGrid;
    /**
     * 16 by 22 layer of 15-pixel tiles cut from tiles.png. Only its first 21 rows are filled from
     * levelGrid.
     */
    private TiledLayer levelLayer;
    /**
     * Filled with one repeated tile per level. Its pixel size also sets the scrolling world size
     * and the far edges used for room entry points.
     */
    private TiledLayer backgroundLayer;
    /**
     * End-of-level picture that paint draws once inPlay is false. For levels below 9, initLevel
     * fills it with every item earned so far.
     */
    private DrawableGroup levelSprites;
    /**
     * Game-over images, drawn only while the countdown sits between 0 and -4.
     */
    private DrawableGroup overlaySprites;
    /**
     * Clock and three digit sprites, drawn while a level is in play and the countdown has not run
     * out.
     */
    private DrawableGroup hudSprites;
    /**
     * Map overlay for levels 4 to 10, opened by tile 33. In level 11 it instead holds the finish
     * picture and cars.
     */
    private DrawableGroup mapSprites;
    /**
     * Holds the tile layers and the centre sprite. paint recentres it on the player every frame.
     */
    private ScrollingLayerManager worldView;
    /**
     * Holds the player, the start-screen pieces and each room's special sprites. paint scrolls it
     * together with worldView.
     */
    private ScrollingSpriteLayer actorLayer;
    /**
     * Stores and restores rooms: loadLevel once per level, loadRoom on each room change, and
     * saveRoom for the room being left.
     */
    private MazeData mazeState;
    /**
     * Last step taken, kept between frames so the push-backs in paint and checkTileTransitions can
     * undo exactly that move. It is not cleared when no key is held.
     */
    private int playerDx;
    private int playerDy;
    /**
     * Paint calls left before the burst flame is moved off screen. It starts at 17, the last index
     * of flameBurstFrames.
     */
    private int flameTimer;
    /**
     * Paint calls left in the finale car drive. It starts at 29, the last index of finCarFrames.
     */
    private int finishCountdown;
    /**
     * onTick calls since the level ended through a wall-set tile. Once past 25, each tick lets
     * exitLevel wait for the leave key.
     */
    private int exitDelay;
    /**
     * Index of the current room. It starts at 0 and changes by 1 for vertical exits and by 4 for
     * sideways exits.
     */
    private int mazeIndex;
    /**
     * Set by collecting tiles 32, 53 and 54 respectively. Once set, each later updateTiles
     * rewrites that set's four blocking ids in every room loaded.
     */
    private boolean swapSetA;
    private boolean swapSetB;
    private boolean swapSetC;
    /**
     * True while the maze is being played. collectItem sets it false on a wall-set tile, which
     * switches paint to the end picture and lets exitLevel tear the level down.
     */
    private boolean inPlay;
    /**
     * Set only for the level 11 finale. While it is true, paint stops calling handleInput.
     */
    public static boolean cleared;
    /**
     * Set when the countdown reaches zero. It stops input and hides the HUD until initLevel clears
     * it.
     */
    private static boolean mapShown;
    /**
     * True once toggleMap has added the map sprites. Later toggleMap calls then only animate the
     * arrow and poll for the close key.
     */
    private boolean mapOpen;
    /**
     * Direction code of the last step (0 to 3), or -1 after initLevel so that the first key press
     * always sets a frame order.
     */
    private int lastDirection;
    /**
     * Ticks once a second into decrementMoveSpeed. Each new level cancels the previous timer
     * before starting its own.
     */
    private Timer levelTimer;
    /**
     * Loaded once in the constructor and shared by every background and tile layer built later.
     */
    private Image backgroundImage;
    private Image tilesImage;
    private Image centerImage;
    private Image centerGreenImage;
    /**
     * The player sprite: eight images, placed at (50, 150) whenever a level other than 11 starts.
     */
    private AnimatedSprite2 player;
    /**
     * Digit sprites with ten images each at x = 20, 30 and 40, set by onTick from moveSpeed.
     */
    private AnimatedSprite2 hundredsDigit;
    private AnimatedSprite2 onesDigit;
    private AnimatedSprite2 tensDigit;
    private AnimatedSprite2 clock;
    private AnimatedSprite2 startFrame1;
    private AnimatedSprite2 startFrame2;
    private AnimatedSprite2 startFrame3;
    private AnimatedSprite2 startFrame5;
    private AnimatedSprite2 startFrame4;
    private AnimatedSprite2 startFrame1Again;
    private AnimatedSprite2 startFrame2Again;
    private AnimatedSprite2 selectA;
    private AnimatedSprite2 selectB;
    private AnimatedSprite2 selectC;
    private AnimatedSprite2 ffm1;
    private AnimatedSprite2 ffm2;
    private AnimatedSprite2 ffm3;
    private AnimatedSprite2 ffm4;
    private AnimatedSprite2 ffm5;
    private AnimatedSprite2 ffm6;
    private AnimatedSprite2 ffm7;
    private AnimatedSprite2 ffm8;
    private AnimatedSprite2 ffm9;
    private AnimatedSprite2 ffm10;
    private AnimatedSprite2 ffm11;
    private AnimatedSprite2 ffm12;
    private AnimatedSprite2 pants;
    private AnimatedSprite2 shirt;
    private AnimatedSprite2 hat;
    private AnimatedSprite2 flowers;
    private AnimatedSprite2 money1;
    private AnimatedSprite2 money2;
    private AnimatedSprite2 car;
    private AnimatedSprite2 house;
    private AnimatedSprite2 home;
    private AnimatedSprite2 avto;
    private AnimatedSprite2 ring;
    private AnimatedSprite2 endRing;
    private AnimatedSprite2 arrow;
    private AnimatedSprite2 finishSprite;
    private AnimatedSprite2 finCar;
    private AnimatedSprite2 finCar2;
    private AnimatedSprite2 meet;
    private AnimatedSprite2 press1;
    private AnimatedSprite2 press2;
    private AnimatedSprite2 extinguisher;
    private AnimatedSprite2 flame;
    private AnimatedSprite2 words;
    private AnimatedSprite2 levelMap4;
    private AnimatedSprite2 levelMap5;
    private AnimatedSprite2 levelMap6;
    private AnimatedSprite2 levelMap7;
    private AnimatedSprite2 levelMap8;
    private AnimatedSprite2 levelMap9;
    private AnimatedSprite2 levelMap10;
    private AnimatedSprite2 endRoom;
    private AnimatedSprite2 gameOver1;
    private AnimatedSprite2 gameOver2;
    private AnimatedSprite2 gameOver3;
    private AnimatedSprite2 gameOver4;
    private Sprite centerSprite;
    private Sprite greenCenterSprite;
    /**
     * Remaining time on the level countdown. It starts at 80, drops by one each timer tick, rises
     * with pickups, and is added to speedPoints when a wall-set tile ends the level. Values 0 to
     * -4 show the game-over images, and -5 leaves to the game-over screen.
     */
    private int moveSpeed;
    /**
     * Base amount a pickup adds to moveSpeed: tiles 30, 29 and 31 add it once, tile 33 twice, tile
     * 228 four times.
     */
    private int speedStep;
    /**
     * Pixels per step. It starts at 10 and grows by one for each tile 35 collected.
     */
    private int playerStep;
    /**
     * Current position in each animSeq array. paint advances them once per frame and wraps them to
     * 0 at the end.
     */
    private int animIndexA;
    private int animIndexB;
    private int animIndexC;
    private int animIndexD;
    private int animIndexE;
    /**
     * Animated tile indexes returned by createAnimatedTile. updateTiles writes them into
     * levelLayer in place of ids 29, 30, 31, 35 and 228.
     */
    private int animTileA;
    private int animTileB;
    private int animTileC;
    private int animTileD;
    private int animTileE;
    /**
     * Tile ids that animTileA shows in turn, each for three frames, so the 24 entries make an
     * eight-image cycle.
     */
    private int[] animSeqA = {
        28, 28, 28, 29, 29, 29, 185, 185, 185, 186, 186, 186, 187, 187, 187, 188, 188, 188, 189, 189, 189, 27, 27, 27
    };
    private int[] animSeqB = {
        180, 180, 180, 30, 30, 30, 177, 177, 177, 180, 180, 180, 179, 179, 179, 178, 178, 178
    };
    private int[] animSeqC = {
        31, 31, 31, 183, 183, 183, 182, 182, 182, 181, 181, 181
    };
    private int[] animSeqE = {
        228, 228, 228, 229, 229, 229, 230, 230, 230, 225, 225, 225
    };
    private int[] animSeqD = {
        35, 35, 35, 162, 162, 162, 208, 208, 208, 209, 209, 209
    };
    /**
     * Idle flame animation: two images, three paint calls each.
     */
    private int[] flameFrames = {
        0, 0, 0, 1, 1, 1
    };
    /**
     * Burst animation used after the flame is touched while holding the extinguisher. Its 18
     * entries match the 17-frame flameTimer plus the frame the burst starts on.
     */
    private int[] flameBurstFrames = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4
    };
    /**
     * Three images held for ten paint calls each. Its length sets finishCountdown.
     */
    private int[] finCarFrames = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
    };
    private int[] finCar2Frames = {
        0, 0, 0, 0, 1, 1, 1, 1
    };
    /**
     * Score parts combined by computeScore. initLevel resets them, and exitLevel clears some of
     * them again before moving on.
     */
    private int coinPoints = 0;
    private int speedPoints = 0;
    private int itemPoints = 0;
    private int bonusPoints = 0;
    private int levelScore = 0;
    private int winDelay = 0;
    private int powerPoints = 0;
    /**
     * Number of levels in the select list and in totalScore's sum.
     */
    private int levelCount = 10;
    /**
     * Zero-based index of the selected level. levelNumber is this plus one when onShow runs.
     */
    private int currentLevel;
    private int levelNumber = 0;
    boolean mazeFree;
    /**
     * False while the map overlay is open. paint then keeps calling toggleMap instead of reading
     * movement keys.
     */
    private boolean mapClosed;
    /**
     * Set by touching the extinguisher. It is used up by the first touch of the flame.
     */
    private boolean extinguisherHeld;
    private boolean flameActive;
    /**
     * Set only in level 11. It makes paint draw mapSprites and run the car drive.
     */
    private boolean finale;
    private boolean carDriving;
    /**
     * Starts the exit delay in onTick after a wall-set tile. exitLevel clears it when the level is
     * torn down.
     */
    private boolean exitPending;
    /**
     * Set every finale frame. onTick then counts winDelay past 120 ticks before opening the win
     * screen.
     */
    private boolean winPending;
    /**
     * Makes tile 194 advance the level only once, even though several probes per step can land on
     * it.
     */
    private boolean levelAdvanced;
    /**
     * False while onShow or initLevel are rebuilding state. onTick does nothing until it is true
     * again.
     */
    private boolean ready;

    public GameScreen() {
        // Both images are needed by every TiledLayer built later. If loading fails, the stack
        // trace is printed and the fields stay null.
        try {
            this.backgroundImage = Image.createImage("/img/background.png");
            this.tilesImage = Image.createImage("/img/tiles.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds every sprite the next level needs and then calls initLevel. levelNumber comes from
     * currentLevel, not from the argument, which only has to be positive for anything to happen.
     */
    public final void onShow(int levelIndex) {
        if (levelIndex > 0) {
            // Keeps onTick idle while fields are being replaced.
            ready = false;
            // For example, currentLevel 3 gives levelNumber 4.
            levelNumber = currentLevel + 1;
            // The finale (level 11) has no player, start screen, HUD or game-over images, so none
            // of those sprites are rebuilt for it.
            if (levelNumber != 11) {
                player = SpriteFactory.create("/img/mouse.png", 8);
                player.setPosition(50, 150);
                startFrame1 = SpriteFactory.create("/cut_img/start1.png", 1);
                startFrame2 = SpriteFactory.create("/cut_img/start2.png", 1);
                startFrame3 = SpriteFactory.create("/cut_img/start3.png", 1);
                startFrame5 = SpriteFactory.create("/cut_img/start5.png", 1);
                startFrame4 = SpriteFactory.create("/cut_img/start4.png", 1);
                startFrame1Again = SpriteFactory.create("/cut_img/start1.png", 1);
                startFrame2Again = SpriteFactory.create("/cut_img/start2.png", 1);

                // These seven pieces make up the room 0 start picture. updateTiles shows them only
                // while mazeIndex is 0.
                startFrame1.setPosition(76, 97);
                startFrame2.setPosition(66, 85);
                startFrame3.setPosition(32, 85);
                startFrame5.setPosition(104, 86);
                startFrame4.setPosition(138, 85);
                startFrame1Again.setPosition(182, 97);
                startFrame2Again.setPosition(173, 85);

                startFrame1.setVisible(true);
                startFrame2.setVisible(true);
                startFrame3.setVisible(true);
                startFrame5.setVisible(true);
                startFrame4.setVisible(true);
                startFrame1Again.setVisible(true);
                startFrame2Again.setVisible(true);

                clock = SpriteFactory.create("/img/clock.png", 1);
                clock.setPosition(0, 0);
                hundredsDigit = SpriteFactory.create("/img/numbers.png", 10);
                hundredsDigit.setPosition(20, 0);
                tensDigit = SpriteFactory.create("/img/numbers.png", 10);
                tensDigit.setPosition(30, 0);
                onesDigit = SpriteFactory.create("/img/numbers.png", 10);
                onesDigit.setPosition(40, 0);
                // The game-over images stay hidden until paint sees the countdown between 0 and
                // -4.
                gameOver1 = SpriteFactory.create("/img/G_O_1.png", 1);
                gameOver2 = SpriteFactory.create("/img/G_O_2.png", 1);
                gameOver3 = SpriteFactory.create("/img/G_O_3.png", 1);
                gameOver4 = SpriteFactory.create("/img/G_O_4.png", 1);
                gameOver1.setPosition(50, 65);
                gameOver2.setPosition(100, 170);
                gameOver3.setPosition(100, 200);
                gameOver4.setPosition(65, 232);
                gameOver1.setVisible(false);
                gameOver2.setVisible(false);
                gameOver3.setVisible(false);
                gameOver4.setVisible(false);
            }
            arrow = SpriteFactory.create("/img/arrow.png", 2);
            arrow.setVisible(false);
            arrow.setFrameOrder(arrowFrames);
            // Levels 1 and 2 use a 12 by 20 tile background (180 by 300 pixels) at (30, 15).
            // Levels 3 to 10 use 14 by 20 (210 by 300 pixels) at (15, 15). Level 11 gets a 1 by 1
            // placeholder.
            if (levelNumber < 3) {
                backgroundLayer = new TiledLayer(12, 20, backgroundImage, 15, 15);
                backgroundLayer.setPosition(30, 15);
            }
            if (levelNumber > 2 && levelNumber < 11) {
                backgroundLayer = new TiledLayer(14, 20, backgroundImage, 15, 15);
                backgroundLayer.setPosition(15, 15);
            }
            if (levelNumber == 11) {
                backgroundLayer = new TiledLayer(1, 1, backgroundImage, 15, 15);
            }
            // The tile layer has the same size on every level. Its 22 rows are one more than
            // levelGrid fills.
            levelLayer = new TiledLayer(16, 22, tilesImage, 15, 15);
            // Each animated tile starts on the static id it replaces, so a cell looks the same
            // until paint first advances the sequences.
            animTileA = levelLayer.createAnimatedTile(29);
            animTileB = levelLayer.createAnimatedTile(30);
            animTileC = levelLayer.createAnimatedTile(31);
            animTileD = levelLayer.createAnimatedTile(35);
            animTileE = levelLayer.createAnimatedTile(228);
            // Each level loads the end-picture items of all earlier levels plus its own new one.
            // The new item is hidden here and made visible in paint's end-of-level branch. For
            // example, level 4 loads pants, shirt, hat and flowers.
            switch (levelNumber) {
                case 1: {
                    loadPressImages();
                    loadPantsImage();
                    // Only level 1 uses these two pieces. exitLevel releases them when level 1
                    // ends.
                    ffm4 = SpriteFactory.create("/cut_img/FFM_4.png", 1);
                    ffm12 = SpriteFactory.create("/cut_img/FFM_12.png", 1);
                    ffm4.setPosition(98, 138);
                    ffm12.setPosition(98, 171);
                    loadFfmImages();
                    break;
                }
                case 2: {
                    loadPressImages();
                    loadPantsImage();
                    loadFfmImages();
                    loadShirtImage();
                    shirt.setVisible(false);
                    break;
                }
                case 3: {
                    loadPressImages();
                    loadPantsImage();
                    loadFfmImages();
                    loadShirtImage();
                    shirt.setVisible(false);
                    loadHatImage();
                    hat.setVisible(false);
                    break;
                }
                case 4: {
                    loadPressImages();
                    loadPantsImage();
                    loadFfmImages();
                    loadShirtImage();
                    shirt.setVisible(false);
                    loadHatImage();
                    hat.setVisible(false);
                    loadFlowersImage();
                    flowers.setVisible(false);
                    break;
                }
                case 5: {
                    loadPressImages();
                    loadPantsImage();
                    loadFfmImages();
                    loadShirtImage();
                    shirt.setVisible(false);
                    loadHatImage();
                    hat.setVisible(false);
                    loadFlowersImage();
                    flowers.setVisible(false);
                    loadMoney1Image();
                    loadMoney2Image();
                    money1.setVisible(false);
                    money2.setVisible(false);
                    break;
                }
                case 6: {
                    loadPressImages();
                    loadPantsImage();
                    loadFfmImages();
                    loadShirtImage();
                    shirt.setVisible(false);
                    loadHatImage();
                    hat.setVisible(false);
                    loadFlowersImage();
                    flowers.setVisible(false);
                    loadMoney1Image();
                    loadMoney2Image();
                    money1.setVisible(false);
                    money2.setVisible(false);
                    loadCarImage();
                    car.setVisible(false);
                    // Room decoration for level 6, placed in room 1 by paint.
                    avto = SpriteFactory.create("/img/avto.png", 8);
                    avto.setFrameOrder(carFrames);
                    break;
                }
                case 7: {
                    loadPressImages();
                    loadPantsImage();
                    loadFfmImages();
                    loadShirtImage();
                    shirt.setVisible(false);
                    loadHatImage();
                    hat.setVisible(false);
                    loadFlowersImage();
                    flowers.setVisible(false);
                    loadMoney1Image();
                    loadMoney2Image();
                    money1.setVisible(false);
                    money2.setVisible(false);
                    loadCarImage();
                    car.setVisible(false);
                    loadHouseImage();
                    house.setVisible(false);
                    // Room decoration for level 7, placed in room 3 by paint.
                    home = SpriteFactory.create("/img/home.png", 7);
                    home.setFrameOrder(homeFrames);
                    break;
                }
                case 8: {
                    loadPressImages();
                    loadPantsImage();
                    loadFfmImages();
                    loadShirtImage();
                    shirt.setVisible(false);
                    loadHatImage();
                    hat.setVisible(false);
                    loadFlowersImage();
                    flowers.setVisible(false);
                    loadMoney1Image();
                    loadMoney2Image();
                    money1.setVisible(false);
                    money2.setVisible(false);
                    loadCarImage();
                    car.setVisible(false);
                    loadHouseImage();
                    house.setVisible(false);
                    // Room decoration for level 8, placed in room 14. endRing is the new
                    // end-picture item for that level.
                    ring = SpriteFactory.create("/img/ring.png", 9);
                    ring.setFrameOrder(ringFrames);
                    endRing = SpriteFactory.create("/end_level_img/ring.png", 2);
                    endRing.setPosition(55, 150);
                    endRing.setVisible(false);
                    endRing.setFrameOrder(endRingFrames);
                    break;
                }
                case 9: {
                    loadPressImages();
                    // Three sprites share one six-image sheet; their frame orders pick images 0–1,
                    // 2–3 and 4–5, so each shows a different pair.
                    selectA = SpriteFactory.create("/img/select.png", 6);
                    selectA.setFrameOrder(selectFramesA);
                    selectB = SpriteFactory.create("/img/select.png", 6);
                    selectB.setFrameOrder(selectFramesB);
                    selectC = SpriteFactory.create("/img/select.png", 6);
                    selectC.setFrameOrder(selectFramesC);
                    words = SpriteFactory.create("/img/words.png", 2);
                    words.setVisible(false);
                    meet = SpriteFactory.create("/end_level_img/meet.png", 2);
                    meet.setPosition(60, 100);
                    meet.setVisible(false);
                    meet.setFrameOrder(meetFrames);
                    break;
                }
                case 10: {
                    // Level 10 pieces: paint shows the extinguisher in room 12 and the flame and
                    // end room in room 14.
                    flame = SpriteFactory.create("/img/Flame.png", 5);
                    flame.setPosition(90, 120);
                    flame.setVisible(false);
                    flame.setFrameOrder(flameFrames);
                    extinguisher = SpriteFactory.create("/img/extinguisher.png", 5);
                    extinguisher.setVisible(false);
                    endRoom = SpriteFactory.create("/img/End_room.png", 1);
                    endRoom.setPosition(25, 15);
                    endRoom.setVisible(false);
                    break;
                }
                case 11: {
                    // Finale pieces. initLevel adds them to mapSprites and starts the car
                    // sequence.
                    finishSprite = SpriteFactory.create("/img/Finish.png", 1);
                    finishSprite.setPosition(0, 0);
                    finCar2 = SpriteFactory.create("/img/FinCar2.png", 2);
                    finCar2.setPosition(0, 135);
                    finCar2.setVisible(false);
                    finCar = SpriteFactory.create("/img/FinCar.png", 3);
                    finCar.setPosition(105, 97);
                    finCar.setVisible(true);
                }
            }
            // initLevel sets ready itself as well, so the flag is true again once the level is
            // fully built.
            initLevel();
            ready = true;
        }
    }

    /**
     * Resets every counter and flag and builds fresh sprite groups and scrolling layers. It then
     * loads room 0, fills the layers and starts the countdown timer. onShow must have created the
     * sprites for levelNumber first, because this method adds them to groups without checking.
     */
    private void initLevel() {
        ready = false;
        // Stores the unlocked level count under "lastlevel" each time a level starts.
        EMidlet.getInstance().getSettings()
                .add(new KeyValueRecord("lastlevel", Integer.toString(((MidletMaze) MidletMaze.getInstance()).unlockedLevels)));
        // A fresh grid for each level. MazeData receives this exact array, and loadRoom is then
        // expected to work on it.
        this.levelGrid = new int[21][16];
        mazeIndex = 0;
        // The scrolling world is 30 pixels wider and 10 taller than the background. For levels 3
        // to 10 that is 240 by 310 pixels.
        worldView = new ScrollingLayerManager(Viewport.getInstance().getContentWidth(), Viewport.getInstance().getContentHeight(), backgroundLayer.getWidth() + 30, backgroundLayer.getHeight() + 10);
        actorLayer = new ScrollingSpriteLayer(Viewport.getInstance().getContentWidth(), Viewport.getInstance().getContentHeight(), backgroundLayer.getWidth() + 30, backgroundLayer.getHeight() + 10);
        levelSprites = new DrawableGroup();
        overlaySprites = new DrawableGroup();
        mapSprites = new DrawableGroup();
        hudSprites = new DrawableGroup();
        mazeState = new MazeData(this.levelGrid);
        swapSetA = false;
        swapSetB = false;
        swapSetC = false;
        cleared = false;
        inPlay = true;
        mazeFree = true;
        mapClosed = true;
        mapShown = false;
        extinguisherHeld = false;
        flameActive = false;
        mapOpen = false;
        finale = false;
        carDriving = false;
        winPending = false;
        winDelay = 0;
        coinPoints = 0;
        speedPoints = 0;
        itemPoints = 0;
        bonusPoints = 0;
        powerPoints = 0;
        // Starting countdown, step size and pickup bonus for every level.
        moveSpeed = 80;
        playerStep = 10;
        speedStep = 5;
        exitDelay = 0;
        exitPending = false;
        levelAdvanced = false;
        mazeState.loadLevel(levelNumber);
        int row = 0;
        // Every background cell shows tile number levelNumber from background.png. The finale
        // reuses tile 10.
        while (row < backgroundLayer.getRows()) {
            int column = 0;
            while (column < backgroundLayer.getColumns()) {
                if (levelNumber != 11) {
                    backgroundLayer.setCell(column, row, levelNumber);
                } else if (levelNumber == 11) {
                    backgroundLayer.setCell(column, row, levelNumber - 1);
                }
                ++column;
            }
            ++row;
        }
        row = 0;
        // Copies the grid that loadLevel left into the layer. updateTiles repeats this for room 0
        // with the swap sets and animated tiles applied.
        while (row < this.levelGrid.length) {
            int column = 0;
            while (column < this.levelGrid[row].length) {
                levelLayer.setCell(column, row, this.levelGrid[row][column]);
                ++column;
            }
            ++row;
        }
        // The finale has no maze. It drops the HUD and world layers, puts the finish picture and
        // cars into mapSprites, and cancels the previous level's timer.
        if (levelNumber == 11) {
            if (levelNumber == 11) {
                finale = true;
                cleared = true;
                carDriving = true;
                hudSprites.remove(clock);
                hudSprites.remove(tensDigit);
                hudSprites.remove(hundredsDigit);
                hudSprites.remove(onesDigit);
                // levelSprites is not used again for level 11: every later step that touches it is
                // limited to lower level numbers.
                levelSprites = null;
                worldView.remove(backgroundLayer);
                worldView.remove(levelLayer);
                worldView.remove(centerSprite);
                centerImage = null;
                finCar2.setFrameOrder(finCar2Frames);
                finCar.setFrameOrder(finCarFrames);
                // For example, 30 entries give 29 paint calls of driving before finCar2 takes
                // over.
                finishCountdown = finCarFrames.length - 1;
                mapSprites.add(finishSprite);
                mapSprites.setIndex(finishSprite, 0);
                mapSprites.add(finCar);
                mapSprites.setIndex(finCar, 0);
                mapSprites.add(finCar2);
                mapSprites.setIndex(finCar2, 0);
                levelTimer.cancel();
            }
        }
        // The centre images are loaded here for each level. A failure only prints a stack trace,
        // and the Sprite built below then has no image to use.
        try {
            if (levelNumber > 3 && levelNumber < 7) {
                centerGreenImage = Image.createImage("/img/centerGreen.png");
            }
            if (levelNumber > 6) {
                centerImage = Image.createImage("/img/center.png");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (levelNumber > 3 && levelNumber < 7) {
            // Green centre image split into two frames of half its width, for levels 4 to 6.
            greenCenterSprite = new Sprite(centerGreenImage, centerGreenImage.getWidth() / 2, centerGreenImage.getHeight());
            greenCenterSprite.setVisible(false);
        }
        if (levelNumber > 6) {
            // Centre image split into four frames of a quarter of its width, for level 7 and
            // above.
            centerSprite = new Sprite(centerImage, centerImage.getWidth() / 4, centerImage.getHeight());
            centerSprite.setVisible(false);
        }
        // The map image for levels 4 to 10. It is added to mapSprites only when toggleMap opens
        // the map.
        switch (levelNumber) {
            case 4: {
                levelMap4 = SpriteFactory.create("/Map/level_4.png", 1);
                levelMap4.setPosition(40, 40);
                break;
            }
            case 5: {
                levelMap5 = SpriteFactory.create("/Map/level_5.png", 1);
                levelMap5.setPosition(40, 40);
                break;
            }
            case 6: {
                levelMap6 = SpriteFactory.create("/Map/level_6.png", 1);
                levelMap6.setPosition(20, 40);
                break;
            }
            case 7: {
                levelMap7 = SpriteFactory.create("/Map/level_7.png", 1);
                levelMap7.setPosition(2, 40);
                break;
            }
            case 8: {
                levelMap8 = SpriteFactory.create("/Map/level_8.png", 1);
                levelMap8.setPosition(2, 40);
                break;
            }
            case 9: {
                levelMap9 = SpriteFactory.create("/Map/level_9.png", 1);
                levelMap9.setPosition(2, 40);
                break;
            }
            case 10: {
                levelMap10 = SpriteFactory.create("/Map/level_10.png", 1);
                levelMap10.setPosition(2, 40);
            }
        }
        // Collects the end-of-level picture. Each level shows the items earned so far; setIndex 0
        // puts money and the ring in front of the pieces added before them.
        switch (levelNumber) {
            case 1: {
                levelSprites.add(ffm4);
                levelSprites.add(ffm12);
                break;
            }
            case 2: {
                levelSprites.add(shirt);
                break;
            }
            case 3: {
                levelSprites.add(shirt);
                levelSprites.add(hat);
                break;
            }
            case 4: {
                levelSprites.add(shirt);
                levelSprites.add(hat);
                levelSprites.add(flowers);
                break;
            }
            case 5: {
                levelSprites.add(shirt);
                levelSprites.add(hat);
                levelSprites.add(flowers);
                levelSprites.add(money1);
                levelSprites.setIndex(money1, 0);
                levelSprites.add(money2);
                levelSprites.setIndex(money2, 0);
                break;
            }
            case 6: {
                levelSprites.add(shirt);
                levelSprites.add(hat);
                levelSprites.add(flowers);
                levelSprites.add(money1);
                levelSprites.setIndex(money1, 0);
                levelSprites.add(money2);
                levelSprites.setIndex(money2, 0);
                levelSprites.add(car);
                break;
            }
            case 7: {
                levelSprites.add(shirt);
                levelSprites.add(hat);
                levelSprites.add(flowers);
                levelSprites.add(money1);
                levelSprites.setIndex(money1, 0);
                levelSprites.add(money2);
                levelSprites.setIndex(money2, 0);
                levelSprites.add(car);
                levelSprites.add(house);
                break;
            }
            case 8: {
                levelSprites.add(shirt);
                levelSprites.add(hat);
                levelSprites.add(flowers);
                levelSprites.add(money1);
                levelSprites.setIndex(money1, 0);
                levelSprites.add(money2);
                levelSprites.setIndex(money2, 0);
                levelSprites.add(car);
                levelSprites.add(house);
                levelSprites.add(endRing);
                levelSprites.setIndex(endRing, 0);
                break;
            }
            case 9: {
                levelSprites.add(meet);
                levelSprites.setIndex(meet, 0);
            }
        }
        // Press images appear in the end picture for levels 1 to 9, and the base outfit pieces for
        // levels 1 to 8.
        if (levelNumber < 10) {
            levelSprites.add(press1);
            levelSprites.add(press2);
        }
        if (levelNumber < 9) {
            levelSprites.add(pants);
            levelSprites.add(ffm1);
            levelSprites.add(ffm2);
            levelSprites.add(ffm3);
            levelSprites.add(ffm5);
            levelSprites.add(ffm6);
            levelSprites.add(ffm7);
            levelSprites.add(ffm8);
            levelSprites.add(ffm9);
            levelSprites.add(ffm10);
            levelSprites.add(ffm11);
        }
        // The player and the start-screen pieces share the actor layer, so they scroll with the
        // room.
        if (levelNumber != 11) {
            actorLayer.add(player);
            actorLayer.add(startFrame1);
            actorLayer.add(startFrame2);
            actorLayer.add(startFrame3);
            actorLayer.add(startFrame5);
            actorLayer.add(startFrame4);
            actorLayer.add(startFrame1Again);
            actorLayer.add(startFrame2Again);
        }
        if (levelNumber == 10) {
            actorLayer.add(flame);
            actorLayer.add(extinguisher);
            actorLayer.add(endRoom);
        }
        // The tile layer goes first, then the centre sprite, then the background.
        worldView.append(levelLayer);
        if (levelNumber > 3 && levelNumber < 7) {
            worldView.append(greenCenterSprite);
        }
        if (levelNumber > 6) {
            worldView.append(centerSprite);
        }
        worldView.append(backgroundLayer);
        if (levelNumber != 11) {
            overlaySprites.add(gameOver1);
            overlaySprites.add(gameOver2);
            overlaySprites.add(gameOver3);
            overlaySprites.add(gameOver4);
            hudSprites.add(hundredsDigit);
            hudSprites.add(tensDigit);
            hudSprites.add(onesDigit);
            hudSprites.add(clock);
        }
        // Forces the first key press to set a walking frame order.
        lastDirection = -1;
        // Loads room 0 with the start-screen pieces visible.
        updateTiles();
        // A timer left from an earlier level is stopped before a new one starts, so only one
        // countdown runs at a time.
        if (levelTimer != null) {
            levelTimer.cancel();
        }
        levelTimer = new Timer();
        // The first tick runs at once, then one every 1000 ms. The timer is registered so that
        // code outside this class can find it.
        levelTimer.schedule(new LevelTimerTask(this), 0L, 1000L);
        TimerRegistry.getInstance().register(levelTimer);
        ready = true;
    }

    /**
     * Positions are fixed screen coordinates in the end picture.
     */
    private void loadPressImages() {
        press1 = SpriteFactory.create("/cut_img/press1.png", 1);
        press2 = SpriteFactory.create("/cut_img/press2.png", 1);
        press1.setPosition(71, 271);
        press2.setPosition(45, 294);
    }

    private void loadFfmImages() {
        ffm1 = SpriteFactory.create("/cut_img/FFM_1.png", 1);
        ffm2 = SpriteFactory.create("/cut_img/FFM_2.png", 1);
        ffm3 = SpriteFactory.create("/cut_img/FFM_3.png", 1);
        ffm5 = SpriteFactory.create("/cut_img/FFM_5.png", 1);
        ffm6 = SpriteFactory.create("/cut_img/FFM_6.png", 1);
        ffm7 = SpriteFactory.create("/cut_img/FFM_7.png", 1);
        ffm8 = SpriteFactory.create("/cut_img/FFM_8.png", 1);
        ffm9 = SpriteFactory.create("/cut_img/FFM_9.png", 1);
        ffm10 = SpriteFactory.create("/cut_img/FFM_10.png", 1);
        ffm11 = SpriteFactory.create("/cut_img/FFM_11.png", 1);
        ffm1.setPosition(101, 87);
        ffm2.setPosition(80, 101);
        ffm3.setPosition(101, 116);
        ffm5.setPosition(83, 152);
        ffm6.setPosition(188, 185);
        ffm7.setPosition(178, 185);
        ffm8.setPosition(161, 219);
        ffm9.setPosition(157, 189);
        ffm10.setPosition(117, 239);
        ffm11.setPosition(94, 225);
    }

    private void loadPantsImage() {
        pants = SpriteFactory.create("/end_level_img/pants.png", 2);
        pants.setPosition(101, 194);
    }

    private void loadShirtImage() {
        shirt = SpriteFactory.create("/end_level_img/shirt.png", 2);
        shirt.setPosition(92, 135);
    }

    private void loadHatImage() {
        hat = SpriteFactory.create("/end_level_img/hat.png", 2);
        hat.setPosition(100, 63);
    }

    private void loadFlowersImage() {
        flowers = SpriteFactory.create("/end_level_img/flowers.png", 2);
        flowers.setPosition(28, 147);
    }

    private void loadMoney1Image() {
        money1 = SpriteFactory.create("/end_level_img/money1.png", 2);
        money1.setPosition(112, 180);
    }

    private void loadMoney2Image() {
        money2 = SpriteFactory.create("/end_level_img/money2.png", 2);
        money2.setPosition(130, 195);
    }

    private void loadCarImage() {
        car = SpriteFactory.create("/end_level_img/car.png", 2);
        car.setPosition(162, 212);
    }

    private void loadHouseImage() {
        house = SpriteFactory.create("/end_level_img/house.png", 2);
        house.setPosition(140, 95);
    }

    /**
     * In state 0 it draws the level-select list and returns. Otherwise it draws the game frame and
     * also advances the game: animations, collisions, input, room changes and the game-over and
     * finale sequences all run from here once per frame.
     */
    public final void paint(Graphics g) {
        if (GameState.getInstance().getState() == 0) {
            g.setColor(0);
            g.fillRect(0, 0, Viewport.getInstance().getContentWidth(), Viewport.getInstance().getContentHeight());
            int n = 0;
            TextRenderer.getInstance().setRenderMode(2);
            // Centres the widest expected row: icon width, plus the width of "Level N - 0", plus 5
            // pixels of slack.
            int n3 = (Viewport.getInstance().getContentWidth() - ImageCache.getInstance().get("/img/1.png").getWidth() - TextRenderer.getInstance().stringWidth("Level N - 0") - 5) / 2;
            // Centres all ten rows, each one icon high plus one pixel. For instance, with a
            // 320-pixel content height and a 15-pixel icon, drawing starts at y = (320 - 16 * 10)
            // / 2 = 80.
            int n5 = (Viewport.getInstance().getContentHeight() - (ImageCache.getInstance().get("/img/1.png").getHeight() + 1) * levelCount) / 2;
            int n6 = 0;
            while (n6 < levelCount) {
                StringBuffer stringBuffer = new StringBuffer("Level ").append(n6 + 1);
                // In ad mode 0, levels 4 to 10 show "BUY" instead of a stored score. keyPressed
                // also blocks starting them.
                if (AdCache.getInstance().getMode() == 0 && n6 > 2) {
                    stringBuffer.append(" - ").append("BUY");
                } else {
                    stringBuffer.append(" - ").append(GameScreen.getLevelScore(n6 + 1));
                }
                Image image;
                // Locked rows (index at or past unlockedLevels) use icon 1, the selected row uses
                // icon 3 with an outline, and the rest use icon 2. For example, with 3 levels
                // unlocked and currentLevel 1, row 1 is outlined, rows 0 and 2 use icon 2, and
                // rows 3 to 9 use icon 1.
                if (n6 >= ((MidletMaze)MidletMaze.getInstance()).unlockedLevels) {
                    image = ImageCache.getInstance().get("/img/1.png");
                    g.setColor(8421504);
                } else if (currentLevel == n6) {
                    image = ImageCache.getInstance().get("/img/3.png");
                    g.setColor(16711680);
                } else {
                    image = ImageCache.getInstance().get("/img/2.png");
                    g.setColor(16777215);
                }
                g.drawImage(image, n3, n5 + n, 0);
                if (currentLevel == n6) {
                    g.drawRect(n3, n5 + n, image.getWidth(), image.getHeight());
                }
                TextRenderer.getInstance().drawText(g, stringBuffer.toString(), n3 + image.getWidth() + 3, n5 + n + 2);
                n += image.getHeight() + 1;
                ++n6;
            }
            g.setColor(16777215);
            return;
        }
        // Centres the content area inside the view before any game drawing.
        g.translate((Viewport.getInstance().getViewWidth() - Viewport.getInstance().getContentWidth()) / 2, (Viewport.getInstance().getViewHeight() - Viewport.getInstance().getContentHeight()) / 2);
        g.setColor(21056);
        g.fillRect(0, 0, Viewport.getInstance().getContentWidth(), Viewport.getInstance().getContentHeight());
        // Both scrolling layers follow the player before anything is drawn, so the room and its
        // sprites stay aligned.
        worldView.focusOn(player.getX(), player.getY());
        worldView.updateViewport();
        worldView.applyViewport();
        actorLayer.focusOn(player.getX(), player.getY());
        actorLayer.updateViewport();
        actorLayer.applyViewport();
        actorLayer.paint(g, 0, 0);
        worldView.paint(g, 0, 0);
        // Each of the five animated tiles steps one entry per frame. Since every id is repeated
        // three times, the visible image changes every third frame.
        ++animIndexA;
        if (animIndexA > animSeqA.length - 1) {
            animIndexA = 0;
        }
        levelLayer.setAnimatedTile(animTileA, animSeqA[animIndexA]);
        ++animIndexB;
        if (animIndexB > animSeqB.length - 1) {
            animIndexB = 0;
        }
        levelLayer.setAnimatedTile(animTileB, animSeqB[animIndexB]);
        ++animIndexC;
        if (animIndexC > animSeqC.length - 1) {
            animIndexC = 0;
        }
        levelLayer.setAnimatedTile(animTileC, animSeqC[animIndexC]);
        ++animIndexD;
        if (animIndexD > animSeqD.length - 1) {
            animIndexD = 0;
        }
        levelLayer.setAnimatedTile(animTileD, animSeqD[animIndexD]);
        ++animIndexE;
        if (animIndexE > animSeqE.length - 1) {
            animIndexE = 0;
        }
        levelLayer.setAnimatedTile(animTileE, animSeqE[animIndexE]);
        // Level 9 choice sprites: selectA appears in room 15, selectC in room 1 and selectB in
        // room 12. In any other room, selectB and selectC are parked at (-50, -50) and the words
        // are hidden.
        if (levelNumber == 9) {
            actorLayer.add(words);
            actorLayer.setIndex(words, 0);
            if (mazeIndex == 15) {
                selectA.setPosition(90, 50);
                actorLayer.add(selectA);
                actorLayer.setIndex(selectA, 0);
                selectA.nextFrame();
            } else {
                selectA.setPosition(-50, -50);
            }
            switch (mazeIndex) {
                case 1: {
                    selectC.setPosition(100, 50);
                    actorLayer.add(selectC);
                    actorLayer.setIndex(selectC, 0);
                    selectC.nextFrame();
                    break;
                }
                case 12: {
                    selectB.setPosition(100, 50);
                    actorLayer.add(selectB);
                    actorLayer.setIndex(selectB, 0);
                    selectB.nextFrame();
                    break;
                }
                default: {
                    words.setVisible(false);
                    selectC.setPosition(-50, -50);
                    selectB.setPosition(-50, -50);
                }
            }
            // Touching selectB or selectC shows the matching words image and undoes the player's
            // last step, so the sprite acts as a wall.
            if (player.collidesWithSprite(selectB, true)) {
                words.setFrame(0);
                words.setPosition(25, 20);
                words.setVisible(true);
                player.move(-playerDx, -playerDy);
            }
            if (player.collidesWithSprite(selectC, true)) {
                words.setFrame(1);
                words.setPosition(135, 20);
                words.setVisible(true);
                player.move(-playerDx, -playerDy);
            }
        }
        // Each decoration appears only in its own room and is parked off screen elsewhere, so its
        // collision area cannot be met in other rooms.
        if (levelNumber == 8) {
            if (mazeIndex == 14) {
                ring.setPosition(108, 43);
                actorLayer.add(ring);
                actorLayer.setIndex(ring, 0);
                ring.nextFrame();
            } else {
                ring.setPosition(-50, -50);
            }
        }
        if (levelNumber == 7) {
            if (mazeIndex == 3) {
                home.setPosition(106, 50);
                actorLayer.add(home);
                actorLayer.setIndex(home, 0);
                home.nextFrame();
            } else {
                home.setPosition(-50, -50);
            }
        }
        if (levelNumber == 6) {
            if (mazeIndex == 1) {
                avto.setPosition(40, 135);
                actorLayer.add(avto);
                actorLayer.setIndex(avto, 0);
                avto.nextFrame();
            } else {
                avto.setPosition(-50, -50);
            }
        }
        // Levels 4 to 6 show the green centre in rooms 5 and 6. Level 7 shows the four-frame
        // centre in rooms 4, 5, 8 and 9. Levels 8 and up use rooms 5, 6, 9 and 10, each room with
        // its own frame and corner.
        if (levelNumber > 3 && levelNumber < 7) {
            if (mazeIndex == 5) {
                greenCenterSprite.setVisible(true);
                greenCenterSprite.setFrame(0);
                greenCenterSprite.setPosition(15, 191);
            } else if (mazeIndex == 6) {
                greenCenterSprite.setVisible(true);
                greenCenterSprite.setFrame(1);
                greenCenterSprite.setPosition(10, 15);
            } else {
                greenCenterSprite.setVisible(false);
            }
        }
        if (levelNumber == 7) {
            if (mazeIndex == 4) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(0);
                centerSprite.setPosition(117, 191);
            } else if (mazeIndex == 5) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(2);
                centerSprite.setPosition(117, 15);
            } else if (mazeIndex == 8) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(1);
                centerSprite.setPosition(15, 191);
            } else if (mazeIndex == 9) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(3);
                centerSprite.setPosition(15, 15);
            } else {
                centerSprite.setVisible(false);
            }
        }
        if (levelNumber > 7) {
            if (mazeIndex == 5) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(0);
                centerSprite.setPosition(117, 191);
            } else if (mazeIndex == 6) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(2);
                centerSprite.setPosition(117, 15);
            } else if (mazeIndex == 9) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(1);
                centerSprite.setPosition(15, 191);
            } else if (mazeIndex == 10) {
                centerSprite.setVisible(true);
                centerSprite.setFrame(3);
                centerSprite.setPosition(15, 15);
            } else {
                centerSprite.setVisible(false);
            }
        }
        // Level 10: the extinguisher shows in room 12, and the flame and end room in room 14.
        if (levelNumber == 10) {
            if (mazeIndex == 12) {
                extinguisher.setPosition(150, 80);
                extinguisher.setVisible(true);
                extinguisher.nextFrame();
            } else {
                extinguisher.setVisible(false);
            }
            if (mazeIndex == 14) {
                endRoom.setVisible(true);
                flame.setVisible(true);
                flame.nextFrame();
                // The burst counts down one per frame from 17. At zero the flame is moved off
                // screen, which stops it blocking the player.
                if (flameActive) {
                    --flameTimer;
                    if (flameTimer <= 0) {
                        flame.setPosition(-60, -60);
                        flameActive = false;
                    }
                }
            } else {
                flame.setVisible(false);
                endRoom.setVisible(false);
            }
            // Picking up the extinguisher takes it out of the actor layer and arms the next touch
            // of the flame.
            if (player.collidesWithSprite(extinguisher, true)) {
                actorLayer.remove(extinguisher);
                extinguisherHeld = true;
            }
            // The flame always pushes the player back. Only a touch made while holding the
            // extinguisher starts the burst.
            if (player.collidesWithSprite(flame, true)) {
                if (extinguisherHeld) {
                    extinguisherHeld = false;
                    flame.setFrameOrder(flameBurstFrames);
                    flameTimer = flameBurstFrames.length - 1;
                    flameActive = true;
                }
                player.move(-playerDx, -playerDy);
            }
        }
        // Finale: finCar drives for finishCountdown frames, then finCar2 replaces it.
        if (finale) {
            mapSprites.paint(g, 0, 0);
            if (levelNumber == 11) {
                finCar2.nextFrame();
                finCar.nextFrame();
                if (carDriving) {
                    --finishCountdown;
                    // The car moves in steps as the countdown falls. From 19 down to 10 it sits at
                    // (106, 117), from 9 down to 1 at (95, 125), and at 0 the drive ends.
                    if (finishCountdown > 9 && finishCountdown < 20) {
                        finCar.setPosition(106, 117);
                    }
                    if (finishCountdown > 0 && finishCountdown < 10) {
                        finCar.setPosition(95, 125);
                    }
                    if (finishCountdown <= 0) {
                        carDriving = false;
                    }
                } else if (!carDriving) {
                    finCar.setVisible(false);
                    finCar2.setVisible(true);
                }
                // Set every finale frame. onTick waits more than 120 of its own calls before
                // showing the win screen.
                winPending = true;
            }
        }
        if (inPlay) {
            // While the map is open, toggleMap is called every frame and movement is not read.
            if (!mapClosed) {
                toggleMap();
                mapSprites.paint(g, 0, 0);
            } else {
                actorLayer.paint(g, 0, 0);
                // The countdown reaching 0 shows the game-over images for five timer ticks (0 to
                // -4). At -5 the next frame records the summed best scores for the current
                // GameState level and opens the game-over screen.
                if (moveSpeed <= 0 && moveSpeed >= -4) {
                    mapShown = true;
                    computeScore();
                    g.setColor(21056);
                    g.fillRect(0, 0, Viewport.getInstance().getContentWidth(), Viewport.getInstance().getContentHeight());
                    overlaySprites.paint(g, 0, 0);
                    gameOver1.setVisible(true);
                    gameOver2.setVisible(true);
                    gameOver3.setVisible(true);
                    gameOver4.setVisible(true);
                } else if (moveSpeed == -5) {
                    levelTimer.cancel();
                    int levelIndex = GameState.getInstance().getState();
                    GameState.getInstance().getLevel(levelIndex).setScore(totalScore());
                    GameState.getInstance().getLevel(levelIndex).complete();
                    ActionCommand action = new ActionCommand(this, "OPENMENU", "gameoverscreen");
                    action.run();
                }
                // Movement stops in the finale and after time runs out, but tile checks still run.
                if (!cleared && !mapShown) {
                    handleInput();
                }
                // Runs every frame with the last playerDx and playerDy, not only on frames where a
                // key moved the player.
                checkTileTransitions();
            }
        } else {
            // End-of-level picture shown after a wall-set tile. The level's new item animates, and
            // the previous level's item is pinned to frame 0.
            g.setColor(21056);
            g.fillRect(0, 0, Viewport.getInstance().getContentWidth(), Viewport.getInstance().getContentHeight());
            levelSprites.paint(g, 0, 0);
            g.setColor(255, 255, 255);
            TextRenderer.getInstance().setRenderMode(0);
            TextRenderer.getInstance().drawText(g, new StringBuffer().append("YourScore - ").append(levelScore).toString(), 5, 5);
            switch (levelNumber) {
                case 1: {
                    pants.nextFrame();
                    break;
                }
                case 2: {
                    pants.setFrame(0);
                    shirt.setVisible(true);
                    shirt.nextFrame();
                    break;
                }
                case 3: {
                    shirt.setFrame(0);
                    shirt.setVisible(true);
                    hat.setVisible(true);
                    hat.nextFrame();
                    break;
                }
                case 4: {
                    shirt.setVisible(true);
                    hat.setFrame(0);
                    hat.setVisible(true);
                    flowers.nextFrame();
                    flowers.setVisible(true);
                    break;
                }
                case 5: {
                    shirt.setVisible(true);
                    hat.setVisible(true);
                    flowers.setFrame(0);
                    flowers.setVisible(true);
                    money1.nextFrame();
                    money2.nextFrame();
                    money1.setVisible(true);
                    money2.setVisible(true);
                    break;
                }
                case 6: {
                    shirt.setVisible(true);
                    hat.setVisible(true);
                    flowers.setVisible(true);
                    money1.setFrame(0);
                    money2.setFrame(0);
                    money1.setVisible(true);
                    money2.setVisible(true);
                    car.nextFrame();
                    car.setVisible(true);
                    break;
                }
                case 7: {
                    shirt.setVisible(true);
                    hat.setVisible(true);
                    flowers.setVisible(true);
                    money1.setVisible(true);
                    money2.setVisible(true);
                    car.setFrame(0);
                    car.setVisible(true);
                    house.nextFrame();
                    house.setVisible(true);
                    break;
                }
                case 8: {
                    shirt.setVisible(true);
                    hat.setVisible(true);
                    flowers.setVisible(true);
                    money1.setVisible(true);
                    money2.setVisible(true);
                    car.setVisible(true);
                    house.setFrame(0);
                    house.setVisible(true);
                    endRing.nextFrame();
                    endRing.setVisible(true);
                    break;
                }
                case 9: {
                    meet.setVisible(true);
                    meet.nextFrame();
                    break;
                }
            }
        }
        // The HUD is drawn only while the maze is in play and the countdown has not run out.
        if (inPlay && !mapShown) {
            hudSprites.paint(g, 0, 0);
        }
    }

    /**
     * Reads the pressed-key bits and handles at most one direction per frame, in the order 0x40,
     * 2, 4, 0x20. It moves the player by playerStep, records the leading-edge cell in currentCell,
     * and calls collectItem at three points along that edge. Walls are checked afterwards in
     * checkTileTransitions, so items on a cell the player is pushed back from are still collected.
     */
    private void handleInput() {
        int offset = 0;
        int keys;
        // Bit 0x40 moves the player towards larger y. Its probes sit on the sprite's bottom edge.
        if (((keys = this.getPressedKeys()) & 0x40) != 0) {
            this.playerDx = 0;
            this.playerDy = playerStep;
            // The frame order is replaced only when Utils.isDifferent reports a change from
            // lastDirection, and lastDirection then records the new code.
            if (Utils.isDifferent(0, lastDirection)) {
                this.player.setFrameOrder(upFrames);
                lastDirection = 0;
            }
            this.player.move(this.playerDx, this.playerDy);
            // The leading-edge cell uses the middle of the edge. For example, a player at (40, 60)
            // that is 30 pixels square gives the point (55, 90), which is cell {6, 3}.
            this.currentCell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth() / 2, this.player.getY() + this.player.getHeight(), 15, 15);
            this.player.nextFrame();
            // Probes at -12, 0 and +12 pixels along the edge, three in all, so items near either
            // side of the sprite are also picked up. Every probe must stay inside the 21 by 16
            // grid.
            offset = -12;
            while (offset < 13) {
                int[] cell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth() / 2 + offset, this.player.getY() + this.player.getHeight(), 15, 15);
                this.collectItem(cell[0], cell[1]);
                offset += 12;
            }
            mazeFree = false;
            return;
        }
        // Bit 2 moves the player towards smaller y, with probes on the top edge.
        if ((keys & 2) != 0) {
            this.playerDx = 0;
            this.playerDy = -playerStep;
            if (Utils.isDifferent(1, lastDirection)) {
                this.player.setFrameOrder(downFrames);
                lastDirection = 1;
            }
            this.player.move(this.playerDx, this.playerDy);
            this.currentCell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth() / 2, this.player.getY(), 15, 15);
            this.player.nextFrame();
            offset = -12;
            while (offset < 13) {
                int[] cell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth() / 2 + offset, this.player.getY(), 15, 15);
                this.collectItem(cell[0], cell[1]);
                offset += 12;
            }
            mazeFree = false;
            return;
        }
        // Bit 4 moves the player towards smaller x, with probes on the left edge.
        if ((keys & 4) != 0) {
            this.playerDx = -playerStep;
            this.playerDy = 0;
            if (Utils.isDifferent(2, lastDirection)) {
                this.player.setFrameOrder(leftFrames);
                lastDirection = 2;
            }
            this.player.move(this.playerDx, this.playerDy);
            this.currentCell = GameScreen.tileIndexAt(this.player.getX(), this.player.getY() + this.player.getHeight() / 2, 15, 15);
            this.player.nextFrame();
            offset = -12;
            while (offset < 13) {
                int[] cell = GameScreen.tileIndexAt(this.player.getX(), this.player.getY() + this.player.getHeight() / 2 + offset, 15, 15);
                this.collectItem(cell[0], cell[1]);
                offset += 12;
            }
            mazeFree = false;
            return;
        }
        // Bit 0x20 moves the player towards larger x, with probes on the right edge.
        if ((keys & 0x20) != 0) {
            this.playerDx = playerStep;
            this.playerDy = 0;
            if (Utils.isDifferent(3, lastDirection)) {
                this.player.setFrameOrder(rightFrames);
                lastDirection = 3;
            }
            this.player.move(this.playerDx, this.playerDy);
            this.currentCell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth(), this.player.getY() + this.player.getHeight() / 2, 15, 15);
            this.player.nextFrame();
            offset = -12;
            while (offset < 13) {
                int[] cell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth(), this.player.getY() + this.player.getHeight() / 2 + offset, 15, 15);
                this.collectItem(cell[0], cell[1]);
                offset += 12;
            }
            mazeFree = false;
        }
    }

    /**
     * Loads room mazeIndex into levelGrid, applies any swap sets already earned, and copies the
     * result into levelLayer. Static ids 29, 30, 31, 35 and 228 are turned into the matching
     * animated tiles as it copies.
     */
    private void updateTiles() {
        // The start picture belongs only to room 0.
        if (mazeIndex == 0) {
            startFrame1.setVisible(true);
            startFrame2.setVisible(true);
            startFrame3.setVisible(true);
            startFrame5.setVisible(true);
            startFrame4.setVisible(true);
            startFrame1Again.setVisible(true);
            startFrame2Again.setVisible(true);
        } else {
            startFrame1.setVisible(false);
            startFrame2.setVisible(false);
            startFrame3.setVisible(false);
            startFrame5.setVisible(false);
            startFrame4.setVisible(false);
            startFrame1Again.setVisible(false);
            startFrame2Again.setVisible(false);
        }
        // Everything below reads levelGrid as it stands after loadRoom.
        mazeState.loadRoom(mazeIndex);
        int row = 0;
        while (row < this.levelGrid.length) {
            int column = 0;
            while (column < this.levelGrid[row].length) {
                // The swaps change levelGrid itself, so collectItem and the wall checks see the
                // opened cells too. They apply to every room loaded after the flag is set.
                if (swapSetA) {
                    if (this.levelGrid[row][column] == 175) {
                        this.levelGrid[row][column] = 66;
                    }
                    if (this.levelGrid[row][column] == 60) {
                        this.levelGrid[row][column] = 67;
                    }
                    if (this.levelGrid[row][column] == 61) {
                        this.levelGrid[row][column] = 68;
                    }
                    if (this.levelGrid[row][column] == 176) {
                        this.levelGrid[row][column] = 69;
                    }
                }
                if (swapSetB) {
                    if (this.levelGrid[row][column] == 171) {
                        this.levelGrid[row][column] = 163;
                    }
                    if (this.levelGrid[row][column] == 62) {
                        this.levelGrid[row][column] = 164;
                    }
                    if (this.levelGrid[row][column] == 63) {
                        this.levelGrid[row][column] = 165;
                    }
                    if (this.levelGrid[row][column] == 172) {
                        this.levelGrid[row][column] = 166;
                    }
                }
                if (swapSetC) {
                    if (this.levelGrid[row][column] == 173) {
                        this.levelGrid[row][column] = 167;
                    }
                    if (this.levelGrid[row][column] == 64) {
                        this.levelGrid[row][column] = 168;
                    }
                    if (this.levelGrid[row][column] == 65) {
                        this.levelGrid[row][column] = 169;
                    }
                    if (this.levelGrid[row][column] == 174) {
                        this.levelGrid[row][column] = 170;
                    }
                }
                levelLayer.setCell(column, row, this.levelGrid[row][column]);
                // Only the layer cell is replaced. The grid keeps the static id, which collectItem
                // and the exit checks compare against.
                if (levelLayer.getCell(column, row) == 29) {
                    levelLayer.setCell(column, row, animTileA);
                }
                if (levelLayer.getCell(column, row) == 30) {
                    levelLayer.setCell(column, row, animTileB);
                }
                if (levelLayer.getCell(column, row) == 31) {
                    levelLayer.setCell(column, row, animTileC);
                }
                if (levelLayer.getCell(column, row) == 35) {
                    levelLayer.setCell(column, row, animTileD);
                }
                if (levelLayer.getCell(column, row) == 228) {
                    levelLayer.setCell(column, row, animTileE);
                }
                ++column;
            }
            ++row;
        }
    }

    /**
     * Blocks movement into solid tiles and changes rooms. It builds an inset hit box, probes eight
     * points one further step ahead, and undoes the last step if any probe lands on a solid tile.
     * Otherwise, it compares the tile at currentCell with the four exit sets.
     */
    private void checkTileTransitions() {
        boolean blocked = false;
        // The hit box is inset 10 pixels on every side. For a 30 by 30 sprite at (40, 60) moving
        // right by 10, the box is (50, 70), 10 by 10, and its right probes fall at x = 70, column
        // 4.
        int boxX = this.player.getX() + 10;
        int boxY = this.player.getY() + 10;
        int boxWidth = this.player.getWidth() - 20;
        int boxHeight = this.player.getHeight() - 20;
        int dx = this.playerDx;
        int dy = this.playerDy;
        int[][] grid = this.levelGrid;
        int tileSize = 15;
        // The first four probes are the box corners shifted by dx, and the last four are the
        // corners shifted by dy. Each is stored as {column, row} and then read as
        // grid[row][column].
        int[][] probes = new int[][]{
            {
                (boxX + dx) / tileSize, boxY / tileSize
            }, {
                (boxX + dx) / tileSize, (boxY + boxHeight) / tileSize
            }, {
                (boxX + dx + boxWidth) / tileSize, boxY / tileSize
            }, {
                (boxX + dx + boxWidth) / tileSize, (boxY + boxHeight) / tileSize
            }, {
                boxX / tileSize, (boxY + dy) / tileSize
            }, {
                (boxX + boxWidth) / tileSize, (boxY + dy) / tileSize
            }, {
                (boxX + boxWidth) / tileSize, (boxY + dy + boxHeight) / tileSize
            }, {
                boxX / tileSize, (boxY + dy + boxHeight) / tileSize
            }
        };
        int i = 0;
        int solidCount = this.solidTiles.length;
        // Any match in any probe sets blocked. The loops do not stop early, so the result is the
        // same whatever the order.
        while (i < solidCount) {
            int probeCount = probes.length;
            int j = 0;
            while (j < probeCount) {
                int column = probes[j][0];
                if (grid[probes[j][1]][column] == this.solidTiles[i]) {
                    blocked = true;
                }
                ++j;
            }
            ++i;
        }
        if (!blocked) {
            i = 0;
            // Each exit saves the room being left under its old index before mazeIndex changes. It
            // then repositions the player near the opposite edge, recomputes currentCell and loads
            // the new room.
            while (i < this.leftTiles.length) {
                if (this.levelGrid[this.currentCell[0]][this.currentCell[1]] == this.leftTiles[i]) {
                    this.mazeState.saveRoom(this.mazeIndex);
                    // Entry points are 17 pixels from the near edge, 30 pixels from the far right
                    // edge and 40 pixels from the bottom, measured against the background size.
                    this.player.setPosition(17, this.player.getY());
                    this.currentCell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth(), this.player.getY() + this.player.getHeight() / 2, 15, 15);
                    this.mazeIndex += 4;
                    this.updateTiles();
                }
                ++i;
            }
            i = 0;
            while (i < this.upTiles.length) {
                if (this.levelGrid[this.currentCell[0]][this.currentCell[1]] == this.upTiles[i]) {
                    this.mazeState.saveRoom(this.mazeIndex);
                    this.player.setPosition(this.player.getX(), 17);
                    this.currentCell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth() / 2, this.player.getY() + this.player.getHeight(), 15, 15);
                    ++this.mazeIndex;
                    this.updateTiles();
                }
                ++i;
            }
            i = 0;
            while (i < this.downTiles.length) {
                if (this.levelGrid[this.currentCell[0]][this.currentCell[1]] == this.downTiles[i]) {
                    this.mazeState.saveRoom(this.mazeIndex);
                    this.player.setPosition(this.player.getX(), this.backgroundLayer.getHeight() - 40);
                    this.currentCell = GameScreen.tileIndexAt(this.player.getX() + this.player.getWidth() / 2, this.player.getY(), 15, 15);
                    --this.mazeIndex;
                    this.updateTiles();
                }
                ++i;
            }
            i = 0;
            while (i < this.rightTiles.length) {
                if (this.levelGrid[this.currentCell[0]][this.currentCell[1]] == this.rightTiles[i]) {
                    this.mazeState.saveRoom(this.mazeIndex);
                    this.player.setPosition(this.backgroundLayer.getWidth() - 30, this.player.getY());
                    this.currentCell = GameScreen.tileIndexAt(this.player.getX(), this.player.getY() + this.player.getHeight() / 2, 15, 15);
                    this.mazeIndex -= 4;
                    this.updateTiles();
                }
                ++i;
            }
        } else {
            // Undoes exactly the step handleInput made, using the stored playerDx and playerDy.
            this.player.move(-this.playerDx, -this.playerDy);
        }
    }

    /**
     * Handles one grid cell reached by a probe. Wall-set tiles end the level, pickups add time or
     * score, tile 194 moves to the next level, and tiles 32, 53, 54 and 33 unlock swaps or open
     * the map. Each match sets the grid cell to 0 and copies that into levelLayer, so an item is
     * taken only once.
     */
    private void collectItem(int row, int column) {
        int i = 0;
        while (i < this.wallTiles.length) {
            // A wall-set tile ends the level: inPlay goes false and exitPending starts the exit
            // countdown in onTick(). The best score for this level is stored only if it beats the
            // saved one.
            if (this.levelGrid[row][column] == this.wallTiles[i]) {
                // Adds the time left to the score. For example, 47 remaining gives 329 points
                // through the factor of 7 in computeScore.
                this.levelGrid[row][column] = 0;
                this.itemPoints += 285;
                this.speedPoints += this.moveSpeed;
                this.inPlay = false;
                this.exitPending = true;
                this.computeScore();
                GameScreen.saveScore(this.levelNumber, this.levelScore);
                this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            }
            ++i;
        }
        i = 0;
        while (i < this.pickupTiles.length) {
            if (this.levelGrid[row][column] == this.pickupTiles[i]) {
                this.levelGrid[row][column] = 0;
                // Locks on this screen, which is the same lock decrementMoveSpeed takes on the
                // timer thread, so an increment and a tick cannot lose each other's update.
                synchronized (this) {
                    this.moveSpeed += this.speedStep;
                }
                this.coinPoints += 10;
                this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            }
            ++i;
        }
        // Tile 194 moves straight to the next level without the end picture. In level 10 it also
        // takes down the room layers and the end-room sprites.
        if (this.levelGrid[row][column] == 194) {
            this.levelGrid[row][column] = 0;
            this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            if (levelNumber == 10) {
                this.worldView.remove(this.backgroundLayer);
                this.worldView.remove(this.levelLayer);
                this.worldView.remove(this.centerSprite);
                this.centerImage = null;
                this.actorLayer.remove(this.endRoom);
                this.actorLayer.remove(this.flame);
            }
            if (!this.levelAdvanced) {
                ++this.currentLevel;
                // The score is kept before the next level is asked for, as that level may start
                // (and set levelNumber) on the loader's thread before this one goes on.
                this.computeScore();
                GameScreen.saveScore(this.levelNumber, this.levelScore);
                ActionCommand action = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                action.run();
                this.levelAdvanced = true;
            }
            return;
        }
        // Tile 35 makes every later step one pixel longer, plus 8 coin points.
        if (this.levelGrid[row][column] == 35) {
            this.levelGrid[row][column] = 0;
            this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            ++this.playerStep;
            this.coinPoints += 8;
            return;
        }
        if (this.levelGrid[row][column] == 228) {
            this.levelGrid[row][column] = 0;
            this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            synchronized (this) {
                // Adds four times speedStep, which is 20 with the starting value, and 40 coin
                // points.
                this.moveSpeed += this.speedStep << 2;
            }
            this.coinPoints += 40;
            return;
        }
        // Tiles 32, 54 and 53 each turn on one swap set and give 11, 12 or 13 power points. The
        // swap takes effect the next time a room is loaded.
        if (this.levelGrid[row][column] == 32) {
            this.levelGrid[row][column] = 0;
            this.swapSetA = true;
            this.powerPoints += 11;
            this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            return;
        }
        if (this.levelGrid[row][column] == 54) {
            this.levelGrid[row][column] = 0;
            this.swapSetC = true;
            this.powerPoints += 12;
            this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            return;
        }
        if (this.levelGrid[row][column] == 53) {
            this.levelGrid[row][column] = 0;
            this.swapSetB = true;
            this.powerPoints += 13;
            this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
            return;
        }
        // Tile 33 opens the map at once, adds twice speedStep to the countdown and gives 17 bonus
        // points.
        if (this.levelGrid[row][column] == 33) {
            this.levelGrid[row][column] = 0;
            this.mapClosed = false;
            this.toggleMap();
            synchronized (this) {
                this.moveSpeed += this.speedStep << 1;
            }
            this.bonusPoints += 17;
            this.levelLayer.setCell(column, row, this.levelGrid[row][column]);
        }
    }

    /**
     * The first call after the map is requested adds the level's map image and the arrow to
     * mapSprites. Each later call animates the arrow and lets exitLevel close the map when the key
     * is pressed.
     */
    private void toggleMap() {
        if (!mapOpen) {
            mapOpen = true;
            int level = 0;
            // Scans every entry but only uses the one whose index equals levelNumber. Levels 1 to
            // 3 put the arrow at the origin, and level 11 sets no position.
            while (level < arrowPositions.length) {
                if (level == levelNumber) {
                    this.arrow.setPosition(arrowPositions[level][0], arrowPositions[level][1]);
                    this.arrow.setVisible(true);
                }
                ++level;
            }
            switch (levelNumber) {
                case 4: {
                    mapSprites.add(levelMap4);
                    mapSprites.setIndex(levelMap4, 0);
                    break;
                }
                case 5: {
                    mapSprites.add(levelMap5);
                    mapSprites.setIndex(levelMap5, 0);
                    break;
                }
                case 6: {
                    mapSprites.add(levelMap6);
                    mapSprites.setIndex(levelMap6, 0);
                    break;
                }
                case 7: {
                    mapSprites.add(levelMap7);
                    mapSprites.setIndex(levelMap7, 0);
                    break;
                }
                case 8: {
                    mapSprites.add(levelMap8);
                    mapSprites.setIndex(levelMap8, 0);
                    break;
                }
                case 9: {
                    mapSprites.add(levelMap9);
                    mapSprites.setIndex(levelMap9, 0);
                    break;
                }
                case 10: {
                    mapSprites.add(levelMap10);
                    mapSprites.setIndex(levelMap10, 0);
                }
            }
            // The arrow is added for every level, but only levels 4 to 10 have a map image under
            // it.
            mapSprites.add(arrow);
            mapSprites.setIndex(arrow, 0);
            return;
        }
        arrow.nextFrame();
        this.exitLevel();
    }

    private void exitLevel() {
        int keys;
        // Nothing happens unless key bit 0x100 is pressed. Both closing the map and leaving a
        // finished level wait for it.
        if (((keys = this.getPressedKeys()) & 0x100) != 0) {
            // Closing the map removes the level's map image, hides the arrow and resets both map
            // flags, so tile 33 can reopen it.
            if (!mapClosed) {
                switch (levelNumber) {
                    case 4: {
                        mapSprites.remove(levelMap4);
                        break;
                    }
                    case 5: {
                        mapSprites.remove(levelMap5);
                        break;
                    }
                    case 6: {
                        mapSprites.remove(levelMap6);
                        break;
                    }
                    case 7: {
                        mapSprites.remove(levelMap7);
                        break;
                    }
                    case 8: {
                        mapSprites.remove(levelMap8);
                        break;
                    }
                    case 9: {
                        mapSprites.remove(levelMap9);
                        break;
                    }
                    case 10: {
                        mapSprites.remove(levelMap10);
                    }
                }
                this.arrow.setVisible(false);
                mapClosed = true;
                mapOpen = false;
            }
            // Teardown runs only after the level ended through a wall-set tile (inPlay false).
            // Releasing layers and sprites depends on the next onShow rebuilding everything.
            if (!this.inPlay) {
                this.exitPending = false;
                switch (levelNumber) {
                    case 4: {
                        mapSprites.remove(levelMap4);
                        this.levelMap4 = null;
                        break;
                    }
                    case 5: {
                        mapSprites.remove(levelMap5);
                        this.levelMap5 = null;
                        break;
                    }
                    case 6: {
                        mapSprites.remove(levelMap6);
                        this.levelMap6 = null;
                        break;
                    }
                    case 7: {
                        mapSprites.remove(levelMap7);
                        this.levelMap7 = null;
                        break;
                    }
                    case 8: {
                        mapSprites.remove(levelMap8);
                        this.levelMap8 = null;
                        break;
                    }
                    case 9: {
                        mapSprites.remove(levelMap9);
                        this.levelMap9 = null;
                        break;
                    }
                    case 10: {
                        mapSprites.remove(levelMap10);
                        this.levelMap10 = null;
                    }
                }
                // The layers and level-specific sprites are released here. The next onShow must
                // rebuild everything before paint runs again.
                this.worldView.remove(this.levelLayer);
                this.levelLayer = null;
                this.worldView.remove(this.backgroundLayer);
                this.backgroundLayer = null;
                if (levelNumber == 1) {
                    levelSprites.remove(ffm4);
                    levelSprites.remove(ffm12);
                    ffm4 = null;
                    ffm12 = null;
                }
                if (levelNumber > 3 && levelNumber < 7) {
                    worldView.remove(greenCenterSprite);
                    centerGreenImage = null;
                    greenCenterSprite = null;
                }
                if (levelNumber > 6 && levelNumber < 10) {
                    worldView.remove(centerSprite);
                    centerImage = null;
                    centerSprite = null;
                }
                if (levelNumber == 7) {
                    actorLayer.remove(home);
                    home = null;
                }
                if (levelNumber == 8) {
                    levelSprites.remove(ffm1);
                    levelSprites.remove(ffm2);
                    levelSprites.remove(ffm3);
                    levelSprites.remove(ffm5);
                    levelSprites.remove(ffm6);
                    levelSprites.remove(ffm7);
                    levelSprites.remove(ffm8);
                    levelSprites.remove(ffm9);
                    levelSprites.remove(ffm10);
                    levelSprites.remove(ffm11);
                    levelSprites.remove(pants);
                    levelSprites.remove(shirt);
                    levelSprites.remove(hat);
                    levelSprites.remove(flowers);
                    levelSprites.remove(money1);
                    levelSprites.remove(money2);
                    levelSprites.remove(car);
                    levelSprites.remove(house);
                    levelSprites.remove(endRing);
                    actorLayer.remove(ring);
                    ring = null;
                    ffm1 = null;
                    ffm2 = null;
                    ffm3 = null;
                    ffm5 = null;
                    ffm6 = null;
                    ffm7 = null;
                    ffm8 = null;
                    ffm9 = null;
                    ffm10 = null;
                    ffm11 = null;
                    pants = null;
                    shirt = null;
                    hat = null;
                    flowers = null;
                    money1 = null;
                    money2 = null;
                    car = null;
                    house = null;
                    endRing = null;
                }
                if (levelNumber == 9) {
                    actorLayer.remove(words);
                    words = null;
                    actorLayer.remove(selectC);
                    selectC = null;
                    actorLayer.remove(selectB);
                    selectB = null;
                    actorLayer.remove(selectA);
                    selectA = null;
                }
                // Only these four totals are cleared here. initLevel resets the bonus and power
                // parts when the next level starts.
                this.levelScore = 0;
                this.coinPoints = 0;
                this.speedPoints = 0;
                this.itemPoints = 0;
                ++this.currentLevel;
                // This unlocks the next level only when the player has gone past the highest one
                // unlocked so far. It comes before the next level is asked for, whose start (maybe
                // at once, on the loader's thread) stores the unlocked count as "lastlevel".
                if (this.currentLevel >= ((MidletMaze)MidletMaze.getInstance()).unlockedLevels) {
                    System.out.println("enter");
                    MidletMaze midletMaze = (MidletMaze)MidletMaze.getInstance();
                    midletMaze.unlockedLevels++;
                }
                // Asks for the next level. In ad mode 0, past the third level, the ad menu is
                // shown as well.
                ActionCommand action = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                action.run();
                if (this.currentLevel > 2 && AdCache.getInstance().getMode() == 0) {
                    AdCache.getInstance().showMenu();
                }
            }
        }
    }

    // Returns {row, column} of the 15-pixel tile containing the point.
    private static int[] tileIndexAt(int x, int y, int tileWidth, int tileHeight) {
        // For example, the point (37, 52) gives column 2 and row 3, returned as {3, 2}.
        int column = x / 15;
        int row = y / 15;
        return new int[]{
            row, column
        };
    }

    /**
     * Timed step called from outside this class. It does nothing on the select screen or while a
     * level is being built. It then runs the win delay, the exit delay and the countdown digits.
     */
    public final void onTick() {
        if (GameState.getInstance().getState() == 0 || !ready) {
            return;
        }
        // Both totals come from the stored best scores. They are recorded on GameState level 0 and
        // on the current level, and then the win screen opens once.
        if (winPending) {
            ++this.winDelay;
            if (this.winDelay > 120) {
                GameState.getInstance().getLevel(0).setScore(this.totalScore());
                GameState.getInstance().getLevel(0).complete();
                int levelIndex = GameState.getInstance().getState();
                GameState.getInstance().getLevel(levelIndex).setScore(this.totalScore());
                GameState.getInstance().getLevel(levelIndex).complete();
                ActionCommand action = new ActionCommand(this, "OPENMENU", "youwinscreen");
                action.run();
                winPending = false;
            }
        }
        if (exitPending) {
            ++this.exitDelay;
            // After 25 ticks, every tick polls exitLevel, which then waits for the leave key.
            if (exitDelay > 25) {
                this.exitLevel();
            }
        }
        // At zero or below, the digits keep their last values. By then paint has hidden the HUD
        // because mapShown is set.
        if (moveSpeed > 0) {
            if (this.moveSpeed == 0) {
                this.hundredsDigit.setFrame(10);
                this.tensDigit.setFrame(10);
                this.onesDigit.setFrame(10);
                return;
            }
            // Splits the countdown into digit frames. For example, 147 gives frames 1, 4 and 7.
            int hundreds = this.moveSpeed / 100;
            this.hundredsDigit.setFrame(hundreds);
            int tens = (this.moveSpeed - hundreds * 100) / 10;
            this.tensDigit.setFrame(tens);
            int ones = this.moveSpeed - (hundreds * 100 + tens * 10);
            this.onesDigit.setFrame(ones);
        }
    }

    private void computeScore() {
        // For example, 30 coin points, 50 speed points and 285 item points give 240 + 350 + 855 +
        // 101 = 1546.
        this.levelScore = 8 * this.coinPoints + 7 * this.speedPoints + 3 * this.itemPoints + 2 * this.bonusPoints + 3 * this.powerPoints + 101;
    }

    /**
     * Stores a level's score under "scorelevel" plus the level number, but only if it beats the
     * stored value. A missing or unparsable entry counts as 0, so the first positive score is
     * always written.
     */
    private static void saveScore(int level, int score) {
        GameSettings settings = EMidlet.getInstance().getSettings();
        String key = new StringBuffer().append("scorelevel").append(level).toString();
        int storedScore = 0;
        try {
            storedScore = Integer.parseInt(settings.get(key).getValue());
        } catch (Exception exception) {
            storedScore = 0;
        }
        if (score > storedScore) {
            settings.add(new KeyValueRecord(key, Integer.toString(score)));
        }
    }

    /**
     * Sums the stored best score of levels 1 to levelCount, counting any missing or unparsable
     * entry as 0.
     */
    private int totalScore() {
        GameSettings settings = EMidlet.getInstance().getSettings();
        int total = 0;
        int level = 1;
        while (level <= this.levelCount) {
            int score = 0;
            try {
                score = Integer.parseInt(settings.get(new StringBuffer().append("scorelevel").append(level).toString()).getValue());
            } catch (Exception exception) {
                score = 0;
            }
            total += score;
            ++level;
        }
        return total;
    }

    /**
     * Reads one level's stored best score for the select list. Any failure to read or parse it
     * gives 0.
     */
    private static int getLevelScore(int level) {
        int score = 0;
        try {
            score = Integer.parseInt(EMidlet.getInstance().getSettings().get(new StringBuffer().append("scorelevel").append(level).toString()).getValue());
        } catch (Exception exception) {
            score = 0;
        }
        return score;
    }

    /**
     * Handles keys only on the level-select screen. During play, movement comes from polling
     * pressed keys in handleInput.
     */
    public final void keyPressed(int n) {
        if (GameState.getInstance().getState() != 0) {
            return;
        }
        switch (n) {
            // The three codes -203, 205 and 225 all start the highlighted level. In ad mode 0,
            // levels past the third open the ad menu instead.
            case -203: 
            case 205: 
            case 225: {
                if (this.currentLevel > 2 && AdCache.getInstance().getMode() == 0) {
                    AdCache.getInstance().showMenu();
                    return;
                }
                GameState.getInstance().selectLevel(this.currentLevel);
                ActionCommand action = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                action.run();
                break;
            }
            case 202: 
            case 221: {
                // Moving up past the first level wraps to the last unlocked one. With 3 unlocked,
                // going back from 0 gives 2.
                --this.currentLevel;
                if (this.currentLevel < 0) {
                    this.currentLevel = ((MidletMaze)MidletMaze.getInstance()).unlockedLevels - 1;
                    return;
                }
                break;
            }
            case 208: 
            case 222: {
                // Moving down past the last unlocked level wraps to 0. With 3 unlocked, going
                // forward from 2 gives 0.
                ++this.currentLevel;
                if (this.currentLevel <= ((MidletMaze)MidletMaze.getInstance()).unlockedLevels - 1) break;
                this.currentLevel = 0;
            }
        }
    }

    // Countdown step used by the level timer task.
    static int decrementMoveSpeed(GameScreen screen) {
        // Returns the value before the decrement. It takes the same lock as the pickup increments
        // in collectItem.
        synchronized (screen) {
            return screen.moveSpeed--;
        }
    }

}
