/*
 * Runs a puzzle screen that has a level menu and a play mode. In menu state 0 it lists nine levels
 * to choose from. Otherwise it builds a level from LevelData and LevelFactory into a Scene and
 * plays it. onShow and the rebuild branch of onTick call the same create methods in the same
 * order, then startTimers; the timer tasks reach private state through the static accessors at the
 * end. Each onTick moves the background and enemies, derives every switch from exact ninja
 * coordinates, drives lifts, bars and swingers, applies gravity and handles keys. paint centres on
 * the ball and saves best level results.
 */
package unnamed;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.GameSettings;
import com.rennolix.efw.ui.Renderable;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Most level objects live in fields named after slots rather than levels: the same field (tileB,
 * liftSpriteA, barLeft and so on) holds a different shape on each level. The create methods,
 * isBlocked, checkGroundCollision and clearLevel must therefore agree, level by level, on which
 * slots are filled. State is shared between onTick, paint, keyPressed and the timer tasks, and of
 * these only onTick is synchronized.
 */
public final class LevelScreen extends Renderable {

    /**
     * Cleared by paint when the level after the completed one equals lastLevel and no restart
     * prompt is pending. The last block of paint then submits the total score and opens the win
     * screen.
     */
    private boolean gameInProgress = true;
    /**
     * While true, onTick skips the whole game step, including hazard checks and the completion
     * screen. setPaused is the only writer.
     */
    private boolean paused = false;
    /**
     * World width in pixels for the current level, taken from LevelData.widthForLevel. It sizes
     * the Scene and is passed to the ball and ninja constructors. It also bounds where a step may
     * score and sets where drifting clouds and flyers wrap.
     */
    private int worldWidth;
    /**
     * Base y passed as the height argument to the ball and ninja constructors, and the default
     * hitY in checkGroundCollision. The upper ground row is placed at this same y of 260.
     */
    private int floorY = 260;
    /**
     * Viewport size read once, when the screen object is created. paint and the layout code use
     * these copies, while the scene view area is refreshed from Viewport directly.
     */
    private int screenHeight = Viewport.getInstance().getViewHeight();
    private int screenWidth = Viewport.getInstance().getViewWidth();

    /**
     * Scratch reference to the sprite being built in createNinjas. After the loop it points at the
     * last one created, which is LevelData ninja 0.
     */
    private NinjaSprite currentNinja;
    /**
     * Patrolling enemies: badman exists on levels 5 to 9 and badman2 only on level 8. onTick moves
     * each one pixel per tick between its limit fields and kills any ninja that touches it.
     */
    private AnimatedSprite2 badman;
    private AnimatedSprite2 badman2;
    /**
     * Position of the ninja being examined by the fire-key loop. It is compared with ballX and
     * ballY to decide whether that ninja stands exactly on the ball.
     */
    private int selectedNinjaX;
    private int selectedNinjaY;
    /**
     * Highest LevelData ninja index. createNinjas counts down from this value to 0 inclusive, so a
     * value of 4 gives five ninjas.
     */
    private int ninjaCount;
    /**
     * NinjaSprite objects in reverse LevelData order: the creation loop adds index ninjaCount
     * first, so vector element 0 is LevelData ninja ninjaCount. dropNinjas on levels 2 and 4
     * addresses ninjas by fixed vector element, so changing the creation order changes which
     * ninjas it moves.
     */
    private Vector ninjas;
    private Vector clouds;
    /**
     * On levels 4 to 6 holds the two sprites that drift left; on levels 7 to 9 it holds sixteen
     * star sprites on frame 0 that only animate. starsRight holds the two rightward drifters or
     * sixteen frame-1 stars in the same way. Both are emptied by clearLevel.
     */
    private Vector flyMice;
    private Vector starsRight;

    private BallSprite ball;
    private int ballX;
    private int ballY;
    private AnimatedSprite2 cloudSprite;
    private char[] cloudKinds;
    /**
     * Counter kept for the timer tasks through incrementWindCounter and getWindCounter; no method
     * of this class reads it otherwise.
     */
    private int windCounter;
    /**
     * Pixels per tick that clouds move left (cloudSpeed) and that flyers move on levels 4 to 6
     * (flySpeed). Both start at 1 and 2 in onShow and can be changed through setCloudSpeed and
     * setFlySpeed.
     */
    private int cloudSpeed;
    private int flySpeed;
    /**
     * Gate on frame advances for flyers and stars. On levels 4 to 6 onTick clears it after one
     * pass, so their frames advance again only after setAnimating turns it back on. On levels 7 to
     * 9 onTick does not clear it.
     */
    private boolean animating;
    /**
     * Tick counter for the timer tasks, read and changed only through the accessors. clearLevel
     * sets it back to 0.
     */
    private int timerTicks;
    /**
     * Repeat period in milliseconds for the BonusAppearance task. It takes effect only when
     * startTimers schedules the tasks.
     */
    private int windPeriod;
    /**
     * True while a ninja carries the ball. While it is set, the ball follows the selected ninja's
     * fall or landing, and UP and DOWN no longer push it.
     */
    private boolean ballHeld;
    /**
     * Result of the on-top test in the fire-key loop. It is false when another ninja stands
     * directly on the ninja being examined, and that blocks both pick-up and drop.
     */
    private boolean ballFree;
    /**
     * One-shot latches. switchDone is set by a fire pick-up or drop, actionDone by any arrow
     * action and stopDone by a ball push. Only the reset accessors set them back to 0, so a held
     * key acts once per reset rather than once per tick.
     */
    private int switchDone;
    private int actionDone;
    private int stopDone;
    /**
     * Selected ninja's position before (pressed) and after (current) this tick's gravity step.
     * Arrow keys act only when both pairs match, that is, when gravity did not move the ninja this
     * tick.
     */
    private int pressedX;
    private int pressedY;
    private int currentX;
    private int currentY;
    /**
     * Landing point from the last checkGroundCollision: the colliding ninja's x, and its y minus
     * 1. When nothing was hit they stay at worldWidth and floorY. A held ball lands at this point.
     */
    private int hitY;
    private int hitX;
    /**
     * Vector index of the ninja that gravity works on; a fire pick-up changes it to the picking
     * ninja. It becomes -1 when the flag is reached, so the main step is skipped, and 0 again when
     * the completion screen is left.
     */
    private int selectedNinjaIndex;
    private Scene scene;

    /**
     * Each group wraps one digit sprite, so paint can draw hundreds, tens and units at fixed
     * offsets.
     */
    private DrawableGroup hundredsDigits;
    private DrawableGroup tensDigits;
    private DrawableGroup unitsDigits;
    private Timer gameTimer;
    /**
     * Count of steps taken this level: each clear step of a ball-holding ninja inside the world
     * adds 1. paint turns it into levelTimeLeft = 1000 - score, so fewer steps give a higher
     * stored result.
     */
    private int score;

    /**
     * Tile layers for platforms and hazards. finishSign exists on levels 1 to 6, and tileB to
     * tileV are columns and ledges rebuilt per level. The two ground rows lie at y 260 and 280.
     * The water, wide water and lava layers are the deadly ones tested in onTick, and the gate
     * layers exist on levels 3 and 5.
     */
    private TileMapLayer finishSign;
    private TileMapLayer tileB;
    private TileMapLayer tileC;
    private TileMapLayer tileD;
    private TileMapLayer tileE;
    private TileMapLayer tileF;
    private TileMapLayer tileG;
    private TileMapLayer tileH;
    private TileMapLayer backgroundTiles;
    private TileMapLayer upperGroundRow;
    private TileMapLayer lowerGroundRow;
    private TileMapLayer tileL;
    private TileMapLayer tileM;
    private TileMapLayer tileN;
    private TileMapLayer tileO;
    private TileMapLayer tileP;
    private TileMapLayer tileQ;
    private TileMapLayer tileR;
    private TileMapLayer tileS;
    private TileMapLayer tileT;
    private TileMapLayer tileU;
    private TileMapLayer tileV;
    private TileMapLayer waterTiles;
    private TileMapLayer wideWaterTiles;
    private TileMapLayer lavaTiles;
    private TileMapLayer gateLeft;
    private TileMapLayer gateRight;

    /**
     * Mechanism sprites. liftSpriteA to liftSpriteH come from createSwitch, and each sits exactly
     * where an isXxxPressed method looks for a ninja. Swingers, wheels, lifts and bars are moved
     * by onTick while those switches are held.
     */
    private AnimatedSprite2 swingerA;
    private AnimatedSprite2 swingerB;
    private AnimatedSprite2 wheelA;
    private AnimatedSprite2 wheelB;
    private AnimatedSprite2 liftSpriteA;
    private AnimatedSprite2 liftSpriteB;
    private AnimatedSprite2 liftSpriteC;
    private AnimatedSprite2 liftSpriteD;
    private AnimatedSprite2 liftSpriteE;
    private AnimatedSprite2 liftSpriteF;
    private AnimatedSprite2 liftSpriteG;
    private AnimatedSprite2 liftSpriteH;
    /**
     * Package-visible sprites: the two lifts, the level 4 water source and the three death
     * sprites. The death sprites stay hidden until onTick places one where a ninja dies.
     */
    AnimatedSprite2 liftMain;
    AnimatedSprite2 liftRight;
    AnimatedSprite2 waterSource;
    AnimatedSprite2 waterDeathSprite;
    AnimatedSprite2 fireDeathSprite;
    AnimatedSprite2 enemyDeathSprite;
    private AnimatedSprite2 barLeft;
    private AnimatedSprite2 barMid;
    private AnimatedSprite2 barRight;
    private AnimatedSprite2 barFar;
    /**
     * ventilator holds a different image on level 8 than on level 9. On level 9 liftMainUp
     * advances its frames and pushes ninjas. The three windmills belong to level 9 and are driven
     * by the far-right, rightBarDown and rightBarUp switches.
     */
    AnimatedSprite2 ventilator;
    private AnimatedSprite2 windmillLeft;
    private AnimatedSprite2 windmillMid;
    private AnimatedSprite2 windmillRight;
    /**
     * Deadly sprites on levels 7 to 9. onTick kills any ninja that is not a fire ninja when it
     * touches one of those used by its level.
     */
    AnimatedSprite2 fireSprite;
    AnimatedSprite2 gateSprite;
    AnimatedSprite2 gateSpriteB;
    private AnimatedSprite2 timeDigits;
    private AnimatedSprite2 flyMouseSprite;
    private AnimatedSprite2 flyMouseRightSprite;

    /**
     * Switch states recomputed every tick from exact ninja positions. Each name stands for a
     * different switch on each level, so read the matching isXxxPressed method and
     * createMechanisms together. Level 9 sets lowLiftReached once its top switch is held and never
     * clears it during play. Level 8 sets rightBarDown once exitReached is seen.
     */
    private boolean topLiftReached;
    private boolean midLeftReached;
    private boolean rightGateReached;
    private boolean leftGateReached;
    private boolean exitReached;
    private boolean lowLiftReached;
    private boolean midRightReached;
    private boolean farRightReached;
    private boolean rightBarDown;
    private boolean rightBarUp;

    private AnimatedSprite2 hundredsSprite;
    private AnimatedSprite2 tensSprite;
    private AnimatedSprite2 unitsSprite;
    /**
     * Touching it with any ninja ends the level in onTick.
     */
    AnimatedSprite2 finishFlag;
    AnimatedSprite2 volcanoSprite;
    /**
     * Drawn at the top left of the completion screen. talkSprite is drawn on that screen too, and
     * onTick advances its frame each completion tick.
     */
    private Image wellDoneImage;
    private AnimatedSprite2 talkSprite;
    private LevelFactory spriteFactory;
    private LevelData levelData;
    /**
     * Set when a ninja reaches the flag or by setLevelComplete. While it is true, paint shows the
     * completion screen and onTick waits for the fire key.
     */
    private boolean levelComplete;
    /**
     * True when the completion screen is a restart of the same level. paint then shows RESTART,
     * and onTick rebuilds the level without advancing LevelData or saving lastlevel.
     */
    private boolean restartPrompt;
    /**
     * Raised by onTick when any ninja touches a hazard. It is read through isNinjaHit and cleared
     * when onTick rebuilds the level.
     */
    private boolean ninjaHit;
    private int deathCounter;
    private int currentLevel;
    /**
     * The game ends when newLevel reaches this value, so finishing level 9 leads to the win
     * screen. onTick also refuses to advance when currentLevel equals it.
     */
    private int lastLevel = 10;
    /**
     * Indices returned by newAnimatedTile for the water, wide water and lava layers.
     * animateHazardTiles changes the frames these indices show.
     */
    private int waterAnimTile;
    private int wideWaterAnimTile;
    private int lavaAnimTile;
    /**
     * Alternates between 0 and 1 in animateHazardTiles to pick which pair of static tiles the
     * animated cells show.
     */
    private int tileAnimPhase;
    /**
     * Frame sequences into ninjaDead.png: two frames each for a water death and a fire death,
     * eight for an enemy death.
     */
    private int[] frameWaterDeath = {0, 1};
    private int[] frameFireDeath = {2, 3};
    private int[] frameEnemyDeath = {4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Walk cycles for the enemies: frames 0 to 2 face left and 3 to 5 face right. A patrol swaps
     * sequence when it turns at a bound.
     */
    private int[] frameWalkLeft = {0, 1, 2};
    private int[] frameWalkRight = {3, 4, 5};
    private int[] frame2WalkLeft = {0, 1, 2};
    private int[] frame2WalkRight = {3, 4, 5};
    /**
     * Horizontal step per tick for each enemy: -1 walks left and 1 walks right. Both start at -1.
     */
    private int badmanDir = -1;
    private int badman2Dir = -1;
    /**
     * Patrol bounds for badman and badman2. An enemy turns only when its x equals a bound exactly,
     * so any change to the bounds must keep its current x between them.
     */
    private int leftLimit;
    private int rightLimit;
    private int left2Limit;
    private int right2Limit;
    /**
     * 1000 minus score. paint computes it every game frame and saves it as the level's result when
     * it beats the stored best.
     */
    private int levelTimeLeft;
    /**
     * Zero-based menu row. onShow loads LevelData for selectedLevel + 1, and keyPressed wraps it
     * within the unlocked rows.
     */
    private int selectedLevel;
    /**
     * Guard for onTick: false while onShow or the rebuild in onTick is creating sprites, so no
     * tick runs against a half-built level.
     */
    private boolean levelReady;

    /**
     * Builds the chosen level when state is 1 and ignores any other state. It resets every
     * per-level counter and flag and loads the level group's background image. It creates a fresh
     * Scene sized to the world width and 320 high, calls the create methods, starts the timers and
     * only then marks the level ready.
     */
    public final void onShow(int state) {
        if (state == 1) {
            // Cleared first so that onTick skips the game step until every layer exists.
            levelReady = false;
            levelTimeLeft = 1;
            // LevelData is one-based: menu row 0 loads level 1.
            levelData = new LevelData(selectedLevel + 1);

            currentLevel = levelData.getLevel();
            ninjas = new Vector();
            clouds = new Vector();
            flyMice = new Vector();
            starsRight = new Vector();
            ninjaCount = levelData.getNinjaCount();
            cloudKinds = new char[6];

            score = 0;
            windCounter = 0;
            // Starting drift speeds in pixels per tick: 1 for clouds and 2 for flyers.
            cloudSpeed = 1;
            flySpeed = 2;

            timerTicks = 0;
            windPeriod = 200;
            pressedX = 0;
            pressedY = 0;
            currentX = 0;
            currentY = 0;
            ballHeld = false;
            switchDone = 0;
            actionDone = 0;
            stopDone = 0;
            selectedNinjaIndex = 0;

            tileAnimPhase = 0;
            topLiftReached = false;
            lowLiftReached = false;
            midRightReached = false;
            farRightReached = false;
            midLeftReached = false;
            rightGateReached = false;
            leftGateReached = false;
            exitReached = false;

            levelComplete = false;
            ninjaHit = false;
            deathCounter = 0;
            restartPrompt = false;

            animating = true;

            // Each group of three levels shares a background image. Entering levels 4 to 6 unloads
            // fon.png and loads fon2.png, and levels 7 to 9 swap fon2.png for fon3.png.
            // createGround repeats this choice for rebuilds that do not pass through here.
            if (currentLevel <= 3) {
                ImageCache.getInstance().load("/img/fon.png");
            }
            if (currentLevel >= 4 && currentLevel <= 6) {
                ImageCache.getInstance().unload("/img/fon.png");
                ImageCache.getInstance().load("/img/fon2.png");
            }
            if (currentLevel >= 7 && currentLevel <= 9) {
                ImageCache.getInstance().unload("/img/fon2.png");
                ImageCache.getInstance().load("/img/fon3.png");
            }

            // The factory is given levelData so it can build this level's tiles, so it is created
            // only after the level is known.
            spriteFactory = new LevelFactory(levelData);
            hundredsDigits = new DrawableGroup();
            tensDigits = new DrawableGroup();
            unitsDigits = new DrawableGroup();

            // Three 17 by 21 digit sprites cut from the same image. paint picks the frame that
            // shows each digit.
            hundredsSprite = new AnimatedSprite2("/img/numbers.png", 17, 21);
            tensSprite = new AnimatedSprite2("/img/numbers.png", 17, 21);
            unitsSprite = new AnimatedSprite2("/img/numbers.png", 17, 21);
            hundredsDigits.add(hundredsSprite);
            tensDigits.add(tensSprite);
            unitsDigits.add(unitsSprite);

            worldWidth = LevelData.widthForLevel(currentLevel);
            // The Scene is as wide as the level and 320 pixels high, and it is viewed through the
            // viewport.
            scene = new Scene(Viewport.getInstance().getViewWidth(),
                    Viewport.getInstance().getViewHeight(), worldWidth,
                    320);

            // Order matters. The ball and every layer need scene. createGround calls
            // createHazardTiles and, on level 3, createGates, whose layers the collision and
            // hazard checks in onTick use. startTimers runs only after all layers exist.
            createBall(worldWidth, floorY);

            createPlatforms();
            createNinjas(worldWidth, floorY);
            createBackgroundSprites();
            createFinishSign();
            createVolcano();
            createFlag();
            createGround();

            startTimers();

            // From here on onTick may run the game step.
            levelReady = true;
            SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
        }
    }

    /**
     * Handles menu keys only: in any state other than 0 it returns at once. One group of key codes
     * starts the selected level. The other two groups move the selection up or down, wrapping over
     * the unlocked levels.
     */
    public final void keyPressed(int key) {
        if (GameState.getInstance().getState() != 0) {
            return;
        }
        switch (key) {

            case -203:
            case 205:
            case 225: {
                // Rows above index 2 (level 4 and up) are shown as BUY in paint when AdCache mode
                // is 0. Here those rows open the AdCache menu instead of starting the level.
                if (selectedLevel > 2 && AdCache.getInstance().getMode() == 0) {
                    AdCache.getInstance().showMenu();
                    return;
                }
                ActionCommand sc = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                sc.run();
            }
            break;

            case 202:
            case 221: {
                // Moving up from row 0 wraps to the last unlocked row. For example, with three
                // unlocked levels, 0 becomes 2.
                selectedLevel--;
                if (selectedLevel < 0) {
                    selectedLevel = (((NinjaWarriors) NinjaWarriors.getInstance()).unlockedLevels - 1);
                    return;
                }
            }
            break;

            case 208:
            case 222: {
                // Moving down past the last unlocked row wraps to row 0. For example, with three
                // unlocked levels, 2 becomes 0.
                selectedLevel++;
                if (selectedLevel > (((NinjaWarriors) NinjaWarriors.getInstance()).unlockedLevels
                        - 1)) {
                    selectedLevel = 0;
                    return;
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Creates ninjaCount + 1 ninjas, counting LevelData indices down to 0. It picks each one's
     * image and kind by level and index and places it at its LevelData position. It then creates
     * the enemies for levels 5 to 9 and finally adds all ninjas to the scene.
     */
    private void createNinjas(int width, int height) {
        // Counting down means vector element 0 is LevelData ninja ninjaCount. Code that uses fixed
        // vector indices, such as dropNinjas, depends on this order.
        for (int i = ninjaCount; i >= 0; i--) {

            if (currentLevel == 1)
                currentNinja = new NinjaSprite("/img/characters.png", 20, 20,
                    width, height);

            if (currentLevel == 2)
                currentNinja = new NinjaSprite("/img/characters.png", 20, 20,
                    width, height);

            // Kinds are chosen by LevelData index. In onTick water ninjas survive water layers,
            // fire ninjas survive lava and fire sprites, and on level 9 black ninjas are not
            // killed by badman.
            if (currentLevel == 3)
                if (i == 3 || i == 4) {
                    currentNinja = new NinjaSprite("/img/waterNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setWaterNinja(true);
                } else
                    currentNinja = new NinjaSprite("/img/characters.png", 20,
                            20, width,
                            height);

            if (currentLevel == 4)
                if (i == 0 || i == 1) {
                    currentNinja = new NinjaSprite("/img/waterNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setWaterNinja(true);
                } else
                    currentNinja = new NinjaSprite("/img/characters.png", 20,
                            20, width,
                            height);

            if (currentLevel == 5)
                if (i == 3 || i == 4) {
                    currentNinja = new NinjaSprite("/img/waterNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setWaterNinja(true);
                } else if (i == 6 || i == 7) {
                    currentNinja = new NinjaSprite("/img/fireNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setFireNinja(true);
                } else
                    currentNinja = new NinjaSprite("/img/characters.png", 20,
                            20, width,
                            height);

            if (currentLevel == 6)
                if (i == 3) {
                    currentNinja = new NinjaSprite("/img/fireNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setFireNinja(true);
                } else
                    currentNinja = new NinjaSprite("/img/characters.png", 20,
                            20, width,
                            height);

            if (currentLevel == 7)
                if (i == 6) {
                    currentNinja = new NinjaSprite("/img/fireNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setFireNinja(true);
                } else
                    currentNinja = new NinjaSprite("/img/characters.png", 20,
                            20, width,
                            height);

            if (currentLevel == 8)
                if (i == 2 || i == 6) {
                    currentNinja = new NinjaSprite("/img/fireNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setFireNinja(true);
                } else if (i == 7) {
                    currentNinja = new NinjaSprite("/img/waterNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setWaterNinja(true);

                } else {
                    currentNinja = new NinjaSprite("/img/characters.png", 20,
                            20,
                            width, height);
                }

            if (currentLevel == 9)
                if (i == 0) {
                    currentNinja = new NinjaSprite("/img/fireNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setFireNinja(true);
                } else if (i == 4) {
                    currentNinja = new NinjaSprite("/img/waterNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setWaterNinja(true);
                } else if (i == 2 || i == 3) {
                    currentNinja = new NinjaSprite("/img/blackNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setBlackNinja(true);
                } else if (i == 2 || i == 3) {
                    currentNinja = new NinjaSprite("/img/blackNinja.png", 20,
                            20,
                            width, height);
                    currentNinja.setBlackNinja(true);
                } else if (i == 2 || i == 3) {
                    currentNinja = new NinjaSprite("/img/characters.png",
                            20,
                            20, width, height);
                    currentNinja.setBlackNinja(true);
                } else {
                    currentNinja = new NinjaSprite(
                            "/img/characters.png", 20, 20, width,
                            height);
                }

            // LevelData supplies each start position by index; the sprite is placed before it is
            // stored.
            currentNinja.placeAt(levelData.getNinjaX(i), levelData.getNinjaY(i));
            ninjas.addElement(currentNinja);
        }
        // Enemies start with badmanDir -1. On level 5 badman starts at x 140, its right bound, so
        // on the first tick it takes the left-facing frames and walks toward 40.
        if (currentLevel == 5) {

            leftLimit = 40;
            rightLimit = 140;
            badman = new AnimatedSprite2("/img/badman.png", 20, 20);
            badman.showFrame(0);
            badman.placeAt(140, 240);
            scene.addLayer(badman);
        }
        if (currentLevel == 6) {

            leftLimit = 60;
            rightLimit = 200;
            badman = new AnimatedSprite2("/img/badman.png", 20, 20);
            badman.showFrame(0);
            badman.placeAt(60, 240);
            scene.addLayer(badman);
        }
        if (currentLevel == 7) {

            leftLimit = 340;
            rightLimit = 400;
            badman = new AnimatedSprite2("/img/badman.png", 20, 20);
            badman.showFrame(0);
            badman.placeAt(360, 240);
            scene.addLayer(badman);
        }

        // Level 8 has two patrols: badman between 360 and 480, and badman2 between 540 and 620.
        // badman2 starts on its left bound, so its first tick turns it to face and walk right.
        if (currentLevel == 8) {

            leftLimit = 360;
            rightLimit = 480;
            left2Limit = 540;
            right2Limit = 620;
            badman = new AnimatedSprite2("/img/badman.png", 20, 20);
            badman.showFrame(0);
            badman.placeAt(420, 80);
            scene.addLayer(badman);

            badman2 = new AnimatedSprite2("/img/badman2.png", 20, 20);
            badman2.showFrame(0);
            badman2.placeAt(540, 80);
            scene.addLayer(badman2);
        }

        if (currentLevel == 9) {
            leftLimit = 340;
            rightLimit = 560;
            badman = new AnimatedSprite2("/img/badman.png", 20, 20);
            badman.showFrame(0);
            badman.placeAt(340, 180);
            scene.addLayer(badman);
        }

        // Ninjas are added after any enemies, walking the vector from its last element back to
        // element 0.
        for (int i = ninjas.size() - 1; i >= 0; i--) {
            scene.addLayer((AnimatedSprite2) ninjas.elementAt(i));
        }

    }

    /**
     * Decoration shown only on levels 1 to 3, on frame 6 of a 40 by 40 sheet. clearLevel removes
     * it under the same condition.
     */
    private void createVolcano() {
        if (currentLevel <= 3) {
            volcanoSprite = new AnimatedSprite2("/img/volcano.png", 40, 40);
            volcanoSprite.showFrame(6);
            volcanoSprite.placeAt(80, 140);
            scene.addLayer(volcanoSprite);
        }
    }

    /**
     * Creates the finish flag on every level and places it per level. Since reaching it with any
     * ninja completes the level, each position must be reachable in that level's layout.
     */
    private void createFlag() {
        finishFlag = new AnimatedSprite2("/img/flag.png", 20, 40);

        if (currentLevel == 1) {
            finishFlag.placeAt(280, 220);
        }
        if (currentLevel == 2) {
            finishFlag.placeAt(40, 160);
        }

        if (currentLevel == 3) {

            finishFlag.placeAt(280, 120);
        }

        if (currentLevel == 4) {
            finishFlag.placeAt(400, 140);
        }

        if (currentLevel == 5) {
            finishFlag.placeAt(480, 120);
        }

        if (currentLevel == 6) {
            finishFlag.placeAt(480, 120);
        }
        if (currentLevel == 7) {
            finishFlag.placeAt(680, 60);
        }

        if (currentLevel == 8) {
            finishFlag.placeAt(640, 65);
        }

        if (currentLevel == 9) {
            finishFlag.placeAt(680, 60);
        }
        scene.addLayer(finishFlag);

    }

    /**
     * Builds two gate layers and adds both to the scene. Levels up to 3 use one factory shape and
     * levels 4 to 6 another. Only levels 3 and 5 call it, and their collision code treats the
     * gates as walls and, on level 5, as ground for some ninjas.
     */
    private void createGates(int level) {
        if (level <= 3) {

            gateLeft = spriteFactory.createGateTiles();
            gateRight = spriteFactory.createGateTiles();
            // The level 3 gates sit at floor height 260; the left one starts 60 pixels left of the
            // world's origin.
            gateLeft.placeAt(-60, 260);
            gateRight.placeAt(160, 260);
        } else if (level >= 4 && level <= 6) {
            gateLeft = spriteFactory.createGateTilesForLevels4To6();
            gateLeft.placeAt(280, 260);
            gateRight = spriteFactory.createGateTilesForLevels4To6();
            gateRight.placeAt(420, 260);
        }
        scene.addLayer(gateLeft);
        scene.addLayer(gateRight);
    }

    /**
     * Creates the completion-screen sprites, the background and the two ground rows, and the three
     * hidden death sprites. For hazard levels it also builds water and lava through
     * createHazardTiles. The death sprites are added to the scene before the background and ground
     * layers.
     */
    private void createGround() {

        // Frame width is half of ninjaTalk.png's width and frame height is the full image height,
        // so the sprite's frames lie side by side across the image.
        talkSprite = new AnimatedSprite2("/img/ninjaTalk.png",
                ImageCache.getInstance().get(
                        "/img/ninjaTalk.png").getWidth() / 2, ImageCache
                        .getInstance().get("/img/ninjaTalk.png").getHeight());
        wellDoneImage = ImageCache.getInstance().get(
                "/img/Well_Done.png");
        timeDigits = new AnimatedSprite2("/img/numbers.png", 17, 21);

        talkSprite.placeAt(55, 90);
        timeDigits.placeAt((this.screenWidth / 2) + 20, 230);

        // Repeats the background choice from onShow. When onTick rebuilds a level this is the only
        // place the group's image is swapped, for example from fon.png to fon2.png on entering
        // level 4.
        if (currentLevel <= 3) {
            ImageCache.getInstance().load("/img/fon.png");
        } else if (currentLevel >= 4 && currentLevel <= 6) {
            ImageCache.getInstance().unload("/img/fon.png");
            ImageCache.getInstance().load("/img/fon2.png");
        } else if (currentLevel >= 7 && currentLevel <= 9) {
            ImageCache.getInstance().unload("/img/fon2.png");
            ImageCache.getInstance().load("/img/fon3.png");
        }

        backgroundTiles = spriteFactory.createBackgroundTiles(currentLevel);
        // The ground is two rows of the same level tiles, one at y 260 and one at y 280.
        upperGroundRow = spriteFactory.createGroundRowTiles(currentLevel);
        upperGroundRow.placeAt(0, 260);
        lowerGroundRow = spriteFactory.createGroundRowTiles(currentLevel);
        lowerGroundRow.placeAt(0, 280);

        // Death sprites stay hidden until onTick places one at a dead ninja's x and shows it. Each
        // uses its own frame sequence from the same sheet.
        waterDeathSprite = new AnimatedSprite2("/img/ninjaDead.png", 20, 28);
        waterDeathSprite.setShown(false);
        waterDeathSprite.setFrames(frameWaterDeath);
        fireDeathSprite = new AnimatedSprite2("/img/ninjaDead.png", 20, 28);
        fireDeathSprite.setShown(false);
        fireDeathSprite.setFrames(frameFireDeath);
        enemyDeathSprite = new AnimatedSprite2("/img/ninjaDead.png", 20, 28);
        enemyDeathSprite.setShown(false);
        enemyDeathSprite.setFrames(frameEnemyDeath);

        // Levels 2, 3 and 5 overwrite a run of upper-ground cells before their hazard layers are
        // built. On level 5, checkGroundCollision stops using the upper row for fire ninjas and
        // for ninjas right of x 280.
        if (currentLevel == 2) {

            upperGroundRow.setCell(4, 0, 68);
            upperGroundRow.setCell(5, 0, 68);
            upperGroundRow.setCell(6, 0, 68);
            upperGroundRow.setCell(7, 0, 68);
            upperGroundRow.setCell(8, 0, 68);
            upperGroundRow.setCell(9, 0, 68);

            createHazardTiles();

        }
        // Level 3 builds its gates here; level 5 builds its gates in its own block below.
        if (currentLevel == 3) {
            upperGroundRow.setCell(2, 0, 68);
            upperGroundRow.setCell(3, 0, 68);
            upperGroundRow.setCell(4, 0, 68);
            upperGroundRow.setCell(5, 0, 68);
            upperGroundRow.setCell(6, 0, 68);
            upperGroundRow.setCell(7, 0, 68);
            upperGroundRow.setCell(8, 0, 68);

            createHazardTiles();
            createGates(3);
        }

        if (currentLevel == 4) {

            createHazardTiles();
        }

        if (currentLevel == 5) {

            upperGroundRow.setCell(15, 0, 104);
            upperGroundRow.setCell(16, 0, 104);
            upperGroundRow.setCell(17, 0, 104);
            upperGroundRow.setCell(18, 0, 104);
            upperGroundRow.setCell(19, 0, 104);
            upperGroundRow.setCell(20, 0, 104);

            createHazardTiles();
            createGates(5);
        }

        if (currentLevel == 6) {

            createHazardTiles();
        }

        if (currentLevel == 8) {

            createHazardTiles();
        }

        if (currentLevel == 9) {

            createHazardTiles();
        }

        // These six layers are added on every level, after any layers createHazardTiles added.
        scene.addLayer(waterDeathSprite);
        scene.addLayer(fireDeathSprite);
        scene.addLayer(enemyDeathSprite);
        scene.addLayer(backgroundTiles);
        scene.addLayer(upperGroundRow);
        scene.addLayer(lowerGroundRow);
    }

    /**
     * Builds fresh water and lava layers with animated surface cells. Then it positions, edits and
     * adds to the scene only the layers the current level uses; level 9 also builds the wide water
     * layer. The unused layer still exists, so animateHazardTiles can set frames on both on any
     * level that calls this method.
     */
    private void createHazardTiles() {

        waterTiles = spriteFactory.createWaterTiles();

        lavaTiles = spriteFactory.createLavaTiles();

        // newAnimatedTile(2) makes an animated tile that starts on static tile 2, and lava's
        // starts on tile 1. The returned indices are written into cells below and later retargeted
        // by animateHazardTiles.
        waterAnimTile = waterTiles.newAnimatedTile(2);

        lavaAnimTile = lavaTiles.newAnimatedTile(1);

        // Only the array's shape is read: it bounds the scan to 2 rows of 8 columns. Every scanned
        // water cell holding static tile 2 becomes the animated tile.
        int[][] matrixB3 = new int[][]{
            {1, 2, 2, 2, 2, 2, 2, 4},
            {5, 6, 7, 8, 5, 5, 5, 5}};

        // Replace the static surface cells with the animated tile.
        for (int t = 0; t < matrixB3.length; t++) {
            for (int i = 0; i < matrixB3[t].length; i++) {
                if (waterTiles.getCell(i, t) == 2) {
                    waterTiles.setCell(i, t, waterAnimTile);
                }
            }
        }
        // Same scan for lava: one row of 6 columns, replacing static tile 1 with the animated lava
        // tile.
        int[][] matrixD3 = new int[][]{
            {1, 1, 1, 1, 1, 1}};

        for (int t = 0; t < matrixD3.length; t++) {
            for (int i = 0; i < matrixD3[t].length; i++) {
                if (lavaTiles.getCell(i, t) == 1) {
                    lavaTiles.setCell(i, t, lavaAnimTile);
                }
            }
        }

        if (currentLevel == 2) {

            waterTiles.placeAt(60, 260);
            scene.addLayer(waterTiles);
        }

        if (currentLevel == 3) {

            waterTiles.placeAt(20, 260);
            // On level 3 the first two surface cells are set after the animated replacement, to
            // tiles 0 and 1, so they no longer animate.
            waterTiles.setCell(0, 0, 0);
            waterTiles.setCell(1, 0, 1);
            scene.addLayer(waterTiles);
        }

        if (currentLevel == 4) {

            waterTiles.placeAt(280, 220);
            scene.addLayer(waterTiles);
        }

        if (currentLevel == 5) {

            waterTiles.placeAt(180, 220);
            // Level 5 sets the first surface cell and columns 5 to 7 of both rows to tile 0. That
            // leaves surface cells 1 to 4 animated.
            waterTiles.setCell(0, 0, 0);
            waterTiles.setCell(5, 0, 0);
            waterTiles.setCell(6, 0, 0);
            waterTiles.setCell(7, 0, 0);
            waterTiles.setCell(5, 1, 0);
            waterTiles.setCell(6, 1, 0);
            waterTiles.setCell(7, 1, 0);
            scene.addLayer(waterTiles);

            lavaTiles.placeAt(300, 260);
            scene.addLayer(lavaTiles);
        }

        if (currentLevel == 6) {

            lavaTiles.placeAt(260, 240);

            lavaTiles.setCell(3, 0, 0);
            lavaTiles.setCell(4, 0, 0);
            lavaTiles.setCell(5, 0, 0);

            scene.addLayer(lavaTiles);
        }

        if (currentLevel == 8) {

            waterTiles.placeAt(340, 240);

            // Level 8 sets the whole second row to tile 0 and writes static tile 2 back into the
            // top row's last cell. Because the animated replacement already ran, that cell no
            // longer animates.
            waterTiles.setCell(0, 1, 0);
            waterTiles.setCell(1, 1, 0);
            waterTiles.setCell(2, 1, 0);
            waterTiles.setCell(3, 1, 0);
            waterTiles.setCell(4, 1, 0);
            waterTiles.setCell(5, 1, 0);
            waterTiles.setCell(6, 1, 0);
            waterTiles.setCell(7, 1, 0);
            waterTiles.setCell(7, 0, 2);

            lavaTiles.placeAt(580, 240);
            lavaTiles.setCell(5, 0, 0);
            scene.addLayer(waterTiles);
            scene.addLayer(lavaTiles);
        }

        if (currentLevel == 9) {

            // Level 9 clears the second row the same way and writes static tile 2 back into the
            // first top cell, which therefore stops animating.
            waterTiles.placeAt(80, 240);

            waterTiles.setCell(1, 1, 0);
            waterTiles.setCell(0, 1, 0);
            waterTiles.setCell(2, 1, 0);
            waterTiles.setCell(3, 1, 0);
            waterTiles.setCell(4, 1, 0);
            waterTiles.setCell(5, 1, 0);
            waterTiles.setCell(6, 1, 0);
            waterTiles.setCell(7, 1, 0);
            waterTiles.setCell(0, 0, 2);

            wideWaterTiles = spriteFactory.createWideWaterTiles();

            wideWaterTiles.placeAt(300, 240);
            // The wide water layer gets its own animated tile. Its single row of 18 columns is
            // scanned the same way, replacing static tile 2.
            wideWaterAnimTile = wideWaterTiles.newAnimatedTile(2);
            int[][] matrixX = new int[][]{
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};

            for (int t = 0; t < matrixX.length; t++) {
                for (int i = 0; i < matrixX[t].length; i++) {
                    if (wideWaterTiles.getCell(i, t) == 2) {
                        wideWaterTiles.setCell(i, t, wideWaterAnimTile);
                    }
                }

            }

            scene.addLayer(waterTiles);
            scene.addLayer(wideWaterTiles);

        }
    }

    /**
     * Levels 1 to 6 get a sign layer from the factory at a spot near the top chosen per level.
     * Levels 7 to 9 have none, and clearLevel removes it under the same condition.
     */
    private void createFinishSign() {
        if (currentLevel <= 6) {
            finishSign = spriteFactory.createSignTiles(currentLevel);

            if (currentLevel == 1) {
                finishSign.placeAt(40, 60);
            } else if (currentLevel == 2) {
                finishSign.placeAt(100, 20);
            } else if (currentLevel == 3) {
                finishSign.placeAt(60, 20);
            } else if (currentLevel == 4) {
                finishSign.placeAt(100, 20);
            } else if (currentLevel == 5) {
                finishSign.placeAt(100, 20);
            } else if (currentLevel == 6) {
                finishSign.placeAt(100, 20);
            }
            scene.addLayer(finishSign);
        }
    }

    /**
     * Creates the level's columns and ledges from the factory, editing single cells of some
     * shapes. It also creates level-specific bars, fans and fire sprites, and calls
     * createMechanisms for levels 2, 4, 6, 7, 8 and 9. The slots filled here must match those
     * isBlocked, checkGroundCollision and clearLevel use for the same level.
     */
    private void createPlatforms() {

        if (currentLevel == 1) {
            tileB = spriteFactory.createColumnTiles(2, currentLevel);
            tileB.placeAt(80, 200);
            tileC = spriteFactory.createColumnTiles(4, currentLevel);
            tileC.placeAt(180, 160);

            scene.addLayer(tileB);
            scene.addLayer(tileC);
        }

        if (currentLevel == 2) {
            tileD = spriteFactory.createColumnTiles(7, currentLevel);
            tileE = spriteFactory.createColumnTiles(7, currentLevel);
            tileL = spriteFactory.createLedgeTiles(4, currentLevel);
            tileM = spriteFactory.createLedgeTiles(4, currentLevel);
            tileN = spriteFactory.createLedgeTiles(4, currentLevel);
            tileO = spriteFactory.createLedgeTiles(2, currentLevel);
            tileL.placeAt(40, 100);
            tileM.placeAt(40, 200);
            tileN.placeAt(200, 200);
            tileO.placeAt(220, 100);
            tileD.placeAt(0, 100);
            tileE.placeAt(260, 100);

            scene.addLayer(tileL);
            scene.addLayer(tileM);
            scene.addLayer(tileN);
            scene.addLayer(tileO);
            scene.addLayer(tileD);
            scene.addLayer(tileE);

            createMechanisms();
        }

        if (currentLevel == 3) {
            tileF = spriteFactory.createColumnTiles(1, currentLevel);
            tileF.placeAt(180, 220);

            tileG = spriteFactory.createColumnTiles(4, currentLevel);
            tileG.placeAt(0, 160);

            tileH = spriteFactory.createColumnTiles(4, currentLevel);
            tileH.placeAt(280, 160);

            tileO = spriteFactory.createLedgeTiles(2, currentLevel);
            tileO.placeAt(40, 160);

            scene.addLayer(tileO);
            scene.addLayer(tileF);
            scene.addLayer(tileG);
            scene.addLayer(tileH);
        }

        if (currentLevel == 4) {
            tileE = spriteFactory.createColumnTiles(7, currentLevel);
            tileE.placeAt(420, 100);

            tileG = spriteFactory.createColumnTiles(4, currentLevel);
            tileG.placeAt(60, 160);

            tileH = spriteFactory.createColumnTiles(2, currentLevel);
            tileH.placeAt(260, 200);
            tileH.setCell(1, 0, 13);

            tileL = spriteFactory.createLedgeTiles(4, currentLevel);
            tileL.placeAt(380, 100);
            tileN = spriteFactory.createLedgeTiles(4, currentLevel);
            tileN.setCell(3, 0, 0);
            tileN.placeAt(380, 180);
            tileO = spriteFactory.createLedgeTiles(2, currentLevel);
            tileO.placeAt(240, 80);

            scene.addLayer(tileG);
            scene.addLayer(tileH);
            scene.addLayer(tileE);
            scene.addLayer(tileL);
            scene.addLayer(tileN);
            scene.addLayer(tileO);

            createMechanisms();
        }

        if (currentLevel == 5) {
            tileF = spriteFactory.createColumnTiles(1, currentLevel);
            tileF.placeAt(420, 240);

            tileB = spriteFactory.createColumnTiles(1, currentLevel);
            tileB.placeAt(160, 220);

            tileE = spriteFactory.createColumnTiles(7, currentLevel);
            tileE.placeAt(260, 100);

            tileG = spriteFactory.createColumnTiles(4, currentLevel);
            tileG.placeAt(460, 160);

            tileH = spriteFactory.createColumnTiles(2, currentLevel);
            tileH.placeAt(0, 200);

            tileC = spriteFactory.createLedgeTiles(2, currentLevel);
            tileC.placeAt(400, 180);

            tileL = spriteFactory.createLedgeTiles(4, currentLevel);
            tileL.setCell(3, 0, 0);
            tileL.setCell(2, 0, 9);
            tileL.placeAt(440, 100);

            tileM = spriteFactory.createLedgeTiles(4, currentLevel);
            tileM.placeAt(0, 200);

            tileN = spriteFactory.createLedgeTiles(4, currentLevel);
            tileN.setCell(3, 0, 0);
            tileN.setCell(2, 0, 9);
            tileN.placeAt(320, 140);

            tileO = spriteFactory.createLedgeTiles(4, currentLevel);
            tileO.setCell(3, 0, 0);
            tileO.setCell(2, 0, 9);
            tileO.placeAt(200, 160);

            scene.addLayer(tileF);
            scene.addLayer(tileB);
            scene.addLayer(tileG);
            scene.addLayer(tileH);
            scene.addLayer(tileE);
            scene.addLayer(tileL);
            scene.addLayer(tileM);
            scene.addLayer(tileN);
            scene.addLayer(tileO);
            scene.addLayer(tileC);

        }

        if (currentLevel == 6) {
            // The level 6 bar starts at y 200. moveBarLeftOn lowers it to 220 and moveBarLeftOff
            // raises it back, carrying ninjas in columns 180 and 200.
            barLeft = new AnimatedSprite2("/img/prison.png");
            barLeft.placeAt(180, 200);

            tileF = spriteFactory.createColumnTiles(7, currentLevel);
            tileF.placeAt(0, 100);

            tileB = spriteFactory.createColumnTiles(7, currentLevel);
            tileB.placeAt(220, 100);

            tileC = spriteFactory.createColumnTiles(2, currentLevel);
            tileC.placeAt(320, 220);
            tileC.setCell(0, 2, 0);
            tileC.setCell(1, 2, 0);

            tileG = spriteFactory.createColumnTiles(4, currentLevel);
            tileG.placeAt(480, 160);

            tileL = spriteFactory.createLedgeTiles(4, currentLevel);
            tileL.placeAt(140, 100);

            tileM = spriteFactory.createLedgeTiles(2, currentLevel);
            tileM.placeAt(40, 200);

            tileN = spriteFactory.createLedgeTiles(2, currentLevel);
            tileN.placeAt(200, 160);

            tileP = spriteFactory.createLedgeTiles(2, currentLevel);
            tileP.placeAt(440, 120);
            tileP.setCell(1, 0, 0);

            scene.addLayer(barLeft);
            scene.addLayer(tileF);
            scene.addLayer(tileB);
            scene.addLayer(tileC);
            scene.addLayer(tileG);

            scene.addLayer(tileL);
            scene.addLayer(tileM);
            scene.addLayer(tileN);
            scene.addLayer(tileP);
            createMechanisms();
        }

        if (currentLevel == 7) {
            barLeft = new AnimatedSprite2("/img/prison.png");
            // Level 7 bar start heights: barLeft at 60 and barMid and barRight at 220. The
            // switches move them up to 40 and 200. onTick also changes barRight's hit box each
            // tick depending on the left-gate switch.
            barLeft.setHitBox(40, 0, 1, 40);
            barLeft.placeAt(0, 60);

            barMid = new AnimatedSprite2("/img/prison.png");
            barMid.placeAt(300, 220);

            barRight = new AnimatedSprite2("/img/prison.png");
            barRight.setHitBox(0, 0, 1, 40);
            barRight.placeAt(420, 220);

            tileF = spriteFactory.createColumnTiles(7, currentLevel);
            tileF.placeAt(0, 100);

            tileB = spriteFactory.createColumnTiles(7, currentLevel);
            tileB.placeAt(660, 100);

            tileC = spriteFactory.createColumnTiles(5, currentLevel);
            tileC.placeAt(140, 140);

            tileG = spriteFactory.createColumnTiles(3, currentLevel);
            tileG.placeAt(260, 180);

            tileH = spriteFactory.createColumnTiles(3, currentLevel);
            tileH.placeAt(460, 180);

            tileD = spriteFactory.createColumnTiles(2, currentLevel);
            tileD.placeAt(500, 220);
            tileD.setCell(0, 1, 5);
            tileD.setCell(1, 1, 6);
            tileD.setCell(0, 2, 0);
            tileD.setCell(1, 2, 0);

            tileL = spriteFactory.createLedgeTiles(4, currentLevel);
            tileL.placeAt(40, 100);

            tileM = spriteFactory.createLedgeTiles(4, currentLevel);
            tileM.placeAt(140, 60);
            tileM.setCell(3, 0, 0);
            tileM.setCell(2, 0, 6);

            tileN = spriteFactory.createLedgeTiles(4, currentLevel);
            tileN.placeAt(140, 140);
            tileN.setCell(3, 0, 0);
            tileN.setCell(2, 0, 6);

            tileO = spriteFactory.createLedgeTiles(4, currentLevel);
            tileO.placeAt(580, 100);

            tileP = spriteFactory.createLedgeTiles(4, currentLevel);
            tileP.placeAt(380, 180);

            scene.addLayer(tileF);
            scene.addLayer(tileB);
            scene.addLayer(tileC);
            scene.addLayer(tileG);
            scene.addLayer(tileH);
            scene.addLayer(tileD);
            scene.addLayer(tileL);
            scene.addLayer(tileM);
            scene.addLayer(tileN);
            scene.addLayer(tileO);

            scene.addLayer(tileP);
            scene.addLayer(barLeft);
            scene.addLayer(barMid);
            scene.addLayer(barRight);

            createMechanisms();
        }

        if (currentLevel == 8) {
            // Level 8 mixes two bar images. barRight's hit box is replaced by moveBarRightOn and
            // moveBarRightOff as it moves, and barFar rises from 180 to 120 once the exit switch
            // has been stood on.
            ventilator = new AnimatedSprite2("/img/ventel.png", 20, 20);
            ventilator.placeAt(100, 260);

            barLeft = new AnimatedSprite2("/img/reshetka.png");
            barLeft.setHitBox(20, 0, 20, 40);
            barLeft.placeAt(80, 200);
            barMid = new AnimatedSprite2("/img/reshetka.png");
            barMid.setHitBox(20, 0, 20, 40);
            barMid.placeAt(140, 140);
            barRight = new AnimatedSprite2("/img/prison.png");
            barRight.setHitBox(-1, 0, 1, 40);
            barRight.placeAt(280, 160);
            barFar = new AnimatedSprite2("/img/prison.png");
            barFar.setHitBox(40, 0, 1, 40);
            barFar.placeAt(540, 180);

            tileF = spriteFactory.createColumnTiles(5, currentLevel);
            tileF.placeAt(0, 140);

            tileC = spriteFactory.createColumnTiles(7, currentLevel);
            tileC.placeAt(200, 100);

            tileB = spriteFactory.createColumnTiles(9, currentLevel);
            tileB.placeAt(320, 60);

            tileG = spriteFactory.createColumnTiles(2, currentLevel);
            tileG.placeAt(500, 200);

            tileH = spriteFactory.createColumnTiles(2, currentLevel);
            tileH.placeAt(540, 200);

            tileD = spriteFactory.createColumnTiles(9, currentLevel);
            tileD.placeAt(660, 60);

            tileL = spriteFactory.createLedgeTiles(4, currentLevel);
            tileL.setCell(0, 0, 0);
            tileL.placeAt(20, 200);

            tileM = spriteFactory.createLedgeTiles(4, currentLevel);
            tileM.placeAt(120, 200);

            tileN = spriteFactory.createLedgeTiles(4, currentLevel);
            tileN.placeAt(280, 200);
            tileN.setCell(3, 0, 0);

            tileO = spriteFactory.createLedgeTiles(4, currentLevel);
            tileO.placeAt(280, 60);

            tileP = spriteFactory.createLedgeTiles(4, currentLevel);
            tileP.placeAt(360, 60);

            tileQ = spriteFactory.createLedgeTiles(4, currentLevel);
            tileQ.placeAt(340, 100);

            tileR = spriteFactory.createLedgeTiles(4, currentLevel);
            tileR.placeAt(420, 100);

            tileS = spriteFactory.createLedgeTiles(4, currentLevel);
            tileS.placeAt(540, 100);

            tileT = spriteFactory.createLedgeTiles(4, currentLevel);
            tileT.placeAt(620, 100);
            tileT.setCell(3, 0, 0);

            tileU = spriteFactory.createLedgeTiles(4, currentLevel);
            tileU.placeAt(620, 60);
            tileU.setCell(3, 0, 0);

            tileV = spriteFactory.createLedgeTiles(2, currentLevel);
            tileV.placeAt(180, 140);

            scene.addLayer(tileF);
            scene.addLayer(tileB);
            scene.addLayer(tileC);
            scene.addLayer(tileG);
            scene.addLayer(tileH);
            scene.addLayer(tileD);
            scene.addLayer(tileL);
            scene.addLayer(tileM);
            scene.addLayer(tileN);
            scene.addLayer(tileO);
            scene.addLayer(tileP);
            scene.addLayer(tileQ);
            scene.addLayer(tileR);
            scene.addLayer(tileS);
            scene.addLayer(tileT);
            scene.addLayer(tileU);
            scene.addLayer(tileV);
            scene.addLayer(barLeft);
            scene.addLayer(barMid);
            scene.addLayer(barRight);
            scene.addLayer(barFar);
            scene.addLayer(ventilator);
            createMechanisms();
        }

        if (currentLevel == 9) {
            // Both level 9 bars start at y 140. While their switches are held they sink to 160,
            // carrying ninjas that stand on them.
            barLeft = new AnimatedSprite2("/img/lovushka.png");
            barLeft.placeAt(360, 140);
            barRight = new AnimatedSprite2("/img/lovushka.png");
            barRight.placeAt(480, 140);
            tileF = spriteFactory.createColumnTiles(9, currentLevel);
            tileF.placeAt(0, 60);

            tileB = spriteFactory.createColumnTiles(4, currentLevel);
            tileB.placeAt(40, 160);

            tileC = spriteFactory.createColumnTiles(4, currentLevel);
            tileC.placeAt(220, 160);

            tileG = spriteFactory.createColumnTiles(8, currentLevel);
            tileG.placeAt(260, 100);

            tileH = spriteFactory.createColumnTiles(8, currentLevel);
            tileH.placeAt(660, 100);

            tileL = spriteFactory.createLedgeTiles(2, currentLevel);
            tileL.placeAt(40, 120);

            tileM = spriteFactory.createLedgeTiles(2, currentLevel);
            tileM.placeAt(80, 160);

            tileN = spriteFactory.createLedgeTiles(2, currentLevel);
            tileN.placeAt(180, 120);

            tileO = spriteFactory.createLedgeTiles(4, currentLevel);
            tileO.placeAt(260, 100);

            tileP = spriteFactory.createLedgeTiles(4, currentLevel);
            tileP.placeAt(340, 200);

            tileQ = spriteFactory.createLedgeTiles(4, currentLevel);
            tileQ.placeAt(420, 200);

            tileR = spriteFactory.createLedgeTiles(4, currentLevel);
            tileR.placeAt(500, 200);

            tileS = spriteFactory.createLedgeTiles(2, currentLevel);
            tileS.placeAt(660, 40);

            // On level 9 the ventilator field holds a windmill image too. Two of the windmills use
            // transform mode 7 and the hit box values 0, 20, 20, 20.
            ventilator = new AnimatedSprite2("/img/windwill.png", 40, 20);
            ventilator.placeAt(80, 180);

            windmillLeft = new AnimatedSprite2("/img/windwill.png", 40, 20);
            windmillLeft.setTransformMode(7);
            windmillLeft.setHitBox(0, 20, 20, 20);
            windmillLeft.placeAt(200, 220);

            windmillMid = new AnimatedSprite2("/img/windwill.png", 40, 20);
            windmillMid.placeAt(540, 205);

            windmillRight = new AnimatedSprite2("/img/windwill.png", 40, 20);
            windmillRight.setTransformMode(7);
            windmillRight.setHitBox(0, 20, 20, 20);
            windmillRight.placeAt(640, 220);

            scene.addLayer(tileF);
            scene.addLayer(tileB);
            scene.addLayer(tileC);
            scene.addLayer(tileG);
            scene.addLayer(tileH);
            scene.addLayer(tileL);
            scene.addLayer(tileM);
            scene.addLayer(tileN);
            scene.addLayer(tileO);
            scene.addLayer(tileP);
            scene.addLayer(tileQ);
            scene.addLayer(tileR);
            scene.addLayer(tileS);
            scene.addLayer(ventilator);
            scene.addLayer(windmillLeft);
            scene.addLayer(windmillMid);
            scene.addLayer(windmillRight);
            scene.addLayer(barLeft);
            scene.addLayer(barRight);
            createMechanisms();
        }

        // Levels 7 to 9 always create all three fire sprites but add only the ones the level
        // places. Level 7 uses only fireSprite, level 8 all three and level 9 fireSprite and
        // gateSprite, matching the hazard checks in onTick.
        if (currentLevel >= 7 && currentLevel <= 9) {
            fireSprite = new AnimatedSprite2("/img/fire.png", 20, 40);
            gateSprite = new AnimatedSprite2("/img/fire.png", 20, 40);
            gateSpriteB = new AnimatedSprite2("/img/fire.png", 20, 40);
            if (currentLevel == 7) {
                fireSprite.placeAt(140, 100);
                scene.addLayer(fireSprite);
            }
            if (currentLevel == 8) {
                fireSprite.placeAt(280, 20);
                gateSprite.placeAt(610, 65);
                gateSpriteB.placeAt(200, 60);
                scene.addLayer(fireSprite);
                scene.addLayer(gateSprite);
                scene.addLayer(gateSpriteB);
            }
            if (currentLevel == 9) {
                fireSprite.placeAt(260, 60);
                gateSprite.placeAt(660, 60);
                scene.addLayer(fireSprite);
                scene.addLayer(gateSprite);
            }
        }

    }

    /**
     * Places the factory switches, swingers, wheels, lifts and the level 4 water source for levels
     * 2, 4, 6, 7, 8 and 9. Each switch sits exactly where an isXxxPressed method looks for a
     * ninja; for example, level 2's switch at (240, 180) is the isTopLiftPressed position. onTick
     * swaps each switch's frame while it is pressed.
     */
    private void createMechanisms() {
        if (currentLevel == 2) {
            liftSpriteA = spriteFactory.createSwitch();
            swingerA = spriteFactory.createSwinger();
            swingerB = spriteFactory.createSwinger();

            wheelA = new AnimatedSprite2("/img/wheel.png", 15, 17);
            wheelB = new AnimatedSprite2("/img/wheel.png", 15, 17);

            // Level 2 switch shows frame 0, and onTick shows frame 1 while a ninja stands on it.
            // The swingers start at x 30 and 190 and slide toward each other while the switch is
            // held.
            liftSpriteA.placeAt(240, 180);
            liftSpriteA.showFrame(0);
            swingerA.placeAt(30, 100);

            swingerB.placeAt(190, 200);

            wheelA.placeAt(100, 105);
            wheelB.placeAt(200, 205);

            scene.addLayer(liftSpriteA);
            scene.addLayer(wheelA);
            scene.addLayer(wheelB);
            scene.addLayer(swingerA);
            scene.addLayer(swingerB);
        }

        if (currentLevel == 4) {
            // Level 4 switches: liftSpriteA at (300, 240) drives the lift through isLowLiftPressed
            // and starts on frame 2. liftSpriteB at (260, 60) drives the swinger through
            // isTopLiftPressed and starts on frame 0.
            liftMain = new AnimatedSprite2("/img/lift.png", 40, 18);
            liftMain.showFrame(0);
            waterSource = new AnimatedSprite2("/img/sourceWater.png", 20, 20);
            waterSource.showFrame(0);
            waterSource.placeAt(300, 200);

            liftSpriteA = spriteFactory.createSwitch();
            liftSpriteA.placeAt(300, 240);
            liftSpriteA.showFrame(2);

            liftSpriteB = spriteFactory.createSwitch();
            liftSpriteB.placeAt(260, 60);
            liftSpriteB.showFrame(0);

            swingerA = spriteFactory.createSwinger();

            wheelA = new AnimatedSprite2("/img/wheel.png", 15, 17);

            swingerA.placeAt(400, 100);

            wheelA.placeAt(380, 105);

            // The lift rests at y 240. liftMainUp raises it 10 pixels per tick up to 80.
            liftMain.placeAt(200, 240);

            scene.addLayer(liftMain);
            scene.addLayer(waterSource);
            scene.addLayer(liftSpriteA);
            scene.addLayer(liftSpriteB);
            scene.addLayer(wheelA);
            scene.addLayer(swingerA);
        }

        // Level 6 switches: liftSpriteA at (40, 240) moves barLeft through isMidLeftPressed.
        // liftSpriteB at (200, 140) withdraws the swinger through isTopLiftPressed. liftSpriteC at
        // (340, 200) raises the lift at x 400 through isLowLiftPressed.
        if (currentLevel == 6) {
            liftMain = new AnimatedSprite2("/img/lift.png", 40, 18);
            liftMain.showFrame(0);
            liftMain.placeAt(400, 240);

            liftSpriteA = spriteFactory.createSwitch();
            liftSpriteA.placeAt(40, 240);

            liftSpriteB = spriteFactory.createSwitch();
            liftSpriteB.placeAt(200, 140);

            liftSpriteC = spriteFactory.createSwitch();
            liftSpriteC.placeAt(340, 200);

            swingerA = spriteFactory.createSwinger();

            swingerA.placeAt(130, 100);

            wheelA = new AnimatedSprite2("/img/wheel.png", 15, 17);

            wheelA.placeAt(140, 105);

            scene.addLayer(liftMain);

            scene.addLayer(liftSpriteA);
            scene.addLayer(liftSpriteB);
            scene.addLayer(liftSpriteC);

            scene.addLayer(wheelA);
            scene.addLayer(swingerA);

        }

        // Level 7 switches and their checks: A at (180, 120) is isMidLeftPressed for barLeft, B at
        // (280, 160) isLeftGatePressed for barRight, and C at (220, 240) isMidRightPressed for
        // liftMain. D at (440, 240) is isFarRightPressed for liftRight, and E at (400, 160)
        // isRightGatePressed for barMid.
        if (currentLevel == 7) {
            liftMain = new AnimatedSprite2("/img/lift.png", 40, 18);
            liftMain.showFrame(0);
            liftMain.placeAt(100, 240);

            liftRight = new AnimatedSprite2("/img/lift.png", 40, 18);
            liftRight.showFrame(0);
            liftRight.placeAt(540, 240);

            liftSpriteA = spriteFactory.createSwitch();
            liftSpriteA.placeAt(180, 120);

            liftSpriteB = spriteFactory.createSwitch();
            liftSpriteB.placeAt(280, 160);

            liftSpriteC = spriteFactory.createSwitch();
            liftSpriteC.placeAt(220, 240);

            liftSpriteD = spriteFactory.createSwitch();
            liftSpriteD.placeAt(440, 240);

            liftSpriteE = spriteFactory.createSwitch();
            liftSpriteE.placeAt(400, 160);

            scene.addLayer(liftMain);
            scene.addLayer(liftRight);

            scene.addLayer(liftSpriteA);
            scene.addLayer(liftSpriteB);
            scene.addLayer(liftSpriteC);
            scene.addLayer(liftSpriteD);

            scene.addLayer(liftSpriteE);

        }

        // Level 8 switches: A (100, 240) for barLeft, B (40, 180) for barMid, C (180, 120) for
        // barRight and D (280, 240) for liftMain. E (380, 240) drives the swinger through
        // isTopLiftPressed, F (640, 240) drives liftRight, and G (460, 80) is the exit test in
        // onTick that raises barFar.
        if (currentLevel == 8) {
            swingerA = spriteFactory.createSwinger();
            swingerA.placeAt(610, 60);
            liftMain = new AnimatedSprite2("/img/lift.png", 40, 18);
            liftMain.showFrame(0);
            liftMain.placeAt(240, 200);

            liftRight = new AnimatedSprite2("/img/lift.png", 40, 18);
            liftRight.showFrame(0);
            liftRight.placeAt(500, 180);

            liftSpriteA = spriteFactory.createSwitch();
            liftSpriteA.placeAt(100, 240);

            liftSpriteB = spriteFactory.createSwitch();
            liftSpriteB.placeAt(40, 180);

            liftSpriteC = spriteFactory.createSwitch();
            liftSpriteC.placeAt(180, 120);

            liftSpriteD = spriteFactory.createSwitch();
            liftSpriteD.placeAt(280, 240);

            liftSpriteE = spriteFactory.createSwitch();
            liftSpriteE.placeAt(380, 240);

            liftSpriteF = spriteFactory.createSwitch();
            liftSpriteF.placeAt(640, 240);

            liftSpriteG = spriteFactory.createSwitch();
            liftSpriteG.placeAt(460, 80);

            scene.addLayer(swingerA);
            scene.addLayer(liftMain);
            scene.addLayer(liftRight);

            scene.addLayer(liftSpriteA);
            scene.addLayer(liftSpriteB);
            scene.addLayer(liftSpriteC);
            scene.addLayer(liftSpriteD);
            scene.addLayer(liftSpriteE);
            scene.addLayer(liftSpriteF);
            scene.addLayer(liftSpriteG);

        }

        // Level 9 switches: A (40, 140) moves the swinger and sets lowLiftReached, B (180, 100)
        // runs the ventilator push and C (220, 140) windmillLeft. D (380, 180) moves barLeft and F
        // (500, 180) barRight. G (560, 180) and H (560, 240) are the rightBarDown and rightBarUp
        // positions. liftSpriteE is not used on this level.
        if (currentLevel == 9) {

            swingerA = spriteFactory.createSwinger();
            swingerA.placeAt(-20, 120);

            liftSpriteA = spriteFactory.createSwitch();
            liftSpriteA.placeAt(40, 140);

            liftSpriteB = spriteFactory.createSwitch();
            liftSpriteB.placeAt(180, 100);

            liftSpriteC = spriteFactory.createSwitch();
            liftSpriteC.placeAt(220, 140);

            liftSpriteD = spriteFactory.createSwitch();
            liftSpriteD.placeAt(380, 180);

            liftSpriteF = spriteFactory.createSwitch();
            liftSpriteF.placeAt(500, 180);

            liftSpriteG = spriteFactory.createSwitch();
            liftSpriteG.placeAt(560, 180);

            liftSpriteH = spriteFactory.createSwitch();
            liftSpriteH.placeAt(560, 240);

            scene.addLayer(swingerA);

            scene.addLayer(liftSpriteA);
            scene.addLayer(liftSpriteB);
            scene.addLayer(liftSpriteC);
            scene.addLayer(liftSpriteD);

            scene.addLayer(liftSpriteF);
            scene.addLayer(liftSpriteG);
            scene.addLayer(liftSpriteH);

        }
    }

    /**
     * Creates a new ball at (40, 180) on frame 0, resets its state and clears ballHeld, so every
     * level starts with the ball free. Both onShow and the rebuild in onTick call it first, so the
     * ball is the first layer added to the scene.
     */
    private void createBall(int width, int height) {
        ball = new BallSprite(width, height);
        ball.placeAt(40, 180);
        ball.showFrame(0);
        ball.resetState();
        ballHeld = false;

        scene.addLayer(ball);

    }

    /**
     * Adds background decoration. On levels 4 to 6 it adds two left-drifting and two
     * right-drifting sprites, and on every level four clouds whose frame depends on the level
     * group. On levels 7 to 9 it adds sixteen stars to each list at random spots.
     */
    private void createBackgroundSprites() {
        int cloudX = 0;
        int cloudY = 0;
        Random rand = new Random();
        Random randY = new Random();

        if (currentLevel >= 4 && currentLevel <= 6) {
            // Counting down from 1 to 0 gives the two fixed start positions.
            for (int index = (2 - 1); index >= 0; index--) {
                flyMouseSprite = new AnimatedSprite2("/img/fly_mouse_left.png",
                        20, 20);
                if (index == 0) {
                    flyMouseSprite.placeAt(80, 17);
                }
                if (index == 1) {
                    flyMouseSprite.placeAt(340, 54);
                }

                flyMice.addElement(flyMouseSprite);
            }

            for (int i = flyMice.size() - 1; i >= 0; i--) {

                scene.addLayer((AnimatedSprite2) flyMice.elementAt(i));
            }

            for (int i = (2 - 1); i >= 0; i--) {
                flyMouseRightSprite = new AnimatedSprite2("/img/fly_mouse_right.png",
                        20, 20);
                if (i == 0) {
                    flyMouseRightSprite.placeAt(100, 46);
                }
                if (i == 1) {
                    flyMouseRightSprite.placeAt(200, 33);
                }

                starsRight.addElement(flyMouseRightSprite);
            }

            for (int i = starsRight.size() - 1; i >= 0; i--) {

                scene.addLayer((AnimatedSprite2) starsRight.elementAt(i));
            }

        }

        for (int i = (4 - 1); i >= 0; i--) {
            cloudSprite = new AnimatedSprite2("/img/cloud.png", 40, 13);

            if (currentLevel <= 3) {
                cloudSprite.showFrame(0);
            }
            if (currentLevel >= 4 && currentLevel <= 6) {
                cloudSprite.showFrame(1);
            }
            if (currentLevel >= 7 && currentLevel <= 9) {
                cloudSprite.showFrame(2);
            }

            // Cloud positions are chosen by loop index, so the vector receives them in the order
            // 3, 2, 1, 0.
            if (i == 3) {
                cloudX = 210;
                cloudY = 30;
            }
            if (i == 2) {
                cloudX = 60;
                cloudY = 20;
            }
            if (i == 1) {
                cloudX = 20;
                cloudY = 60;
            }
            if (i == 0) {
                cloudX = 150;
                cloudY = 40;
            }
            cloudKinds[i] = 'l';

            cloudSprite.placeAt(cloudX, cloudY);
            clouds.addElement(cloudSprite);
        }

        for (int i = clouds.size() - 1; i >= 0; i--) {
            scene.addLayer((AnimatedSprite2) clouds.elementAt(i));
        }

        if (currentLevel >= 7 && currentLevel <= 9) {
            for (int index = (16 - 1); index >= 0; index--) {
                flyMouseSprite = new AnimatedSprite2("/img/star.png",
                        20, 20);
                flyMouseSprite.showFrame(0);

                flyMice.addElement(flyMouseSprite);
            }

            for (int i = flyMice.size() - 1; i >= 0; i--) {

                AnimatedSprite2 star = (AnimatedSprite2) flyMice.elementAt(i);
                // nextInt() >>> 1 clears the sign bit so the remainder is never negative. For
                // example, -2 >>> 1 is 2147483647, and 2147483647 % 700 is 547, so that star lands
                // at x 547.
                star.placeAt(
                        (rand.nextInt() >>> 1) % 700,
                        (randY.nextInt() >>> 1) % 30);

                scene.addLayer((AnimatedSprite2) flyMice.elementAt(i));
            }

            for (int i = (16 - 1); i >= 0; i--) {
                flyMouseRightSprite = new AnimatedSprite2("/img/star.png",
                        20, 20);
                flyMouseRightSprite.showFrame(1);

                starsRight.addElement(flyMouseRightSprite);
            }

            for (int i = starsRight.size() - 1; i >= 0; i--) {

                AnimatedSprite2 star = (AnimatedSprite2) starsRight.elementAt(i);
                // Stars in the right list spread over y 0 to 79, while those in the left list stay
                // within 0 to 29.
                star.placeAt(
                        (rand.nextInt() >>> 1) % 700,
                        (randY.nextInt() >>> 1) % 80);

                scene.addLayer((AnimatedSprite2) starsRight.elementAt(i));
            }
        }
    }

    /**
     * Lifts the given ninja and the ball by fallHeight() when that ninja holds the ball. The
     * height comes from the selected ninja's position, and after a pick-up the selected ninja is
     * the holder. The arrow-key code calls this when a step is blocked, so the holder climbs
     * before retrying the step.
     */
    private void applyFallHeight(int ballCurrentNinja) {
        NinjaSprite holder = (NinjaSprite) ninjas.elementAt(ballCurrentNinja);

        if (holder.isHoldingBall()) {
            ball.jump(fallHeight());
            holder.jump(fallHeight());
        }
    }

    /**
     * Caches the ball's position. paint's camera and the fire-key comparison read ballX and ballY
     * right after calling it.
     */
    private void updateBallPosition() {
        ballX = ball.getPosX();
        ballY = ball.getPosY();
    }

    /**
     * Reports whether the given ninja, after a step, overlaps another ninja or one of its level's
     * wall layers. The level tests run once per other ninja, and any hit makes the result true.
     * Level 2 tests only the other ninjas.
     */
    private boolean isBlocked(int curNinja) {
        boolean flag = false;

        NinjaSprite currentNinjaCheck = (NinjaSprite) ninjas.elementAt(curNinja);

        for (int j = ninjas.size() - 1; j >= 0; j--) {
            NinjaSprite otherNinjaCheck = (NinjaSprite) ninjas.elementAt(j);
            if (j != curNinja) {
                if (currentLevel == 1) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(tileB, false)
                            || currentNinjaCheck.hits(tileC, false)) {
                        flag = true;
                    }
                }

                if (currentLevel == 2) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)) {
                        flag = true;
                    }
                }

                if (currentLevel == 3) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(gateLeft, false)
                            || currentNinjaCheck.hits(gateRight, false)
                            || currentNinjaCheck.hits(tileG, false)
                            || currentNinjaCheck.hits(tileH, false)
                            || currentNinjaCheck.hits(tileF, false)) {
                        flag = true;
                    }
                }

                if (currentLevel == 4) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(tileG, false)
                            || currentNinjaCheck.hits(tileH, false)
                            || currentNinjaCheck.hits(tileN, false)
                            || currentNinjaCheck.hits(liftMain, false)) {
                        flag = true;
                    }
                }

                if (currentLevel == 5) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(tileF, false)
                            || currentNinjaCheck.hits(tileB, false)
                            || currentNinjaCheck.hits(tileC, false)
                            || currentNinjaCheck.hits(tileG, false)
                            || currentNinjaCheck.hits(tileE, false)
                            || currentNinjaCheck.hits(tileL, false)
                            || currentNinjaCheck.hits(tileM, false)
                            || currentNinjaCheck.hits(tileN, false)
                            || currentNinjaCheck.hits(tileO, false)
                            || currentNinjaCheck.hits(gateLeft, false)
                            || currentNinjaCheck.hits(gateRight, false)) {
                        flag = true;
                    }
                }

                if (currentLevel == 6) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(tileF, false)
                            || currentNinjaCheck.hits(tileC, false)
                            || currentNinjaCheck.hits(tileG, false)
                            || currentNinjaCheck.hits(tileL, false)
                            || currentNinjaCheck.hits(tileM, false)
                            || currentNinjaCheck.hits(tileN, false)
                            || currentNinjaCheck.hits(liftMain, false)
                            || currentNinjaCheck.hits(barLeft, false)) {
                        flag = true;
                    }
                }

                if (currentLevel == 7) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(lowerGroundRow, false)
                            || currentNinjaCheck.hits(upperGroundRow, false)
                            || currentNinjaCheck.hits(tileF, false)
                            || currentNinjaCheck.hits(tileB, false)
                            || currentNinjaCheck.hits(tileC, false)
                            || currentNinjaCheck.hits(tileG, false)
                            || currentNinjaCheck.hits(tileH, false)
                            || currentNinjaCheck.hits(tileD, false)
                            || currentNinjaCheck.hits(tileL, false)
                            || currentNinjaCheck.hits(tileM, false)
                            || currentNinjaCheck.hits(tileN, false)
                            || currentNinjaCheck.hits(tileO, false)
                            || currentNinjaCheck.hits(tileP, false)
                            || currentNinjaCheck.hits(liftMain, false)
                            || currentNinjaCheck.hits(liftRight, false)) {
                        flag = true;
                    }
                }

                if (currentLevel == 8) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(upperGroundRow, false)
                            || currentNinjaCheck.hits(tileF, false)
                            || currentNinjaCheck.hits(tileC, false)
                            || currentNinjaCheck.hits(tileG, false)
                            || currentNinjaCheck.hits(tileH, false)
                            || currentNinjaCheck.hits(tileD, false)
                            || currentNinjaCheck.hits(tileL, false)
                            || currentNinjaCheck.hits(tileM, false)
                            || currentNinjaCheck.hits(tileN, false)
                            || currentNinjaCheck.hits(tileO, false)
                            || currentNinjaCheck.hits(tileP, false)
                            || currentNinjaCheck.hits(tileQ, false)
                            || currentNinjaCheck.hits(tileR, false)
                            || currentNinjaCheck.hits(tileS, false)
                            || currentNinjaCheck.hits(tileT, false)
                            || currentNinjaCheck.hits(tileU, false)
                            || currentNinjaCheck.hits(tileV, false)
                            || currentNinjaCheck.hits(barMid, false)
                            || currentNinjaCheck.hits(liftMain, false)
                            || currentNinjaCheck.hits(liftRight, false)) {
                        flag = true;
                    }

                }

                if (currentLevel == 9) {

                    if (currentNinjaCheck.hits(otherNinjaCheck, false)
                            || currentNinjaCheck.hits(tileG, false)
                            || currentNinjaCheck.hits(tileL, false)
                            || currentNinjaCheck.hits(tileM, false)
                            || currentNinjaCheck.hits(tileN, false)
                            || currentNinjaCheck.hits(tileO, false)
                            || currentNinjaCheck.hits(tileP, false)
                            || currentNinjaCheck.hits(tileQ, false)
                            || currentNinjaCheck.hits(tileR, false)
                            || currentNinjaCheck.hits(tileS, false)
                            || currentNinjaCheck.hits(swingerA, false)
                            || currentNinjaCheck.hits(ventilator, false)
                            || currentNinjaCheck.hits(windmillLeft, false)
                            || currentNinjaCheck.hits(windmillMid, false)
                            || currentNinjaCheck.hits(windmillRight, false)) {
                        flag = true;
                    }
                }

            }
        }

        return flag;
    }

    /**
     * Tests whether the given ninja overlaps anything it can stand on: another ninja, a ground row
     * or the level's platform layers. On a hit it records hitX as the ninja's x and hitY as its y
     * minus 1, for the ball to land on. Otherwise they stay at worldWidth and floorY. It returns
     * false while levelComplete is set.
     */
    private boolean checkGroundCollision(int curNinja) {
        boolean f = false;

        if (!levelComplete) {

            hitY = floorY;
            hitX = worldWidth;

            NinjaSprite curNinjaCheck = (NinjaSprite) ninjas.elementAt(curNinja);

            for (int i = ninjas.size() - 1; i >= 0; i--) {
                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

                if (curNinja != i) {
                    if (currentLevel == 1) {
                        if (curNinjaCheck.hits(ninjaCheck, false)
                                || curNinjaCheck.hits(upperGroundRow, false)
                                || curNinjaCheck.hits(lowerGroundRow, false)
                                || curNinjaCheck.hits(tileB, false)
                                || curNinjaCheck.hits(tileC, false)) {
                            f = true;
                            hitY = curNinjaCheck.getPosY() - 1;
                            hitX = curNinjaCheck.getPosX();
                        }
                    }

                    // Level 2 counts the swingers as ground only while topLiftReached is set, the
                    // state in which onTick runs swingersOn.
                    if (currentLevel == 2) {
                        if (topLiftReached) {
                            if (curNinjaCheck.hits(ninjaCheck, false)
                                    || curNinjaCheck.hits(upperGroundRow, false)
                                    || curNinjaCheck.hits(lowerGroundRow, false)
                                    || curNinjaCheck.hits(tileD, false)
                                    || curNinjaCheck.hits(tileE, false)
                                    || curNinjaCheck.hits(tileL, false)
                                    || curNinjaCheck.hits(tileM, false)
                                    || curNinjaCheck.hits(tileN, false)
                                    || curNinjaCheck.hits(tileO, false)
                                    || curNinjaCheck.hits(swingerA, false)
                                    || curNinjaCheck.hits(swingerB, false)) {
                                f = true;
                                hitY = curNinjaCheck.getPosY() - 1;
                                hitX = curNinjaCheck.getPosX();
                            }
                        } else {
                            if (curNinjaCheck.hits(ninjaCheck, false)
                                    || curNinjaCheck.hits(upperGroundRow, false)
                                    || curNinjaCheck.hits(lowerGroundRow, false)
                                    || curNinjaCheck.hits(tileD, false)
                                    || curNinjaCheck.hits(tileE, false)
                                    || curNinjaCheck.hits(tileL, false)
                                    || curNinjaCheck.hits(tileM, false)
                                    || curNinjaCheck.hits(tileN, false)
                                    || curNinjaCheck.hits(tileO, false)) {
                                f = true;
                                hitY = curNinjaCheck.getPosY() - 1;
                                hitX = curNinjaCheck.getPosX();
                            }
                        }
                    }

                    // Level 3 leaves the upper ground row out of this test, so only the lower row
                    // at y 280 and the listed layers stop a fall.
                    if (currentLevel == 3) {
                        if (curNinjaCheck.hits(ninjaCheck, false)
                                || curNinjaCheck.hits(lowerGroundRow, false)
                                || curNinjaCheck.hits(tileG, false)
                                || curNinjaCheck.hits(gateLeft, false)
                                || curNinjaCheck.hits(gateRight, false)
                                || curNinjaCheck.hits(tileH, false)
                                || curNinjaCheck.hits(tileF, false)
                                || curNinjaCheck.hits(tileO, false)) {
                            f = true;
                            hitY = curNinjaCheck.getPosY() - 1;
                            hitX = curNinjaCheck.getPosX();
                        }
                    }

                    if (currentLevel == 4) {
                        if (curNinjaCheck.hits(ninjaCheck, false)
                                || curNinjaCheck.hits(lowerGroundRow, false)
                                || curNinjaCheck.hits(upperGroundRow, false)
                                || curNinjaCheck.hits(tileG, false)
                                || curNinjaCheck.hits(tileH, false)
                                || curNinjaCheck.hits(tileE, false)
                                || curNinjaCheck.hits(tileL, false)
                                || curNinjaCheck.hits(tileN, false)
                                || curNinjaCheck.hits(tileO, false)
                                || curNinjaCheck.hits(swingerA, false)
                                || curNinjaCheck.hits(liftMain, false)) {
                            f = true;
                            hitY = curNinjaCheck.getPosY() - 1;
                            hitX = curNinjaCheck.getPosX();
                        }
                    }

                    if (currentLevel == 5) {
                        // Level 5: non-fire ninjas at x <= 280 stand on upperGroundRow. Fire ninjas,
                        // and non-fire ninjas further right, ignore upperGroundRow but collide with the
                        // gates.
                        if ((curNinjaCheck.isFireNinja() == false)
                                && (curNinjaCheck.getPosX() <= 280)) {
                            if (curNinjaCheck.hits(ninjaCheck, false)
                                    || curNinjaCheck.hits(lowerGroundRow, false)
                                    || curNinjaCheck.hits(upperGroundRow, false)
                                    || curNinjaCheck.hits(tileF, false)
                                    || curNinjaCheck.hits(tileB, false)
                                    || curNinjaCheck.hits(tileC, false)
                                    || curNinjaCheck.hits(tileG, false)
                                    || curNinjaCheck.hits(tileH, false)
                                    || curNinjaCheck.hits(tileE, false)
                                    || curNinjaCheck.hits(tileL, false)
                                    || curNinjaCheck.hits(tileM, false)
                                    || curNinjaCheck.hits(tileN, false)
                                    || curNinjaCheck.hits(tileO, false)) {
                                f = true;
                                hitY = curNinjaCheck.getPosY() - 1;
                                hitX = curNinjaCheck.getPosX();
                            }
                        } else if ((curNinjaCheck.isFireNinja() == true)) {
                            if (curNinjaCheck.hits(ninjaCheck, false)
                                    || curNinjaCheck.hits(lowerGroundRow, false)
                                    || curNinjaCheck.hits(tileF, false)
                                    || curNinjaCheck.hits(tileB, false)
                                    || curNinjaCheck.hits(tileC, false)
                                    || curNinjaCheck.hits(tileG, false)
                                    || curNinjaCheck.hits(tileH, false)
                                    || curNinjaCheck.hits(tileE, false)
                                    || curNinjaCheck.hits(tileL, false)
                                    || curNinjaCheck.hits(tileM, false)
                                    || curNinjaCheck.hits(tileN, false)
                                    || curNinjaCheck.hits(tileO, false)
                                    || curNinjaCheck.hits(gateLeft, false)
                                    || curNinjaCheck.hits(gateRight, false)) {
                                f = true;
                                hitY = curNinjaCheck.getPosY() - 1;
                                hitX = curNinjaCheck.getPosX();
                            }
                        } else {
                            if ((curNinjaCheck.isFireNinja() == false)
                                    && (curNinjaCheck.getPosX() > 280)) {
                                if (curNinjaCheck.hits(ninjaCheck, false)
                                        || curNinjaCheck.hits(lowerGroundRow, false)
                                        || curNinjaCheck.hits(tileF, false)
                                        || curNinjaCheck.hits(tileB, false)
                                        || curNinjaCheck.hits(tileC, false)
                                        || curNinjaCheck.hits(tileG, false)
                                        || curNinjaCheck.hits(tileH, false)
                                        || curNinjaCheck.hits(tileE, false)
                                        || curNinjaCheck.hits(tileL, false)
                                        || curNinjaCheck.hits(tileM, false)
                                        || curNinjaCheck.hits(tileN, false)
                                        || curNinjaCheck.hits(tileO, false)
                                        || curNinjaCheck.hits(gateLeft, false)
                                        || curNinjaCheck.hits(gateRight, false)) {
                                    f = true;
                                    hitY = curNinjaCheck.getPosY() - 1;
                                    hitX = curNinjaCheck.getPosX();
                                }
                            }
                        }
                    }

                    if (currentLevel == 6) {
                        if (curNinjaCheck.hits(ninjaCheck, false)
                                || curNinjaCheck.hits(lowerGroundRow, false)
                                || curNinjaCheck.hits(upperGroundRow, false)
                                || curNinjaCheck.hits(tileF, false)
                                || curNinjaCheck.hits(tileB, false)
                                || curNinjaCheck.hits(tileC, false)
                                || curNinjaCheck.hits(tileG, false)
                                || curNinjaCheck.hits(tileL, false)
                                || curNinjaCheck.hits(tileM, false)
                                || curNinjaCheck.hits(tileN, false)
                                || curNinjaCheck.hits(liftMain, false)
                                || curNinjaCheck.hits(tileP, false)
                                || curNinjaCheck.hits(barLeft, false)
                                || curNinjaCheck.hits(swingerA, false)) {
                            f = true;
                            hitY = curNinjaCheck.getPosY() - 1;
                            hitX = curNinjaCheck.getPosX();
                        }
                    }

                    if (currentLevel == 7) {
                        if (curNinjaCheck.hits(ninjaCheck, false)
                                || curNinjaCheck.hits(lowerGroundRow, false)
                                || curNinjaCheck.hits(upperGroundRow, false)
                                || curNinjaCheck.hits(tileF, false)
                                || curNinjaCheck.hits(tileB, false)
                                || curNinjaCheck.hits(tileC, false)
                                || curNinjaCheck.hits(tileG, false)
                                || curNinjaCheck.hits(tileH, false)
                                || curNinjaCheck.hits(tileD, false)
                                || curNinjaCheck.hits(tileL, false)
                                || curNinjaCheck.hits(tileM, false)
                                || curNinjaCheck.hits(tileN, false)
                                || curNinjaCheck.hits(tileO, false)
                                || curNinjaCheck.hits(tileP, false)
                                || curNinjaCheck.hits(liftMain, false)
                                || curNinjaCheck.hits(liftRight, false)
                                || curNinjaCheck.hits(barLeft, false)
                                || curNinjaCheck.hits(barMid, false)
                                || curNinjaCheck.hits(barRight, false)) {
                            f = true;
                            hitY = curNinjaCheck.getPosY() - 1;
                            hitX = curNinjaCheck.getPosX();
                        }
                    }

                    if (currentLevel == 8) {
                        if (curNinjaCheck.hits(ninjaCheck, false)
                                || curNinjaCheck.hits(lowerGroundRow, false)
                                || curNinjaCheck.hits(upperGroundRow, false)
                                || curNinjaCheck.hits(tileF, false)
                                || curNinjaCheck.hits(tileB, false)
                                || curNinjaCheck.hits(tileC, false)
                                || curNinjaCheck.hits(tileG, false)
                                || curNinjaCheck.hits(tileH, false)
                                || curNinjaCheck.hits(tileD, false)
                                || curNinjaCheck.hits(tileL, false)
                                || curNinjaCheck.hits(tileM, false)
                                || curNinjaCheck.hits(tileN, false)
                                || curNinjaCheck.hits(tileO, false)
                                || curNinjaCheck.hits(tileP, false)
                                || curNinjaCheck.hits(tileQ, false)
                                || curNinjaCheck.hits(tileR, false)
                                || curNinjaCheck.hits(tileS, false)
                                || curNinjaCheck.hits(tileT, false)
                                || curNinjaCheck.hits(tileU, false)
                                || curNinjaCheck.hits(tileV, false)
                                || curNinjaCheck.hits(liftMain, false)
                                || curNinjaCheck.hits(liftRight, false)
                                || curNinjaCheck.hits(barLeft, false)
                                || curNinjaCheck.hits(barMid, false)
                                || curNinjaCheck.hits(barRight, false)
                                || curNinjaCheck.hits(barFar, false)
                                || curNinjaCheck.hits(swingerA, false)) {
                            f = true;
                            hitY = curNinjaCheck.getPosY() - 1;
                            hitX = curNinjaCheck.getPosX();
                        }
                    }

                    if (currentLevel == 9) {
                        if (curNinjaCheck.hits(ninjaCheck, false)
                                || curNinjaCheck.hits(lowerGroundRow, false)
                                || curNinjaCheck.hits(upperGroundRow, false)
                                || curNinjaCheck.hits(tileF, false)
                                || curNinjaCheck.hits(tileB, false)
                                || curNinjaCheck.hits(tileC, false)
                                || curNinjaCheck.hits(tileG, false)
                                || curNinjaCheck.hits(tileH, false)
                                || curNinjaCheck.hits(tileL, false)
                                || curNinjaCheck.hits(tileM, false)
                                || curNinjaCheck.hits(tileN, false)
                                || curNinjaCheck.hits(tileO, false)
                                || curNinjaCheck.hits(tileP, false)
                                || curNinjaCheck.hits(tileQ, false)
                                || curNinjaCheck.hits(tileR, false)
                                || curNinjaCheck.hits(tileS, false)
                                || curNinjaCheck.hits(swingerA, false)
                                || curNinjaCheck.hits(ventilator, false)
                                || curNinjaCheck.hits(windmillLeft, false)
                                || curNinjaCheck.hits(windmillMid, false)
                                || curNinjaCheck.hits(windmillRight, false)) {
                            f = true;
                            hitY = curNinjaCheck.getPosY() - 1;
                            hitX = curNinjaCheck.getPosX();
                        }
                    }

                }

            }
        }
        return f;
    }

    /**
     * Returns how far a blocked step lifts the holder and the ball, from the selected ninja's
     * exact position: 50 unless a level rule matches, and 0 means no lift. For example, on level 8
     * a ninja at (250, 220) gets 0 before the main lift switch is held and 50 afterwards. One at
     * (280, 240) gets 20.
     */
    private int fallHeight() {
        NinjaSprite ninjaC = (NinjaSprite) ninjas.elementAt(selectedNinjaIndex);
        int x = ninjaC.getPosX();
        int y = ninjaC.getPosY();

        // Level 2 heights depend only on y: 240 gives 30, 220 gives 10 and 160 gives 40.
        if (currentLevel == 2) {
            if (y == 240) {
                return 30;
            }
            if (y == 220) {
                return 10;
            }
            if (y == 160) {
                return 40;
            }
        }

        if (currentLevel == 6) {

            if (y == 240 && x == 40) {
                return 20;
            }
            if (y == 240 && x == 60) {
                return 20;
            }
            if (y == 220 && x == 40) {
                return 10;
            }
            if (y == 200 && x == 180) {
                return 30;
            }
        }

        if (currentLevel == 8) {

            if (x >= 40 && x <= 180 && y == 240) {
                return 20;
            }
            if (x >= 280 && x <= 300 && (y == 240 || y == 220)) {
                return 20;
            }
            if (midRightReached == false) {
                if (y == 240 && x >= 240 && x <= 260) {
                    return 20;
                }
                if (y == 220 && x >= 240 && x <= 260) {
                    return 0;
                }
            } else if (midRightReached == true && y == 240 && x >= 240 && x <= 260) {
                return 40;
            }
            if (x == 180 && y == 180) {
                return 20;
            }
            if (y == 180 && x >= 540 && x <= 560 && (rightBarDown == false)) {
                return 0;
            }
            if (y >= 160 && y <= 180 && x >= 280 && x <= 300) {
                return 0;
            }
        }

        // On level 9 the 0 rule applies only after the top switch has set lowLiftReached.
        if (currentLevel == 9 && y == 140 && x >= 40 && x <= 80 && (lowLiftReached == true)) {
            return 0;
        }

        return 50;
    }

    /**
     * True when any ninja stands exactly on the level's top switch: (240, 180) on level 2, (260,
     * 60) on 4, (200, 140) on 6, (380, 240) on 8 and (40, 140) on 9. Exact equality means a ninja
     * even one pixel off does not count. Other levels always get false.
     */
    private boolean isTopLiftPressed() {
        boolean liftCheck = false;

        for (int i = ninjas.size() - 1; i >= 0; i--) {

            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

            int x = ninjaCheck.getPosX();
            int y = ninjaCheck.getPosY();

            if (currentLevel == 2) {

                if (x == 240 && y == 180) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 4) {

                if (x == 260 && y == 60) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 6) {

                if (x == 200 && y == 140) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 8) {

                if (x == 380 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 9) {

                if (x == 40 && y == 140) {
                    liftCheck = true;
                }
            }

        }

        return liftCheck;
    }

    /**
     * Low lift switch: (300, 240) on level 4 and (340, 200) on level 6. Other levels always get
     * false.
     */
    private boolean isLowLiftPressed() {
        boolean liftCheck = false;

        for (int i = ninjas.size() - 1; i >= 0; i--) {

            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

            int x = ninjaCheck.getPosX();
            int y = ninjaCheck.getPosY();

            if (currentLevel == 4) {

                if (x == 300 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 6) {

                if (x == 340 && y == 200) {
                    liftCheck = true;
                }
            }

        }

        return liftCheck;
    }

    /**
     * Mid-right switch that raises the main lift: (220, 240) on level 7 and (280, 240) on level 8.
     * On level 9 it is (180, 100) and starts the ventilator push.
     */
    private boolean isMidRightPressed() {
        boolean liftCheck = false;

        for (int i = ninjas.size() - 1; i >= 0; i--) {

            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

            int x = ninjaCheck.getPosX();
            int y = ninjaCheck.getPosY();

            if (currentLevel == 7) {

                if (x == 220 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 8) {

                if (x == 280 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 9) {

                if (x == 180 && y == 100) {
                    liftCheck = true;
                }
            }

        }

        return liftCheck;
    }

    /**
     * Far-right switch: (440, 240) on level 7 and (640, 240) on level 8, both for the right lift.
     * On level 9 it is (220, 140) and drives windmillLeft.
     */
    private boolean isFarRightPressed() {
        boolean liftCheck = false;

        for (int i = ninjas.size() - 1; i >= 0; i--) {

            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

            int x = ninjaCheck.getPosX();
            int y = ninjaCheck.getPosY();

            if (currentLevel == 7) {

                if (x == 440 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 8) {

                if (x == 640 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 9) {

                if (x == 220 && y == 140) {
                    liftCheck = true;
                }
            }

        }

        return liftCheck;
    }

    /**
     * Mid-left switch that moves barLeft: (40, 240) on level 6, (180, 120) on 7, (100, 240) on 8
     * and (380, 180) on 9.
     */
    private boolean isMidLeftPressed() {
        boolean liftCheck = false;

        for (int i = ninjas.size() - 1; i >= 0; i--) {

            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

            int x = ninjaCheck.getPosX();
            int y = ninjaCheck.getPosY();

            if (currentLevel == 6) {

                if (x == 40 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 7) {

                if (x == 180 && y == 120) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 8) {

                if (x == 100 && y == 240) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 9) {

                if (x == 380 && y == 180) {
                    liftCheck = true;
                }
            }

        }

        return liftCheck;
    }

    /**
     * Right-gate switch, which moves barMid: (400, 160) on level 7 and (40, 180) on level 8.
     */
    private boolean isRightGatePressed() {
        boolean liftCheck = false;

        for (int i = ninjas.size() - 1; i >= 0; i--) {

            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

            int x = ninjaCheck.getPosX();
            int y = ninjaCheck.getPosY();

            if (currentLevel == 7) {

                if (x == 400 && y == 160) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 8) {

                if (x == 40 && y == 180) {
                    liftCheck = true;
                }
            }

        }

        return liftCheck;
    }

    /**
     * Left-gate switch, which moves barRight: (280, 160) on level 7, (180, 120) on 8 and (500,
     * 180) on 9.
     */
    private boolean isLeftGatePressed() {
        boolean liftCheck = false;

        for (int i = ninjas.size() - 1; i >= 0; i--) {

            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

            int x = ninjaCheck.getPosX();
            int y = ninjaCheck.getPosY();

            if (currentLevel == 7) {

                if (x == 280 && y == 160) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 8) {

                if (x == 180 && y == 120) {
                    liftCheck = true;
                }
            }

            if (currentLevel == 9) {

                if (x == 500 && y == 180) {
                    liftCheck = true;
                }
            }

        }

        return liftCheck;
    }

    /**
     * Moves barLeft one pixel per tick toward its held position: down to 220 on levels 6 and 8, up
     * to 40 on 7 and down to 160 on 9. On levels 6 and 9, ninjas in the bar's two columns within a
     * y band ride down with it. For example, a level 6 ninja at (180, 180) sinks one pixel per
     * tick for the 20 ticks the bar takes from 200 to 220.
     */
    private void moveBarLeftOn() {
        if (currentLevel == 6) {
            if (barLeft.getPosY() < 220) {
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if ((ninjaCheck.getPosX() == 180 || ninjaCheck.getPosX() == 200)
                            && ninjaCheck.getPosY() >= 160 && ninjaCheck.getPosY() <= 200) {
                        ninjaCheck.moveBy(0, 1);
                    }
                }
                barLeft.moveBy(0, 1);
            } else if (barLeft.getPosY() == 220) {
                barLeft.moveBy(0, 0);
            }
        }

        if (currentLevel == 7) {
            if (barLeft.getPosY() > 40) {
                barLeft.moveBy(0, -1);
            }
        }

        if (currentLevel == 8) {
            if (barLeft.getPosY() < 220) {
                barLeft.moveBy(0, 1);
            } else if (barLeft.getPosY() == 220) {
                barLeft.moveBy(0, 0);
            }
        }

        if (currentLevel == 9) {
            if (barLeft.getPosY() < 160) {
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if ((ninjaCheck.getPosX() == 360 || ninjaCheck.getPosX() == 380)
                            && ninjaCheck.getPosY() >= 80 && ninjaCheck.getPosY() <= 140) {
                        ninjaCheck.moveBy(0, 1);
                    }
                }
                barLeft.moveBy(0, 1);
            } else if (barLeft.getPosY() == 160) {
                barLeft.moveBy(0, 0);
            }
        }
    }

    /**
     * Level 7 raises barMid from 220 to 200; level 8 lowers it from 140 to 160. Nothing rides
     * along.
     */
    private void moveBarMidOn() {
        if (currentLevel == 7) {
            if (barMid.getPosY() > 200) {
                barMid.moveBy(0, -1);
            }
        }

        if (currentLevel == 8) {
            if (barMid.getPosY() < 160) {
                barMid.moveBy(0, 1);
            } else if (barMid.getPosY() == 160) {
                barMid.moveBy(0, 0);
            }
        }

    }

    /**
     * Level 7 raises barRight to 200. Level 8 raises it from 160 to 140, setting the hit box 0, 0,
     * 40, 1 on each step. Level 9 lowers it to 160, carrying ninjas at x 480 or 500 with y from 80
     * to 140.
     */
    private void moveBarRightOn() {
        if (currentLevel == 7) {
            if (barRight.getPosY() > 200) {
                barRight.moveBy(0, -1);
            }
        }

        if (currentLevel == 8) {
            if (barRight.getPosY() > 140) {
                barRight.moveBy(0, -1);
                barRight.setHitBox(0, 0, 40, 1);
            }
        }

        if (currentLevel == 9) {
            if (barRight.getPosY() < 160) {
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if ((ninjaCheck.getPosX() == 480 || ninjaCheck.getPosX() == 500)
                            && ninjaCheck.getPosY() >= 80 && ninjaCheck.getPosY() <= 140) {
                        ninjaCheck.moveBy(0, 1);
                    }
                }
                barRight.moveBy(0, 1);
            } else if (barRight.getPosY() == 160) {
                barRight.moveBy(0, 0);
            }
        }

    }

    /**
     * Reverse of moveBarLeftOn, run every tick the switch is not held: level 6 goes back up to
     * 200, 7 down to 60, 8 up to 200 and 9 up to 140. Levels 6 and 9 lift the same riders. Once
     * the bar is at rest these calls leave it in place.
     */
    private void moveBarLeftOff() {
        if (currentLevel == 6) {
            if (barLeft.getPosY() > 200) {
                barLeft.moveBy(0, -1);
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if ((ninjaCheck.getPosX() == 180 || ninjaCheck.getPosX() == 200)
                            && ninjaCheck.getPosY() >= 160 && ninjaCheck.getPosY() <= 200) {
                        ninjaCheck.moveBy(0, -1);
                    }
                }
            } else if (barLeft.getPosY() == 200) {
                barLeft.moveBy(0, 0);
            }
        }

        if (currentLevel == 7) {
            if (barLeft.getPosY() < 60) {
                barLeft.moveBy(0, 1);
            }
        }

        if (currentLevel == 8) {
            if (barLeft.getPosY() > 200) {
                barLeft.moveBy(0, -1);
            } else if (barLeft.getPosY() == 200) {
                barLeft.moveBy(0, 0);
            }
        }

        if (currentLevel == 9) {
            if (barLeft.getPosY() > 140) {
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if ((ninjaCheck.getPosX() == 360 || ninjaCheck.getPosX() == 380)
                            && ninjaCheck.getPosY() >= 80 && ninjaCheck.getPosY() <= 140) {
                        ninjaCheck.moveBy(0, -1);
                    }
                }
                barLeft.moveBy(0, -1);
            } else if (barLeft.getPosY() == 140) {
                barLeft.moveBy(0, 0);
            }
        }

    }

    /**
     * Returns barMid to its start height: 220 on level 7 and 140 on level 8.
     */
    private void moveBarMidOff() {
        if (currentLevel == 7) {
            if (barMid.getPosY() < 220) {
                barMid.moveBy(0, 1);
            }
        }

        if (currentLevel == 8) {
            if (barMid.getPosY() > 140) {
                barMid.moveBy(0, -1);
            } else if (barMid.getPosY() == 140) {
                barMid.moveBy(0, 0);
            }
        }

    }

    /**
     * Returns barRight to its start: 220 on level 7, and 160 on level 8 with the hit box -1, 0, 1,
     * 40 restored on each step. On level 9 it returns to 140 together with its riders.
     */
    private void moveBarRightOff() {
        if (currentLevel == 7) {
            if (barRight.getPosY() < 220) {
                barRight.moveBy(0, 1);
            }
        }

        if (currentLevel == 8) {
            if (barRight.getPosY() < 160) {
                barRight.moveBy(0, 1);
                barRight.setHitBox(-1, 0, 1, 40);
            }
        }

        if (currentLevel == 9) {
            if (barRight.getPosY() > 140) {
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if ((ninjaCheck.getPosX() == 480 || ninjaCheck.getPosX() == 500)
                            && ninjaCheck.getPosY() >= 80 && ninjaCheck.getPosY() <= 140) {
                        ninjaCheck.moveBy(0, -1);
                    }
                }
                barRight.moveBy(0, -1);
            } else if (barRight.getPosY() == 140) {
                barRight.moveBy(0, 0);
            }
        }

    }

    /**
     * Raises liftMain 10 pixels per tick while its switch is held, carrying ninjas in the lift's
     * columns, until the level's top stop. On level 4 the lift starts at 240 and the guard y > 80
     * stops it at 80 after 16 ticks. On level 9 there is no lift: this turns the ventilator and
     * pushes ninjas right instead.
     */
    private void liftMainUp() {

        if (currentLevel == 4 && (liftMain.getPosY() <= 240 && liftMain.getPosY() > 80)) {
            liftMain.moveBy(0, -10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                // Ninjas in the lift's two 20-pixel columns, x 200 and 220, move with it at any
                // height.
                if (ninjaCheck.getPosX() == 200 || ninjaCheck.getPosX() == 220) {
                    ninjaCheck.moveBy(0, -10);
                }
            }
        }

        if (currentLevel == 6 && (liftMain.getPosY() <= 240 && liftMain.getPosY() > 120)) {
            liftMain.moveBy(0, -10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 400 || ninjaCheck.getPosX() == 420) {
                    ninjaCheck.moveBy(0, -10);
                }
            }
        }

        if (currentLevel == 7 && (liftMain.getPosY() <= 240 && liftMain.getPosY() > 140)) {
            liftMain.moveBy(0, -10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                // Level 7 carries the x 100 column only below y 80, and the x 120 column at any
                // height.
                if (ninjaCheck.getPosX() == 100 && ninjaCheck.getPosY() > 80) {
                    ninjaCheck.moveBy(0, -10);
                }
                if (ninjaCheck.getPosX() == 120) {
                    ninjaCheck.moveBy(0, -10);
                }
            }
        }

        if (currentLevel == 8 && (liftMain.getPosY() <= 200 && liftMain.getPosY() > 60)) {
            liftMain.moveBy(0, -10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 240 || ninjaCheck.getPosX() == 260) {
                    // Only ninjas whose y is at most 200 ride the level 8 lift.
                    if (ninjaCheck.getPosY() <= 200)
                        ninjaCheck.moveBy(0, -10);
                }
            }
        }

        // Each tick the ventilator frame advances, and every ninja at y 180 with x from 80 to 199
        // moves 5 pixels right together with the ball. Both are marked not airborne. From x 80
        // this takes 24 ticks to reach 200, where the push stops.
        if (currentLevel == 9) {

            ventilator.advanceFrame();

            for (int i = ninjas.size() - 1; i >= 0; i--) {
                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() >= 80 && ninjaCheck.getPosX() < 200 && ninjaCheck.getPosY() == 180) {
                    ninjaCheck.moveBy(5, 0);
                    ball.moveBy(5, 0);

                    ninjaCheck.setAirborne(false);
                    ball.setAirborne(false);
                }
            }
        }

    }

    /**
     * Raises liftRight 10 pixels per tick, from 240 to 100 on level 7 and from 180 to 60 on level
     * 8, carrying riders. On level 9 it turns windmillLeft and lifts ninjas at x 200 between y 120
     * and 240 by 5 pixels per tick.
     */
    private void liftRightUp() {

        if (currentLevel == 7 && (liftRight.getPosY() <= 240 && liftRight.getPosY() > 100)) {
            liftRight.moveBy(0, -10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 540 || ninjaCheck.getPosX() == 560) {
                    ninjaCheck.moveBy(0, -10);
                }
            }
        }

        if (currentLevel == 8 && (liftRight.getPosY() <= 180 && liftRight.getPosY() > 60)) {
            liftRight.moveBy(0, -10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                // Because && binds tighter than ||, the y limit applies only to the x 520 column;
                // ninjas at x 500 move at any height.
                if (ninjaCheck.getPosX() == 500
                        || ninjaCheck.getPosX() == 520 && ninjaCheck.getPosY() <= 160) {
                    ninjaCheck.moveBy(0, -10);
                }
            }
        }

        if (currentLevel == 9) {

            windmillLeft.advanceFrame();

            for (int i = ninjas.size() - 1; i >= 0; i--) {
                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 200 && ninjaCheck.getPosY() > 120 && ninjaCheck.getPosY() < 240) {

                    // Only the holder takes the ball up with it and is kept grounded. A ninja
                    // without the ball that reaches y 120 is set to (200, 100); for example, from
                    // 125 one step gives 120 and then the jump to 100.
                    if (ninjaCheck.isHoldingBall()) {

                        ninjaCheck.moveBy(0, -5);
                        ball.moveBy(0, -5);
                        ninjaCheck.setAirborne(false);
                        ball.setAirborne(false);
                    } else {
                        ninjaCheck.moveBy(0, -5);
                        if (ninjaCheck.getPosX() == 200 && ninjaCheck.getPosY() == 120) {
                            ninjaCheck.placeAt(200, 100);
                        }
                    }
                }
            }
        }

    }

    /**
     * Lowers liftMain 10 pixels per tick toward its rest height while the switch is off, using the
     * same riders as liftMainUp. The guard (y below the rest height and at or above the top stop)
     * makes it stop exactly at rest. On level 9 it instead lets ninjas drop out of the windmill
     * lifts.
     */
    private void liftMainDown() {
        if (currentLevel == 4 && (liftMain.getPosY() < 240 && liftMain.getPosY() >= 80)) {
            liftMain.moveBy(0, 10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 200 || ninjaCheck.getPosX() == 220) {
                    ninjaCheck.moveBy(0, 10);
                }
            }
        }

        if (currentLevel == 6 && (liftMain.getPosY() < 240 && liftMain.getPosY() >= 120)) {
            liftMain.moveBy(0, 10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 400 || ninjaCheck.getPosX() == 420) {
                    ninjaCheck.moveBy(0, 10);
                }
            }

        }

        if (currentLevel == 7 && (liftMain.getPosY() < 240 && liftMain.getPosY() >= 140)) {
            liftMain.moveBy(0, 10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 100 && ninjaCheck.getPosY() > 80) {
                    ninjaCheck.moveBy(0, 10);
                }
                if (ninjaCheck.getPosX() == 120) {
                    ninjaCheck.moveBy(0, 10);
                }
            }
        }

        if (currentLevel == 8 && (liftMain.getPosY() < 200 && liftMain.getPosY() >= 60)) {
            liftMain.moveBy(0, 10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 240 || ninjaCheck.getPosX() == 260) {
                    if (ninjaCheck.getPosY() <= 200)
                        ninjaCheck.moveBy(0, 10);
                }
            }
        }

        if (currentLevel == 9) {

            // With the level 9 mid-right switch off, ninjas in column 200 between y 120 and 219
            // become airborne. They fall 5 pixels per tick unless the far-right switch holds them.
            if (midRightReached == false) {
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if (ninjaCheck.getPosX() == 200 && ninjaCheck.getPosY() >= 120 && ninjaCheck.getPosY() < 220) {

                        ninjaCheck.setAirborne(true);

                        if (farRightReached == false) {
                            ninjaCheck.fall(5);
                        }
                    }
                }
            }

            // While rightBarDown is off, ninjas in column 640 between y 180 and 219 become
            // airborne and fall unless rightBarUp is set.
            if (rightBarDown == false) {
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if (ninjaCheck.getPosX() == 640 && ninjaCheck.getPosY() >= 180 && ninjaCheck.getPosY() < 220) {

                        ninjaCheck.setAirborne(true);

                        if (rightBarUp == false) {
                            ninjaCheck.fall(5);
                        }
                    }
                }
            }

            // With rightBarUp off, any ninja in column 640 above y 220 (above 200 when
            // rightBarDown is on) becomes airborne and falls 5 pixels.
            if (rightBarUp == false) {
                int lvl = 220;
                if (rightBarDown == true)
                    lvl = 200;
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                    if (ninjaCheck.getPosX() == 640 && ninjaCheck.getPosY() < lvl) {

                        ninjaCheck.setAirborne(true);
                        ninjaCheck.fall(5);

                    }
                }
            }
        }

    }

    /**
     * Lowers liftRight 10 pixels per tick back to its rest height, 240 on level 7 and 180 on level
     * 8, with the same riders as liftRightUp.
     */
    private void liftRightDown() {

        if (currentLevel == 7 && (liftRight.getPosY() < 240 && liftRight.getPosY() >= 100)) {
            liftRight.moveBy(0, 10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 540 || ninjaCheck.getPosX() == 560) {
                    ninjaCheck.moveBy(0, 10);
                }
            }
        }

        if (currentLevel == 8 && (liftRight.getPosY() < 180 && liftRight.getPosY() >= 60)) {
            liftRight.moveBy(0, 10);
            for (int i = ninjas.size() - 1; i >= 0; i--) {

                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                if (ninjaCheck.getPosX() == 500
                        || ninjaCheck.getPosX() == 520 && ninjaCheck.getPosY() <= 160) {
                    ninjaCheck.moveBy(0, 10);
                }
            }
        }
    }

    /**
     * Slides the swingers toward their held positions a step per tick, and the wheels turn one
     * frame per step. Level 2 moves swingerA right from 30 to 120 and swingerB left from 190 to
     * 100 in 10-pixel steps, 9 ticks each. Level 4 moves swingerA left 2 per tick from 400 to 300,
     * which takes 50 ticks. Level 8 goes left 10 per tick from 610 to 540 (7 ticks) and level 9
     * right 5 per tick from -20 to 80 (20 ticks).
     */
    private void swingersOn() {

        if (currentLevel == 2) {
            if (swingerA.getPosX() < 120) {
                swingerA.moveBy(10, 0);
                wheelA.advanceFrame();
            }
            if (swingerB.getPosX() > 100) {
                swingerB.moveBy(-10, 0);
                wheelB.advanceFrame();
            }
        }

        if (currentLevel == 4 && (swingerA.getPosX() > 300)) {
            swingerA.moveBy(-2, 0);
            wheelA.advanceFrame();
        }

        if (currentLevel == 8 && (swingerA.getPosX() > 540)) {
            swingerA.moveBy(-10, 0);
        }

        if (currentLevel == 9 && (swingerA.getPosX() < 80)) {
            swingerA.moveBy(5, 0);
        }
    }

    /**
     * Slides the swingers back toward their start positions at the same speeds. Levels 2 and 8
     * then call dropNinjas every tick, level 4 only while its swinger still moves. On level 6,
     * where onTick calls only this method and only while the top switch is held, swingerA moves
     * left 2 per tick from 130 to 40.
     */
    private void swingersOff() {

        if (currentLevel == 2) {
            if (swingerA.getPosX() > 30) {
                swingerA.moveBy(-10, 0);
                wheelA.advanceFrame();
            }
            if (swingerB.getPosX() < 190) {
                swingerB.moveBy(10, 0);
                wheelB.advanceFrame();
            }
            dropNinjas();
        }

        if (currentLevel == 4 && (swingerA.getPosX() < 380)) {
            swingerA.moveBy(2, 0);
            wheelA.advanceFrame();
            dropNinjas();
        }

        if (currentLevel == 6 && (swingerA.getPosX() > 40)) {
            swingerA.moveBy(-2, 0);
            wheelA.advanceFrame();
        }

        if (currentLevel == 8) {
            if (swingerA.getPosX() < 610) {
                swingerA.moveBy(10, 0);
            }
            dropNinjas();
        }

    }

    /**
     * Moves ninjas down where a swinger has withdrawn. Level 2 handles vector elements 0 and 1,
     * and level 4 elements 0 and 1 using 3 and 4 as floors. Level 8 handles any ninja above y 80
     * between x 540 and 610.
     */
    private void dropNinjas() {
        if (currentLevel == 2) {
            for (int i = ninjas.size() - 1; i >= 0; i--) {
                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                NinjaSprite ninjaCheck2 = (NinjaSprite) ninjas.elementAt(0);

                // f is the right edge of the drop zone: 180 for element 0, 220 for element 1 and 0
                // for others, so they never drop. g is the floor, 180 for element 1 at x 200 and
                // beyond and 260 otherwise, or 160 when element 0 stands at (200, 180). For
                // example, element 1 at (160, 200) falls 10 pixels unless the top switch is held.
                int f = 0;
                if (i == 1) {
                    f = 220;
                }
                if (i == 0) {
                    f = 180;
                }

                int g;
                if (ninjaCheck.getPosX() >= 200 && (i == 1)) {
                    g = 180;
                } else {
                    g = 260;
                }

                if ((i == 1) && ninjaCheck2.getPosX() == 200 && ninjaCheck2.getPosY() == 180) {
                    g = 160;
                }

                if (ninjaCheck.getPosX() >= 120 && (ninjaCheck.getPosX() < f)
                        && (ninjaCheck.getPosY() < g)) {

                    ninjaCheck.setAirborne(true);
                    if (!isTopLiftPressed()) {
                        ninjaCheck.fall(10);
                        ball.fall(10);
                    }
                }

            }
        }

        if (currentLevel == 4) {
            NinjaSprite theNinja = (NinjaSprite) ninjas.elementAt(0);
            NinjaSprite theNinja2 = (NinjaSprite) ninjas.elementAt(1);
            ninjas.elementAt(2);
            NinjaSprite theNinja4 = (NinjaSprite) ninjas.elementAt(3);
            NinjaSprite theNinja5 = (NinjaSprite) ninjas.elementAt(4);

            for (int i = ninjas.size() - 1; i >= 0; i--) {
                NinjaSprite theNinja6 = (NinjaSprite) ninjas.elementAt(i);

                // Element 0's floor f starts at 240. It becomes 20 above element 3 or 4 when one
                // of them is in the same column inside x 300 to 360, taking the higher of the two,
                // and 180 when element 1 sits there at y 200. For example, over element 3 at (320,
                // 240), f is 220, so element 0 at (320, 160) drops 10 per call until y 220.
                int f = 240;
                int h = 240;
                int i2 = 240;

                if (i == 0) {

                    if (theNinja4.getPosX() >= 300 && theNinja4.getPosX() <= 360) {
                        if (theNinja4.getPosX() == theNinja6.getPosX()) {
                            h = theNinja4.getPosY() - 20;
                        }
                    }

                    if (theNinja5.getPosX() >= 300 && theNinja5.getPosX() <= 360) {
                        if (theNinja5.getPosX() == theNinja6.getPosX()) {
                            i2 = theNinja5.getPosY() - 20;
                        }
                    }

                    if (h < i2) {
                        f = h;
                    } else if (i2 < h) {
                        f = i2;
                    }

                    if (theNinja2.getPosX() >= 300 && theNinja2.getPosX() <= 360
                            && (theNinja2.getPosY() == 200)) {
                        if (theNinja2.getPosX() == theNinja6.getPosX()) {
                            f = 180;
                        }
                    }

                    if (theNinja6.getPosX() >= 300 && theNinja6.getPosX() <= 360) {
                        if (theNinja6.getPosY() < f) {
                            theNinja6.moveBy(0, 10);
                        }
                    }

                }

                int h3 = 240;
                int i3 = 240;
                int j3 = 240;

                // Element 1 uses the same rule, with element 0 as the ninja at y 200 that sets the
                // floor to 180.
                if (i == 1) {

                    if (theNinja4.getPosX() >= 300 && theNinja4.getPosX() <= 360) {
                        if (theNinja4.getPosX() == theNinja6.getPosX()) {
                            i3 = theNinja4.getPosY() - 20;
                        }
                    }

                    if (theNinja5.getPosX() >= 300 && theNinja5.getPosX() <= 360) {
                        if (theNinja5.getPosX() == theNinja6.getPosX()) {
                            j3 = theNinja5.getPosY() - 20;
                        }
                    }

                    if (i3 < j3) {
                        h3 = i3;
                    } else if (j3 < i3) {
                        h3 = j3;
                    }

                    if (theNinja.getPosX() >= 300 && theNinja.getPosX() <= 360 && (theNinja.getPosY() == 200)) {
                        if (theNinja.getPosX() == theNinja6.getPosX()) {
                            h3 = 180;
                        }
                    }

                    if (theNinja6.getPosX() >= 300 && theNinja6.getPosX() <= 360) {
                        if (theNinja6.getPosY() < h3) {
                            theNinja6.moveBy(0, 10);
                        }
                    }
                }
            }

        }

        if (currentLevel == 8) {

            for (int i = ninjas.size() - 1; i >= 0; i--) {
                NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                // On level 8, ninjas above y 80 in the swinger's range x 540 to 610 drop 10 pixels
                // per call once it starts withdrawing.
                if (ninjaCheck.getPosX() >= 540 && ninjaCheck.getPosX() <= 610
                        && ninjaCheck.getPosY() < 80) {
                    ninjaCheck.moveBy(0, 10);
                }
            }
        }

    }

    /**
     * All tasks share one Timer thread. Periods are 300 ms, 1 s, 50 ms and 300 ms; the bonus task
     * starts after 5 s and repeats every windPeriod ms (200).
     */
    private void startTimers() {

        // A cancelled java.util.Timer accepts no new tasks, so any earlier timer is cancelled and
        // a new one is created. This keeps a rebuild from running two sets of tasks.
        if (gameTimer != null) {
            gameTimer.cancel();
        }
        gameTimer = new Timer();
        gameTimer.schedule(new TankControl(this), 0L, 300L);
        gameTimer.schedule(new ClockControl(this), 0L, 1000L);
        gameTimer.schedule(new AnimationTimerTask(this), 0L, 50L);
        gameTimer.schedule(new BonusAppearance(this), 5000L, windPeriod);
        gameTimer.schedule(new TankControl2(this), 0L, 300L);

    }

    /**
     * Removes all level sprites from the scene and stops the timers.
     */
    private void clearLevel() {
        // The removals mirror the create methods level by level. A layer added there but missing
        // here would stay in the Scene, which onTick reuses for the next level.
        scene.removeLayer(waterDeathSprite);
        scene.removeLayer(fireDeathSprite);
        scene.removeLayer(enemyDeathSprite);

        scene.removeLayer(backgroundTiles);
        scene.removeLayer(upperGroundRow);
        scene.removeLayer(lowerGroundRow);
        scene.removeLayer(finishFlag);

        if (currentLevel <= 6) {
            scene.removeLayer(finishSign);
        }

        if (currentLevel <= 3) {
            scene.removeLayer(volcanoSprite);
        }

        // Removing from the end keeps the remaining indices valid while the vector shrinks. The
        // emptied vectors are refilled by the create methods.
        for (int i = clouds.size() - 1; i >= 0; i--) {

            scene.removeLayer((AnimatedSprite2) clouds.elementAt(i));
            clouds.removeElementAt(i);

        }

        if (currentLevel >= 4 && currentLevel <= 9) {
            for (int i = flyMice.size() - 1; i >= 0; i--) {

                scene.removeLayer((AnimatedSprite2) flyMice.elementAt(i));
                flyMice.removeElementAt(i);

            }

            for (int i = starsRight.size() - 1; i >= 0; i--) {

                scene.removeLayer((AnimatedSprite2) starsRight.elementAt(i));
                starsRight.removeElementAt(i);

            }
        }
        // Emptying ninjas matters because createNinjas appends: leftovers would shift every fixed
        // index the level rules use.
        for (int i = ninjas.size() - 1; i >= 0; i--) {
            scene.removeLayer((AnimatedSprite2) ninjas.elementAt(i));
            ninjas.removeElementAt(i);

        }

        if (currentLevel == 1) {
            scene.removeLayer(tileB);
            scene.removeLayer(tileC);
        }

        if (currentLevel == 2) {
            scene.removeLayer(tileD);
            scene.removeLayer(tileE);
            scene.removeLayer(tileL);
            scene.removeLayer(tileM);
            scene.removeLayer(tileN);
            scene.removeLayer(tileO);
            scene.removeLayer(swingerA);
            scene.removeLayer(swingerB);
            scene.removeLayer(wheelA);
            scene.removeLayer(wheelB);
            scene.removeLayer(liftSpriteA);
            scene.removeLayer(waterTiles);

        }

        if (currentLevel == 3) {
            scene.removeLayer(tileF);
            scene.removeLayer(tileG);
            scene.removeLayer(tileH);
            scene.removeLayer(tileO);
            scene.removeLayer(waterTiles);
            scene.removeLayer(gateLeft);
            scene.removeLayer(gateRight);

        }

        if (currentLevel == 4) {
            scene.removeLayer(tileG);
            scene.removeLayer(tileH);
            scene.removeLayer(tileE);
            scene.removeLayer(tileO);
            scene.removeLayer(tileN);
            scene.removeLayer(tileL);
            scene.removeLayer(liftSpriteA);
            scene.removeLayer(liftSpriteB);
            scene.removeLayer(wheelA);
            scene.removeLayer(swingerA);
            scene.removeLayer(liftMain);
            scene.removeLayer(waterTiles);
            scene.removeLayer(waterSource);

        }

        if (currentLevel == 5) {
            scene.removeLayer(tileF);
            scene.removeLayer(tileB);
            scene.removeLayer(tileC);
            scene.removeLayer(tileG);
            scene.removeLayer(tileH);
            scene.removeLayer(tileE);
            scene.removeLayer(tileO);
            scene.removeLayer(tileN);
            scene.removeLayer(tileM);
            scene.removeLayer(tileL);
            scene.removeLayer(waterTiles);
            scene.removeLayer(lavaTiles);
            scene.removeLayer(badman);
            scene.removeLayer(gateLeft);
            scene.removeLayer(gateRight);
        }

        if (currentLevel == 6) {
            scene.removeLayer(tileF);
            scene.removeLayer(tileB);
            scene.removeLayer(tileC);
            scene.removeLayer(tileG);
            scene.removeLayer(tileN);
            scene.removeLayer(tileM);
            scene.removeLayer(tileL);
            scene.removeLayer(tileP);
            scene.removeLayer(liftSpriteA);
            scene.removeLayer(liftSpriteB);
            scene.removeLayer(liftSpriteC);
            scene.removeLayer(lavaTiles);
            scene.removeLayer(badman);
            scene.removeLayer(liftMain);
            scene.removeLayer(barLeft);
            scene.removeLayer(swingerA);
            scene.removeLayer(wheelA);
        }

        if (currentLevel == 7) {
            scene.removeLayer(tileF);
            scene.removeLayer(tileB);
            scene.removeLayer(tileC);
            scene.removeLayer(tileG);
            scene.removeLayer(tileH);
            scene.removeLayer(tileD);
            scene.removeLayer(tileL);
            scene.removeLayer(tileM);
            scene.removeLayer(tileN);
            scene.removeLayer(tileO);
            scene.removeLayer(tileP);
            scene.removeLayer(liftMain);
            scene.removeLayer(liftRight);
            scene.removeLayer(barLeft);
            scene.removeLayer(barMid);
            scene.removeLayer(barRight);
            scene.removeLayer(liftSpriteA);
            scene.removeLayer(liftSpriteB);
            scene.removeLayer(liftSpriteC);
            scene.removeLayer(liftSpriteD);
            scene.removeLayer(liftSpriteE);
            scene.removeLayer(badman);
            scene.removeLayer(fireSprite);
        }

        if (currentLevel == 8) {
            scene.removeLayer(tileF);
            scene.removeLayer(tileB);
            scene.removeLayer(tileC);
            scene.removeLayer(tileG);
            scene.removeLayer(tileH);
            scene.removeLayer(tileD);
            scene.removeLayer(tileL);
            scene.removeLayer(tileM);
            scene.removeLayer(tileN);
            scene.removeLayer(tileO);
            scene.removeLayer(tileP);
            scene.removeLayer(tileQ);
            scene.removeLayer(tileR);
            scene.removeLayer(tileS);
            scene.removeLayer(tileT);
            scene.removeLayer(tileU);
            scene.removeLayer(tileV);
            scene.removeLayer(liftMain);
            scene.removeLayer(liftRight);
            scene.removeLayer(barLeft);
            scene.removeLayer(barMid);
            scene.removeLayer(barRight);
            scene.removeLayer(barFar);
            scene.removeLayer(liftSpriteA);
            scene.removeLayer(liftSpriteB);
            scene.removeLayer(liftSpriteC);
            scene.removeLayer(liftSpriteD);
            scene.removeLayer(liftSpriteE);
            scene.removeLayer(liftSpriteF);
            scene.removeLayer(liftSpriteG);
            scene.removeLayer(swingerA);
            scene.removeLayer(waterTiles);
            scene.removeLayer(lavaTiles);
            scene.removeLayer(badman);
            scene.removeLayer(badman2);
            scene.removeLayer(fireSprite);
            scene.removeLayer(gateSprite);
            scene.removeLayer(gateSpriteB);
            scene.removeLayer(ventilator);

        }

        if (currentLevel == 9) {
            scene.removeLayer(tileF);
            scene.removeLayer(tileB);
            scene.removeLayer(tileC);
            scene.removeLayer(tileG);
            scene.removeLayer(tileH);
            scene.removeLayer(tileL);
            scene.removeLayer(tileM);
            scene.removeLayer(tileN);
            scene.removeLayer(tileO);
            scene.removeLayer(tileP);

            scene.removeLayer(tileQ);
            scene.removeLayer(tileR);
            scene.removeLayer(tileS);

            scene.removeLayer(barLeft);
            scene.removeLayer(barRight);
            scene.removeLayer(liftSpriteA);
            scene.removeLayer(liftSpriteB);
            scene.removeLayer(liftSpriteC);
            scene.removeLayer(liftSpriteD);
            scene.removeLayer(liftSpriteF);
            scene.removeLayer(liftSpriteG);
            scene.removeLayer(liftSpriteH);
            scene.removeLayer(swingerA);
            scene.removeLayer(waterTiles);
            scene.removeLayer(wideWaterTiles);
            scene.removeLayer(badman);
            scene.removeLayer(fireSprite);
            scene.removeLayer(gateSprite);

        }

        scene.removeLayer(ball);

        // Resets the step bookkeeping. Cancelling the timer stops every task scheduled by
        // startTimers until it runs again.
        pressedX = 0;
        pressedY = 0;
        currentX = 0;
        currentY = 0;

        timerTicks = 0;

        gameTimer.cancel();
    }

    /**
     * In state 0 draws the level menu; otherwise draws either the running level with its step
     * counter or the completion screen. After the last level it also hands over to the win screen.
     */
    public final void paint(Graphics g) {
        if (GameState.getInstance().getState() == 0) {
            g.setColor(0x000000);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);

            int startYCoord = 0;
            TextRenderer.getInstance().setRenderMode(2);
            // Centres one row made of icon, 5-pixel gap and text, measured with the sample text
            // Level N - 0. For example, a 240-wide screen with a 30-wide icon and 70-wide text
            // gives (240 - 30 - 70 - 5) / 2 = 67.
            int levelWidth = (screenWidth - ImageCache.getInstance().get("/img/1.png").getWidth()
                    - TextRenderer.getInstance().stringWidth("Level N - 0") - 5) / 2;

            // Nine rows, each one icon high plus 1 pixel, centred vertically.
            int levelHeight = (this.screenHeight - ((ImageCache.getInstance().get("/img/1.png").getHeight() + 1) * 9)) / 2;

            for (int i = 0; i < 9; ++i) {
                StringBuffer levelBuff = new StringBuffer("Level ").append(i + 1);
                // With AdCache mode 0, rows for levels 4 to 9 show BUY instead of the stored best
                // result.
                if (AdCache.getInstance().getMode() == 0 && i > 2) {
                    levelBuff.append(" - ").append("BUY");
                } else {
                    levelBuff.append(" - ").append(levelScore(i + 1));
                }
                Image levelImage;
                // Row style: rows past the unlocked count are grey with icon 1. The selected row
                // is red with icon 3 and a frame, and other rows are white with icon 2.
                if (i >= ((NinjaWarriors) NinjaWarriors.getInstance()).unlockedLevels) {
                    levelImage = ImageCache.getInstance().get("/img/1.png");
                    g.setColor(0x808080);
                } else if (selectedLevel == i) {
                    levelImage = ImageCache.getInstance().get("/img/3.png");
                    g.setColor(0xFF0000);
                } else {
                    levelImage = ImageCache.getInstance().get("/img/2.png");
                    g.setColor(0xFFFFFF);
                }
                g.drawImage(levelImage, levelWidth, levelHeight + startYCoord, 0);
                if (selectedLevel == i) {
                    g.drawRect(levelWidth, levelHeight + startYCoord, levelImage.getWidth(), levelImage.getHeight());
                }

                TextRenderer.getInstance().drawText(g, levelBuff.toString(), levelWidth + levelImage.getWidth() + 5,
                        levelHeight + startYCoord + 4);

                startYCoord += levelImage.getHeight() + 1;
            }
            g.setColor(0xFFFFFF);
            return;
        }

        if (levelComplete == false) {

            // The value saved on completion is 1000 minus the step count; for example, 120 steps
            // give 880.
            levelTimeLeft = 1000 - score;
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);
            updateBallPosition();
            // The camera follows the ball, not the selected ninja.
            scene.centerOn(ballX, ballY);
            scene.draw(g, 0, 0);

            // After drawing, the view area keeps the position centerOn chose and is resized to the
            // viewport.
            scene.setViewArea(scene.getViewX(), scene.getViewY(),
                    Viewport.getInstance().getViewWidth(),
                    Viewport.getInstance().getViewHeight());

            g.setColor(0xcc0000);

            g.drawImage(ImageCache.getInstance().get("/img/menu.png"), 0, Viewport.getInstance().getViewHeight() - ImageCache.getInstance().get("/img/menu.png").getHeight(), 0);

            // A zero score shows frame 10 in all three places. Otherwise the digits come from
            // integer division: 257 gives 257 / 100 = 2, (257 - 200) / 10 = 5 and 257 - 250 = 7.
            if (score == 0) {
                hundredsSprite.showFrame(10);
                tensSprite.showFrame(10);
                unitsSprite.showFrame(10);
            } else {
                // Hundreds digit.
                int hundreds = score / 100;
                hundredsSprite.showFrame(hundreds);
                // Tens digit.
                int tens = (score - (hundreds * 100)) / 10;
                tensSprite.showFrame(tens);
                // Units digit.
                int units = score
                        - ((hundreds * 100) + (tens * 10));
                unitsSprite.showFrame(units);
            }

            // The digits are 17 pixels apart, the width of one digit frame.
            hundredsDigits.paint(g, 153, 292);
            tensDigits.paint(g, 170, 292);
            unitsDigits.paint(g, 187, 292);

        } else if (levelComplete == true) {
            int newLevel = currentLevel + 1;

            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);

            g.setColor(0xffffff);
            // After level 9 newLevel is 10, equal to lastLevel, so a normal completion ends the
            // game. A restart prompt does not.
            if ((newLevel == lastLevel) && (restartPrompt == false)) {
                gameInProgress = false;
            }

            g.drawImage(wellDoneImage, 10, 10, 0);

            // On a restart the talk sprite animates each frame and RESTART is shown instead of the
            // next level number.
            if (restartPrompt == true) {

                talkSprite.draw(g);
                talkSprite.advanceFrame();
                TextRenderer.getInstance().drawText(g, "RESTART", (screenWidth - TextRenderer.getInstance().stringWidth("RESTART")) / 2, 230);
                TextRenderer.getInstance().drawText(g, "Press 5 to continue...", (screenWidth - TextRenderer.getInstance().stringWidth("Press 5 to continue...")) / 2 - 85, 295);

            } else {
                // The best result for each level is kept under scorelevel plus the level number,
                // and a missing or unparsable entry counts as 0. paint runs every frame, so this
                // comparison repeats, but it writes only when the new value is higher.
                int levelScoreValue = levelTimeLeft;
                int key = currentLevel;
                GameSettings settings = EMidlet.getInstance().getSettings();
                String s = new StringBuffer().append("scorelevel").append(key).toString();
                int currentBest = 0;
                try {
                    currentBest = Integer.parseInt(settings.get(s).getValue());
                } catch (Exception ne) {
                }
                if (levelScoreValue > currentBest) {
                    settings.add(new KeyValueRecord(s, Integer.toString(levelScoreValue)));
                }

                talkSprite.draw(g);

                // Announces currentLevel + 1; onTick advances LevelData when fire is pressed.
                TextRenderer.getInstance().drawText(g, "next lvl " + newLevel,
                        (screenWidth - TextRenderer.getInstance().stringWidth(
                                "next lvl " + newLevel)) / 2,
                        230);

                TextRenderer.getInstance().drawText(g, "Press 5 to continue...", (screenWidth - TextRenderer.getInstance().stringWidth("Press 5 to continue...")) / 2, 295);
            }
        }
        if (gameInProgress == false) {
            // All levels completed: submit the total score and open the win screen.
            g.setColor(0xffffff);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // Level 0's record receives the sum of every level's best result before it is marked
            // complete.
            GameState.getInstance().getLevel(0).setScore(totalScore());
            GameState.getInstance().getLevel(0).complete();
            new ActionCommand(this, "OPENMENU", "youwinscreen").run();
        }
    }

    public final void setPaused(boolean b) {
        paused = b;
    }

    /**
     * Runs one game step, synchronized so that two steps never overlap. It does nothing in menu
     * state 0, before levelReady or while paused. Order: test the flag and hazards for every
     * ninja; handle the completion screen and return; move background and enemies; evaluate
     * switches and move mechanisms; apply gravity to the selected ninja; then handle arrow and
     * fire keys.
     */
    public final synchronized void onTick() {

        if (GameState.getInstance().getState() != 0 && levelReady) {

            if (paused == false) {
                boolean flag = false;

                // Every ninja is tested, not only the selected one, so any ninja touching the flag
                // ends the level.
                for (int i = ninjas.size() - 1; i >= 0; i--) {
                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);

                    if (ninjaCheck.hits(finishFlag, false)) {
                        flag = true;
                        // Reaching the flag cancels any pending restart prompt, so the completion
                        // screen advances rather than restarts.
                        restartPrompt = false;
                    }

                    // Each hazard hides the ninja and the ball and shows a death sprite at the
                    // ninja's x: waterDeathSprite for water tiles, fireDeathSprite for lava or
                    // fire, enemyDeathSprite for an enemy. The timer tasks read ninjaHit through
                    // isNinjaHit.
                    if (currentLevel == 2) {
                        if (ninjaCheck.hits(waterTiles, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            waterDeathSprite.placeAt(ninjaCheck.getPosX(), 240);
                            waterDeathSprite.setShown(true);
                        }
                    }

                    // On levels 3 to 5 water kills only at one height, 260 on level 3 and 220 on
                    // levels 4 and 5, and never kills water ninjas. Level 2 water kills any ninja.
                    if (currentLevel == 3) {
                        if (!ninjaCheck.isWaterNinja()
                                && ninjaCheck.hits(waterTiles, false)
                                && ninjaCheck.getPosY() == 260) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            waterDeathSprite.placeAt(ninjaCheck.getPosX(), 240);
                            waterDeathSprite.setShown(true);
                        }
                    }

                    if (currentLevel == 4) {
                        if (!ninjaCheck.isWaterNinja()
                                && ninjaCheck.hits(waterTiles, false)
                                && ninjaCheck.getPosY() == 220) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            waterDeathSprite.placeAt(ninjaCheck.getPosX(), 200);
                            waterDeathSprite.setShown(true);
                        }
                    }

                    if (currentLevel == 5) {
                        if (!ninjaCheck.isWaterNinja()
                                && ninjaCheck.hits(waterTiles, false)
                                && ninjaCheck.getPosY() == 220) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            waterDeathSprite.placeAt(ninjaCheck.getPosX(), 200);
                            waterDeathSprite.setShown(true);
                        }

                        if (!ninjaCheck.isFireNinja()
                                && ninjaCheck.hits(lavaTiles, false)
                                && ninjaCheck.getPosY() == 260) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            fireDeathSprite.placeAt(ninjaCheck.getPosX(), 240);
                            fireDeathSprite.setShown(true);
                        }

                        if (ninjaCheck.hits(badman, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            enemyDeathSprite.placeAt(ninjaCheck.getPosX(), 240);
                            enemyDeathSprite.setShown(true);
                        }
                    }

                    if (currentLevel == 6) {
                        if (!ninjaCheck.isFireNinja()
                                && ninjaCheck.hits(lavaTiles, false)
                                && ninjaCheck.getPosY() == 240) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            fireDeathSprite.placeAt(ninjaCheck.getPosX(), 220);
                            fireDeathSprite.setShown(true);
                        }

                        if (ninjaCheck.hits(badman, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            enemyDeathSprite.placeAt(ninjaCheck.getPosX(), 240);
                            enemyDeathSprite.setShown(true);
                        }
                    }

                    if (currentLevel == 7) {
                        if (!ninjaCheck.isFireNinja() && ninjaCheck.hits(fireSprite, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            fireDeathSprite.placeAt(ninjaCheck.getPosX(), fireSprite.getPosY());
                            fireDeathSprite.setShown(true);
                        }

                        if (ninjaCheck.hits(badman, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            enemyDeathSprite.placeAt(ninjaCheck.getPosX(), 240);
                            enemyDeathSprite.setShown(true);
                        }
                    }

                    if (currentLevel == 8) {
                        if (!ninjaCheck.isFireNinja()) {
                            if (ninjaCheck.hits(fireSprite, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                fireDeathSprite.placeAt(ninjaCheck.getPosX(), fireSprite.getPosY());
                                fireDeathSprite.setShown(true);
                            }

                            if (ninjaCheck.hits(gateSprite, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                fireDeathSprite.placeAt(ninjaCheck.getPosX(), gateSprite.getPosY());
                                fireDeathSprite.setShown(true);
                            }

                            if (ninjaCheck.hits(gateSpriteB, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                fireDeathSprite.placeAt(ninjaCheck.getPosX(), gateSpriteB.getPosY());
                                fireDeathSprite.setShown(true);
                            }

                            if (ninjaCheck.hits(lavaTiles, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                fireDeathSprite.placeAt(ninjaCheck.getPosX(), 220);
                                fireDeathSprite.setShown(true);
                            }
                        }

                        if (!ninjaCheck.isWaterNinja() && ninjaCheck.hits(waterTiles, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            waterDeathSprite.placeAt(ninjaCheck.getPosX(), 220);
                            waterDeathSprite.setShown(true);
                        }

                        if (ninjaCheck.hits(badman, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            enemyDeathSprite.placeAt(ninjaCheck.getPosX(), badman.getPosY());
                            enemyDeathSprite.setShown(true);
                        }

                        if (ninjaCheck.hits(badman2, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            enemyDeathSprite.placeAt(ninjaCheck.getPosX(), badman2.getPosY());
                            enemyDeathSprite.setShown(true);
                        }
                    }

                    if (currentLevel == 9) {
                        if (!ninjaCheck.isFireNinja()) {
                            if (ninjaCheck.hits(fireSprite, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                fireDeathSprite.placeAt(ninjaCheck.getPosX(), fireSprite.getPosY());
                                fireDeathSprite.setShown(true);
                            }

                            if (ninjaCheck.hits(gateSprite, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                fireDeathSprite.placeAt(ninjaCheck.getPosX(), gateSprite.getPosY());
                                fireDeathSprite.setShown(true);
                            }
                        }

                        if (!ninjaCheck.isWaterNinja()) {
                            if (ninjaCheck.hits(waterTiles, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                waterDeathSprite.placeAt(ninjaCheck.getPosX(), 220);
                                waterDeathSprite.setShown(true);
                            }

                            if (ninjaCheck.hits(wideWaterTiles, false)) {
                                ninjaHit = true;
                                ninjaCheck.setShown(false);
                                ball.setShown(false);
                                waterDeathSprite.placeAt(ninjaCheck.getPosX(), 220);
                                waterDeathSprite.setShown(true);
                            }
                        }

                        if (!ninjaCheck.isBlackNinja() && ninjaCheck.hits(badman, false)) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                            enemyDeathSprite.placeAt(ninjaCheck.getPosX(), badman.getPosY());
                            enemyDeathSprite.setShown(true);
                        }

                        // On level 9 a ninja carried above the top of the world also counts as
                        // hit, without a death sprite.
                        if (ninjaCheck.getPosY() < 0) {
                            ninjaHit = true;
                            ninjaCheck.setShown(false);
                            ball.setShown(false);
                        }
                    }

                }

                // Completion clears the level at once. -1 makes the main step below skip until a
                // level is built again.
                if (flag) {
                    levelComplete = true;
                    clearLevel();
                    selectedNinjaIndex = -1;
                }

                if (levelComplete == true) {

                    // Fire continues from the completion screen.
                    if ((getPressedKeys() & GameCanvas.FIRE_PRESSED) != 0
                            && currentLevel != lastLevel) {
                        // Guarded by currentLevel != lastLevel, so this block does nothing on the
                        // final level.
                        levelReady = false;

                        nextLevel: {
                            if (restartPrompt == false) {
                                // Saves lastlevel as the next level number before LevelData
                                // advances. The restart path skips both and rebuilds the same
                                // level.
                                EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", Integer.toString(levelData.getLevel() + 1)));
                                levelData.nextLevel();
                                currentLevel = levelData.getLevel();

                                // Moving into level 4 or above with AdCache mode 0 opens the ad
                                // menu and breaks out without rebuilding. levelReady stays false,
                                // so later ticks return at the first check.
                                if (currentLevel > 3 && AdCache.getInstance().getMode() == 0) {
                                    AdCache.getInstance().showMenu();
                                    break nextLevel;
                                }

                                worldWidth = LevelData.widthForLevel(currentLevel);
                                // The Scene is reused and only its world width changes. The
                                // finished level's layers must already have been removed by
                                // clearLevel.
                                scene.setWorldWidth(worldWidth);
                            }

                            // Same create order as onShow, followed by the same flag resets.
                            // createGround swaps the background image when the level group
                            // changes.
                            score = 0;
                            ninjaCount = levelData.getNinjaCount();
                            createBall(worldWidth, floorY);
                            createPlatforms();
                            createNinjas(worldWidth, floorY);
                            createBackgroundSprites();
                            createFinishSign();
                            createVolcano();
                            createFlag();
                            createGround();

                            tileAnimPhase = 0;

                            topLiftReached = false;
                            lowLiftReached = false;
                            midRightReached = false;
                            farRightReached = false;
                            midLeftReached = false;
                            rightGateReached = false;
                            leftGateReached = false;
                            exitReached = false;

                            ninjaHit = false;
                            restartPrompt = false;
                            deathCounter = 0;

                            badmanDir = -1;
                            // New timers start only after the rebuild, and levelReady is set last.
                            startTimers();

                            levelReady = true;
                        }

                        // Runs whether or not the rebuild happened, so the completion screen is
                        // left either way.
                        levelComplete = false;
                        selectedNinjaIndex = 0;
                    }

                    // The completion screen animates once per tick and then sleeps 150 ms. Since
                    // onTick is synchronized, the sleep holds its lock and delays any other onTick
                    // call.
                    talkSprite.advanceFrame();

                    try {
                        Thread.sleep(150L);
                        return;
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }

                if (selectedNinjaIndex != -1) {

                    LevelScreen s = this;
                    for (int i = s.clouds.size() - 1; i >= 0; i--) {
                        AnimatedSprite2 sprite =
                                (AnimatedSprite2) s.clouds.elementAt(i);

                        // Clouds wrap: one past x -50 jumps right by worldWidth + 50. For example,
                        // with worldWidth 320 a cloud at -51 moves to 319 and then drifts to 318
                        // in the same tick.
                        if (sprite.getPosX() < -50) {
                            sprite.moveBy(s.worldWidth + 50, 0);
                        }

                        sprite.moveBy(-s.cloudSpeed, 0);
                    }

                    if (s.currentLevel >= 4 && s.currentLevel <= 6) {
                        for (int i = s.flyMice.size() - 1; i >= 0; i--) {
                            AnimatedSprite2 sprite =
                                    (AnimatedSprite2) s.flyMice.elementAt(i);

                            if (sprite.getPosX() < -50) {
                                sprite.moveBy(s.worldWidth + 50, 0);
                            }

                            sprite.moveBy(-s.flySpeed, 0);

                            if (s.animating) {
                                sprite.advanceFrame();
                            }
                        }

                        for (int i = s.starsRight.size() - 1; i >= 0; i--) {
                            AnimatedSprite2 sprite =
                                    (AnimatedSprite2) s.starsRight.elementAt(i);

                            // Rightward flyers wrap the other way: past worldWidth they jump left
                            // by worldWidth + 50. For example, 321 becomes -49 and then -47 at
                            // speed 2.
                            if (sprite.getPosX() > s.worldWidth) {
                                sprite.moveBy(-(s.worldWidth + 50), 0);
                            }

                            sprite.moveBy(s.flySpeed, 0);

                            if (s.animating) {
                                sprite.advanceFrame();
                            }
                        }
                        // Clearing the gate here means flyers advance one frame and then wait
                        // until setAnimating runs.
                        s.animating = false;
                    }

                    // Stars on levels 7 to 9 stay where createBackgroundSprites put them and only
                    // change frames.
                    if (s.currentLevel >= 7 && s.currentLevel <= 9) {
                        for (int i = s.flyMice.size() - 1; i >= 0; i--) {
                            AnimatedSprite2 sprite =
                                    (AnimatedSprite2) s.flyMice.elementAt(i);

                            if (s.animating) {
                                sprite.advanceFrame();
                            }
                        }

                        for (int i = s.starsRight.size() - 1; i >= 0; i--) {
                            AnimatedSprite2 sprite =
                                    (AnimatedSprite2) s.starsRight.elementAt(i);

                            if (s.animating) {
                                sprite.advanceFrame();
                            }
                        }
                    }

                    // Patrol rule used on every enemy level: at the left bound the enemy takes the
                    // right-facing frames and direction 1, at the right bound the left-facing
                    // ones, then it moves 1 pixel. Level 5 walks between 40 and 140, taking 100
                    // ticks each way.
                    if (currentLevel == 5) {

                        if ((badman.getPosX() == leftLimit)) {
                            badman.setFrames(frameWalkRight);
                            badmanDir = 1;
                        } else if ((badman.getPosX() == rightLimit)) {
                            badman.setFrames(frameWalkLeft);
                            badmanDir = -1;
                        }
                        badman.moveBy(badmanDir, 0);
                        badman.advanceFrame();
                    }

                    if (currentLevel == 6) {

                        // The mid-left switch splits the level 6 patrol. An enemy between 60 and
                        // 160 gets right bound 160, and one between 160 and 200 is kept between
                        // 180 and 200. Releasing the switch restores 60 to 200 for any enemy
                        // between them. At exactly 160 or on a bound the current bounds stay.
                        if (isMidLeftPressed() && (badman.getPosX() > 60)
                                && (badman.getPosX() < 160)) {
                            rightLimit = 160;
                        }

                        if (isMidLeftPressed()
                                && (badman.getPosX() > 160)
                                && (badman.getPosX() < 200)) {
                            leftLimit = 180;
                            rightLimit = 200;
                        }

                        if (!isMidLeftPressed()
                                && (badman.getPosX() > 60)
                                && (badman.getPosX() < 200)) {
                            leftLimit = 60;
                            rightLimit = 200;
                        }

                        if ((badman.getPosX() == leftLimit)) {
                            badman.setFrames(frameWalkRight);
                            badmanDir = 1;
                        } else if ((badman.getPosX() == rightLimit)) {
                            badman.setFrames(frameWalkLeft);
                            badmanDir = -1;
                        }
                        badman.moveBy(badmanDir, 0);
                        badman.advanceFrame();
                    }

                    if (currentLevel == 7) {

                        // Until the right-gate switch is held, the level 7 enemy is confined to
                        // 340 to 400 or 300 to 320, whichever span it is in. Afterwards it may use
                        // the whole span 300 to 400.
                        if (!this.rightGateReached) {

                            if ((badman.getPosX() >= 340)
                                    && (badman.getPosX() <= 400)) {
                                leftLimit = 340;
                                rightLimit = 400;
                            }

                            if ((badman.getPosX() >= 300)
                                    && (badman.getPosX() <= 320)) {
                                leftLimit = 300;
                                rightLimit = 320;
                            }
                        } else if (rightGateReached) {
                            if ((badman.getPosX() >= 300)
                                    && (badman.getPosX() <= 400)) {
                                leftLimit = 300;
                                rightLimit = 400;
                            }
                        }

                        // barRight gets the hit box 0, 0, 40, 40 until the left-gate switch is
                        // held, and -1, 0, 1, 40 while it is held.
                        if (!leftGateReached) {
                            barRight.setHitBox(0, 0, 40, 40);
                        } else if (leftGateReached) {
                            barRight.setHitBox(-1, 0, 1, 40);
                        }

                        if ((badman.getPosX() == leftLimit)) {
                            badman.setFrames(frameWalkRight);
                            badmanDir = 1;
                        } else if ((badman.getPosX() == rightLimit)) {
                            badman.setFrames(frameWalkLeft);
                            badmanDir = -1;
                        }
                        badman.moveBy(badmanDir, 0);
                        badman.advanceFrame();
                    }

                    if (currentLevel == 8) {

                        // Both level 8 patrols use the same rule with their own bounds, frame
                        // sequences and direction fields.
                        if ((badman.getPosX() == leftLimit)) {
                            badman.setFrames(frameWalkRight);
                            badmanDir = 1;
                        } else if ((badman.getPosX() == rightLimit)) {
                            badman.setFrames(frameWalkLeft);
                            badmanDir = -1;
                        }
                        badman.moveBy(badmanDir, 0);
                        badman.advanceFrame();

                        if ((badman2.getPosX() == left2Limit)) {
                            badman2.setFrames(frame2WalkRight);
                            badman2Dir = 1;
                        } else if ((badman2.getPosX() == right2Limit)) {
                            badman2.setFrames(frame2WalkLeft);
                            badman2Dir = -1;
                        }
                        badman2.moveBy(badman2Dir, 0);
                        badman2.advanceFrame();
                    }

                    if (currentLevel == 9) {

                        // Level 9 bounds depend on the mid-left and left-gate switches, which move
                        // barLeft and barRight. With neither held the enemy walks 340 to 560.
                        // Later rules in this block overwrite earlier ones for the same x, so the
                        // last matching span wins.
                        if (midLeftReached == true) {
                            if (badman.getPosX() > 360 && badman.getPosX() < 400) {
                                leftLimit = 360;
                                rightLimit = 380;
                            }

                            if (badman.getPosX() > 400 && badman.getPosX() < 560
                                    && !leftGateReached) {
                                leftLimit = 400;
                                rightLimit = 560;
                            }

                            if (badman.getPosX() > 400 && badman.getPosX() < 560 && leftGateReached) {
                                leftLimit = 400;
                                rightLimit = 480;
                            }

                        }

                        if (leftGateReached) {
                            if (badman.getPosX() > 460 && badman.getPosX() < 500) {
                                leftLimit = 480;
                                rightLimit = 500;
                            }
                            if (badman.getPosX() > 500 && badman.getPosX() < 560) {
                                leftLimit = 520;
                                rightLimit = 560;
                            }
                        }

                        if (midLeftReached == false
                                && !leftGateReached) {
                            leftLimit = 340;
                            rightLimit = 560;
                        }

                        if (midLeftReached == true
                                && leftGateReached) {
                            if (badman.getPosX() >= 400 && badman.getPosX() <= 460) {
                                leftLimit = 400;
                                rightLimit = 460;
                            }
                            if (badman.getPosX() >= 520 && badman.getPosX() <= 560) {
                                leftLimit = 520;
                                rightLimit = 560;
                            }
                        }

                        if ((badman.getPosX() == leftLimit)) {
                            badman.setFrames(frameWalkRight);
                            badmanDir = 1;
                        } else if ((badman.getPosX() == rightLimit)) {
                            badman.setFrames(frameWalkLeft);
                            badmanDir = -1;
                        }
                        badman.moveBy(badmanDir, 0);
                        badman.advanceFrame();
                    }

                    // Level 2 switch: held means swingersOn and frame 1; free means swingersOff,
                    // which also drops unsupported ninjas, and frame 0.
                    if (currentLevel == 2) {
                        topLiftReached = isTopLiftPressed();
                        if (topLiftReached == true) {
                            swingersOn();
                            liftSpriteA.showFrame(1);
                        } else {
                            swingersOff();
                            liftSpriteA.showFrame(0);
                        }
                    }

                    // Level 4 runs the swinger the other way round: it slides in while the top
                    // switch is free and withdraws, dropping ninjas, while the switch is held.
                    if (currentLevel == 4) {
                        topLiftReached = isTopLiftPressed();
                        if (topLiftReached == false) {
                            swingersOn();
                            liftSpriteB.showFrame(0);
                        } else {
                            swingersOff();
                            liftSpriteB.showFrame(1);
                        }
                    }

                    // Level 6 only withdraws its swinger, and only while the top switch is held.
                    if (currentLevel == 6) {
                        topLiftReached = isTopLiftPressed();
                        if (topLiftReached == true) {
                            swingersOff();
                            liftSpriteB.showFrame(1);
                        }

                    }

                    if (currentLevel == 8) {
                        topLiftReached = isTopLiftPressed();

                        if (topLiftReached == true) {
                            swingersOn();
                            liftSpriteE.showFrame(1);
                        } else {
                            swingersOff();
                            liftSpriteE.showFrame(0);
                        }

                    }

                    // Level 9 sets lowLiftReached once the top switch is held. It stays true until
                    // the level is rebuilt and enables fallHeight's level 9 rule.
                    if (currentLevel == 9) {
                        topLiftReached = isTopLiftPressed();

                        if (topLiftReached == true) {
                            swingersOn();
                            liftSpriteA.showFrame(1);
                            lowLiftReached = true;
                        }
                    }

                    // Lift switches show frame 3 while held and 2 while free. Bar switches use
                    // frames 5 and 4 further down.
                    if (currentLevel == 4) {
                        lowLiftReached = isLowLiftPressed();
                        if (lowLiftReached == true) {
                            liftMainUp();
                            liftSpriteA.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteA.showFrame(2);
                        }
                    }

                    if (currentLevel == 6) {
                        lowLiftReached = isLowLiftPressed();
                        if (lowLiftReached == true) {
                            liftMainUp();
                            liftSpriteC.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteC.showFrame(2);
                        }
                    }

                    // Level 7 main and right lifts each follow their own switch, moving up while
                    // held and back down otherwise.
                    if (currentLevel == 7) {
                        midRightReached = isMidRightPressed();
                        farRightReached = isFarRightPressed();
                        if (midRightReached == true) {
                            liftMainUp();
                            liftSpriteC.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteC.showFrame(2);
                        }

                        if (farRightReached == true) {
                            liftRightUp();
                            liftSpriteD.showFrame(3);
                        } else {
                            liftRightDown();
                            liftSpriteD.showFrame(2);
                        }
                    }

                    if (currentLevel == 8) {
                        midRightReached = isMidRightPressed();
                        farRightReached = isFarRightPressed();
                        if (midRightReached == true) {
                            liftMainUp();
                            liftSpriteD.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteD.showFrame(2);
                        }

                        if (farRightReached == true) {
                            liftRightUp();
                            liftSpriteF.showFrame(3);
                        } else {
                            liftRightDown();
                            liftSpriteF.showFrame(2);
                        }
                    }

                    // rightBarDown and rightBarUp are level 9's own switch tests, at (560, 180)
                    // and (560, 240), computed inline rather than in a helper method.
                    if (currentLevel == 9) {
                        midRightReached = isMidRightPressed();
                        farRightReached = isFarRightPressed();

                        boolean f = false;
                        for (int j2 = ninjas.size() - 1; j2 >= 0; j2--) {

                            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(j2);

                            int x = ninjaCheck.getPosX();
                            int y = ninjaCheck.getPosY();

                            if (currentLevel == 9) {

                                if (x == 560 && y == 180) {
                                    f = true;
                                }
                            }

                        }
                        rightBarDown = f;

                        boolean f2 = false;
                        for (int j2 = ninjas.size() - 1; j2 >= 0; j2--) {

                            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(j2);

                            int x = ninjaCheck.getPosX();
                            int y = ninjaCheck.getPosY();

                            if (currentLevel == 9) {

                                if (x == 560 && y == 240) {
                                    f2 = true;
                                }
                            }

                        }
                        rightBarUp = f2;

                        // Each level 9 switch runs its push or lift while held. When it is free,
                        // liftMainDown runs, which on level 9 lets ninjas fall out of the windmill
                        // columns, and the matching fan frame is reset.
                        if (midRightReached == true) {
                            liftMainUp();
                            liftSpriteB.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteB.showFrame(2);
                            ventilator.showFrame(0);
                        }

                        if (farRightReached == true) {
                            liftRightUp();
                            liftSpriteC.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteC.showFrame(2);
                            windmillLeft.showFrame(0);
                        }

                        if (rightBarDown == true) {
                            if (currentLevel == 9) {
                                windmillMid.advanceFrame();
                                for (int i = ninjas.size() - 1; i >= 0; i--) {
                                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                                    // windmillMid pushes ninjas at y 200 with x from 580 to 639
                                    // five pixels right per tick, together with the ball.
                                    if (ninjaCheck.getPosX() >= 580 && ninjaCheck.getPosX() < 640 && ninjaCheck.getPosY() == 200) {
                                        ninjaCheck.moveBy(5, 0);
                                        ball.moveBy(5, 0);

                                        ninjaCheck.setAirborne(false);
                                        ball.setAirborne(false);
                                    }
                                }
                            }

                            liftSpriteG.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteG.showFrame(2);
                            windmillMid.showFrame(0);
                        }

                        if (rightBarUp == true) {
                            if (currentLevel == 9) {
                                windmillRight.advanceFrame();
                                for (int i = ninjas.size() - 1; i >= 0; i--) {
                                    NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(i);
                                    // windmillRight lifts ninjas in column 640 below y 240 by 5
                                    // pixels per tick; the ball rises only with the ninja holding
                                    // it.
                                    if (ninjaCheck.getPosX() == 640 && ninjaCheck.getPosY() < 240) {
                                        if (ninjaCheck.isHoldingBall()) {
                                            ninjaCheck.moveBy(0, -5);
                                            ball.moveBy(0, -5);
                                            ninjaCheck.setAirborne(false);
                                            ball.setAirborne(false);
                                        } else {
                                            ninjaCheck.moveBy(0, -5);
                                        }
                                    }
                                }
                            }

                            liftSpriteH.showFrame(3);
                        } else {
                            liftMainDown();
                            liftSpriteH.showFrame(2);
                            windmillRight.showFrame(0);
                        }
                    }

                    // Level 6 bar switch: held lowers barLeft with its riders and shows frame 5;
                    // free raises it back and shows frame 4.
                    if (currentLevel == 6) {
                        midLeftReached = isMidLeftPressed();
                        if (midLeftReached == true) {
                            moveBarLeftOn();
                            liftSpriteA.showFrame(5);
                        } else {
                            moveBarLeftOff();
                            liftSpriteA.showFrame(4);
                        }
                    }

                    // Level 7 has three bar switches, each moving its own bar a pixel per tick and
                    // showing frame 5 while held.
                    if (currentLevel == 7) {
                        midLeftReached = isMidLeftPressed();
                        rightGateReached = isRightGatePressed();
                        leftGateReached = isLeftGatePressed();

                        if (midLeftReached == true) {
                            moveBarLeftOn();
                            liftSpriteA.showFrame(5);
                        } else {
                            moveBarLeftOff();
                            liftSpriteA.showFrame(4);
                        }

                        if (rightGateReached == true) {
                            moveBarMidOn();
                            liftSpriteE.showFrame(5);
                        } else {
                            moveBarMidOff();
                            liftSpriteE.showFrame(4);
                        }

                        if (leftGateReached == true) {
                            moveBarRightOn();
                            liftSpriteB.showFrame(5);
                        } else {
                            moveBarRightOff();
                            liftSpriteB.showFrame(4);
                        }

                    }

                    if (currentLevel == 8) {
                        midLeftReached = isMidLeftPressed();
                        rightGateReached = isRightGatePressed();
                        leftGateReached = isLeftGatePressed();

                        boolean f = false;
                        for (int j2 = ninjas.size() - 1; j2 >= 0; j2--) {

                            NinjaSprite ninjaCheck = (NinjaSprite) ninjas.elementAt(j2);

                            int x = ninjaCheck.getPosX();
                            int y = ninjaCheck.getPosY();

                            if (currentLevel == 8) {

                                if (x == 460 && y == 80) {
                                    f = true;
                                }
                            }

                        }
                        exitReached = f;
                        // Once a ninja has stood on (460, 80), rightBarDown stays true for the
                        // level. barFar then keeps rising one pixel per tick until y 120, and
                        // fallHeight's rule for x 540 to 560 stops returning 0.
                        if (exitReached == true) {
                            rightBarDown = true;
                        }

                        // On level 8 liftSpriteA shows frame 4 while held and 6 while free, unlike
                        // the 5 and 4 pair used by the other bar switches.
                        if (midLeftReached == true) {
                            moveBarLeftOn();
                            liftSpriteA.showFrame(4);
                        } else {
                            moveBarLeftOff();
                            liftSpriteA.showFrame(6);
                        }

                        if (rightGateReached == true) {
                            moveBarMidOn();
                            liftSpriteB.showFrame(5);
                        } else {
                            moveBarMidOff();
                            liftSpriteB.showFrame(4);
                        }

                        if (leftGateReached == true) {
                            moveBarRightOn();
                            liftSpriteC.showFrame(5);
                        } else {
                            moveBarRightOff();
                            liftSpriteC.showFrame(4);
                        }

                        if (rightBarDown) {
                            if (currentLevel == 8 && barFar.getPosY() > 120) {
                                barFar.moveBy(0, -1);
                            }
                            liftSpriteG.showFrame(5);
                        }
                    }

                    if (currentLevel == 9) {
                        midLeftReached = isMidLeftPressed();
                        leftGateReached = isLeftGatePressed();

                        if (midLeftReached == true) {
                            moveBarLeftOn();
                            liftSpriteD.showFrame(5);
                        } else {
                            moveBarLeftOff();
                            liftSpriteD.showFrame(4);
                        }

                        if (leftGateReached == true) {
                            moveBarRightOn();
                            liftSpriteF.showFrame(5);
                        } else {
                            moveBarRightOff();
                            liftSpriteF.showFrame(4);
                        }

                    }

                    // Gravity for the selected ninja: record its position, test for support, then
                    // fall 5 pixels or land. The ball follows only while held, landing on hitX and
                    // hitY.
                    NinjaSprite pressedNinja = (NinjaSprite) ninjas.elementAt(selectedNinjaIndex);
                    pressedX = pressedNinja.getPosX();
                    pressedY = pressedNinja.getPosY();

                    NinjaSprite fallingNinja = (NinjaSprite) ninjas.elementAt(selectedNinjaIndex);
                    boolean check = checkGroundCollision(selectedNinjaIndex);

                    if (ballHeld == true) {
                        if (check == false) {
                            ball.fall(5);
                        } else if (check == true) {
                            ball.landAt(hitX, hitY);
                        }
                    }

                    if (check == false) {
                        fallingNinja.fall(5);
                    } else if (check == true) {
                        fallingNinja.land();
                    }

                    // Position after gravity. Arrow keys act only when it equals the position
                    // recorded before gravity.
                    NinjaSprite movedNinja = (NinjaSprite) ninjas.elementAt(selectedNinjaIndex);
                    currentX = movedNinja.getPosX();
                    currentY = movedNinja.getPosY();

                    int keys = getPressedKeys();
                    // Shared by the left and right key handling below.
                    boolean f1 = false;

                    // Left key: every ninja holding the ball steps left with it. If the step is
                    // blocked, it steps back, is lifted by fallHeight and steps again, which lets
                    // it climb. If it then overlaps something checkGroundCollision tests, both
                    // move 20 pixels right. Otherwise a ball strictly between 0 and worldWidth
                    // minus its size adds 1 to score.
                    if (((keys & GameCanvas.LEFT_PRESSED) != 0) && (pressedX == currentX) && (pressedY == currentY) && (actionDone == 0)) {
                        for (int i = ninjas.size() - 1; i >= 0; i--) {
                            NinjaSprite ninjaCheck3 = (NinjaSprite) ninjas.elementAt(i);
                            if (ninjaCheck3.isHoldingBall()) {
                                ninjaCheck3.stepLeft();
                                ball.stepLeft();
                                if (isBlocked(i)) {
                                    ninjaCheck3.stepRight();
                                    ball.stepRight();
                                    applyFallHeight(i);
                                    ninjaCheck3.stepLeft();
                                    ball.stepLeft();
                                }
                                if (checkGroundCollision(i)) {
                                    ninjaCheck3.moveBy(20, 0);
                                    ball.moveBy(20, 0);
                                } else if (ball.getPosX() > 0 && ball.getPosX() < worldWidth - ball.getSize()) {
                                    score += 1;
                                }

                                f1 = true;
                            }
                        }
                        // With no holder the ball is pushed left instead, once per stopDone reset.
                        // actionDone is set either way, so the key acts once per reset.
                        if (f1 == false && stopDone == 0) {
                            ball.pushLeft();
                            stopDone = 1;
                        }
                        actionDone = 1;
                    }

                    // Right key mirrors the left key, moving 20 pixels left after an overlap.
                    if (((keys & GameCanvas.RIGHT_PRESSED) != 0) && (pressedX == currentX) && (pressedY == currentY) && (actionDone == 0)) {
                        for (int i = ninjas.size() - 1; i >= 0; i--) {
                            NinjaSprite ninjaCheck3 = (NinjaSprite) ninjas.elementAt(i);
                            if (ninjaCheck3.isHoldingBall()) {
                                ninjaCheck3.stepRight();
                                ball.stepRight();
                                if (isBlocked(i)) {
                                    ninjaCheck3.stepLeft();
                                    ball.stepLeft();
                                    applyFallHeight(i);
                                    ninjaCheck3.stepRight();
                                    ball.stepRight();
                                }
                                if (checkGroundCollision(i)) {
                                    ninjaCheck3.moveBy(-20, 0);
                                    ball.moveBy(-20, 0);
                                } else if (ball.getPosX() > 0 && ball.getPosX() < worldWidth - ball.getSize()) {
                                    score += 1;
                                }
                                f1 = true;
                            }
                        }
                        if (f1 == false && stopDone == 0) {
                            ball.pushRight();
                            stopDone = 1;
                        }
                        actionDone = 1;
                    }

                    // Up and down only push a ball that is not held, again once per stopDone
                    // reset.
                    if (((keys & GameCanvas.UP_PRESSED) != 0) && (actionDone == 0)) {
                        if (ballHeld == false && stopDone == 0) {
                            ball.pushUp();
                            stopDone = 1;
                        }
                        actionDone = 1;
                    }

                    if (((keys & GameCanvas.DOWN_PRESSED) != 0) && (actionDone == 0)) {
                        if (ballHeld == false && stopDone == 0) {
                            ball.pushDown();
                            stopDone = 1;
                        }
                        actionDone = 1;
                    }

                    // Fire alone picks up or drops the ball.
                    if ((pressedX == currentX) && (pressedY == currentY)
                            && ((keys & GameCanvas.FIRE_PRESSED) != 0)
                            && ((keys & GameCanvas.UP_PRESSED) == 0)
                            && ((keys & GameCanvas.DOWN_PRESSED) == 0)
                            && ((keys & GameCanvas.LEFT_PRESSED) == 0)
                            && ((keys & GameCanvas.RIGHT_PRESSED) == 0)) {

                        // Each ninja is tested against the cached ball position, and ballFree is
                        // recomputed for each ninja before the test.
                        for (int i = ninjas.size() - 1; i >= 0; i--) {
                            NinjaSprite ninjaCheck3 = (NinjaSprite) ninjas.elementAt(i);

                            updateBallPosition();
                            selectedNinjaX = ninjaCheck3.getPosX();
                            selectedNinjaY = ninjaCheck3.getPosY();
                            ballFree = true;
                            int currentBallNinjaX = ninjaCheck3.getPosX();
                            int currentBallNinjaY = ninjaCheck3.getPosY();

                            // The ninja is not free if another ninja stands on top of it.
                            for (int j = ninjas.size() - 1; j >= 0; j--) {
                                NinjaSprite otherNinja = (NinjaSprite) ninjas.elementAt(j);

                                int otherX = otherNinja.getPosX();
                                int otherY = otherNinja.getPosY();
                                // Another ninja stands on top when it shares this ninja's x and
                                // this ninja's y equals its y plus its size. A ninja does not
                                // match itself as long as its size is not 0.
                                if (currentBallNinjaX == otherX
                                        && currentBallNinjaY == otherY
                                        + otherNinja.getSize()) {
                                    ballFree = false;
                                }
                            }

                            // Pick-up needs a free ball, a ninja on the ball's exact position and
                            // nothing on top of that ninja. That ninja becomes the only holder and
                            // the selected ninja, so gravity and arrow-key climbing now act on it.
                            if (ballHeld == false
                                    && (selectedNinjaX == ballX)
                                    && (selectedNinjaY == ballY)
                                    && (ballFree == true)
                                    && (switchDone == 0)) {
                                ballHeld = true;

                                // Tell the selected ninja that it is holding the ball.
                                for (int j = ninjas.size() - 1; j >= 0; j--) {
                                    NinjaSprite tempNinjaSprite = (NinjaSprite) ninjas.elementAt(j);

                                    if (tempNinjaSprite != ninjaCheck3) {
                                        tempNinjaSprite.setHoldingBall(false);
                                    } else {
                                        tempNinjaSprite.setHoldingBall(true);
                                    }
                                }

                                ball.showFrame(1);

                                selectedNinjaIndex = i;

                                // switchDone stops the rest of this loop and later ticks from
                                // toggling the ball again until resetSwitchDone runs.
                                switchDone = 1;
                            } else if (ballHeld == true
                                    && (selectedNinjaX == ballX)
                                    && (selectedNinjaY == ballY)
                                    && (ballFree == true) && (switchDone == 0)) {
                                // Drop: the same position and on-top tests apply; the ninja stops
                                // holding the ball, and the ball returns to frame 0 and is
                                // released.
                                ballHeld = false;

                                ninjaCheck3.setHoldingBall(false);

                                ball.showFrame(0);
                                ball.release();

                                switchDone = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums the stored best results for levels 1 to 9, where each missing or unparsable entry adds
     * 0. paint calls it once the last level is finished.
     */
    private static int totalScore() {
        GameSettings settings = EMidlet.getInstance().getSettings();
        int result = 0;
        for (int i = 1; i < 10; i++) {
            try {
                result += Integer.parseInt(settings.get("scorelevel" + i).getValue());
            } catch (Exception exception) {
            }
        }
        return result;
    }

    /**
     * Stored best result for one level, or 0 when none is saved; the menu shows it on each row.
     */
    private static int levelScore(int key) {
        int score = 0;
        try {
            score = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + key).getValue());
        } catch (Exception e) {
        }
        return score;
    }

    // Accessors used by the timer tasks.

    static boolean isNinjaHit(LevelScreen screen) {
        // Lets the timer tasks see whether onTick has detected a hazard hit this level.
        return screen.ninjaHit;
    }

    static int incrementDeathCounter(LevelScreen screen) {
        // Post-increment: returns the count before adding 1, for example 0 on the first call,
        // leaving 1 in the field.
        return screen.deathCounter++;
    }

    static int getDeathCounter(LevelScreen screen) {
        return screen.deathCounter;
    }

    static boolean setRestartPrompt(LevelScreen screen, boolean value) {
        // Turns restartPrompt on and returns true. paint and onTick then treat the completion
        // screen as a restart of the same level.
        screen.restartPrompt = true;
        return true;
    }

    static boolean setLevelComplete(LevelScreen screen, boolean value) {
        // Turns levelComplete on and returns true. onTick then shows the completion screen and
        // waits for the fire key.
        screen.levelComplete = true;
        return true;
    }

    static void runClearLevel(LevelScreen screen) {
        // Lets a caller remove the level's layers and cancel the timer, as onTick does when the
        // flag is reached.
        screen.clearLevel();
    }

    static boolean setAnimating(LevelScreen screen, boolean value) {
        // Turns animating on, so flyers and stars advance a frame on the next tick.
        screen.animating = true;
        return true;
    }

    static int incrementWindCounter(LevelScreen screen) {
        // Post-increment, like incrementDeathCounter: returns the value before adding 1.
        return screen.windCounter++;
    }

    static int getWindCounter(LevelScreen screen) {
        return screen.windCounter;
    }

    static int setCloudSpeed(LevelScreen screen, int cloudSpeed) {
        // Sets cloud drift speed in pixels per tick and returns the new value.
        screen.cloudSpeed = cloudSpeed;
        return cloudSpeed;
    }

    static int setFlySpeed(LevelScreen screen, int flySpeed) {
        // Sets flyer drift speed in pixels per tick and returns the new value.
        screen.flySpeed = flySpeed;
        return flySpeed;
    }

    static int resetActionDone(LevelScreen screen, int value) {
        // Clears the arrow-key latch and returns 0, so the next held arrow acts again.
        screen.actionDone = 0;
        return 0;
    }

    static int resetStopDone(LevelScreen screen, int value) {
        // Clears the ball-push latch and returns 0, so a free ball can be pushed again.
        screen.stopDone = 0;
        return 0;
    }

    static int resetSwitchDone(LevelScreen screen, int value) {
        // Clears the fire latch and returns 0, so the ball can be picked up or dropped again.
        screen.switchDone = 0;
        return 0;
    }

    static int getCurrentLevel(LevelScreen screen) {
        return screen.currentLevel;
    }

    static int incrementTimerTicks(LevelScreen screen) {
        // Post-increment: returns the tick count before adding 1.
        return screen.timerTicks++;
    }

    static int getTimerTicks(LevelScreen screen) {
        return screen.timerTicks;
    }

    static int resetTimerTicks(LevelScreen screen, int value) {
        // Sets the tick count back to 0 and returns 0.
        screen.timerTicks = 0;
        return 0;
    }

    static void refreshBallPosition(LevelScreen screen) {
        // Refreshes the cached ballX and ballY for callers outside paint and onTick.
        screen.updateBallPosition();
    }

    /**
     * Flips the hazard animation on each call. Phase 0 shows water frame 2 and lava frame 1, and
     * phase 1 shows water 3 and lava 2, so two calls make one full cycle. On level 9 the wide
     * water layer follows the water frames. It expects createHazardTiles to have built the layers
     * for the current level.
     */
    static void animateHazardTiles(LevelScreen screen) {
        LevelScreen s = screen;
        if (screen.currentLevel <= 9) {
            if (s.tileAnimPhase == 0) {
                s.waterTiles.setAnimatedFrame(s.waterAnimTile, 2);
                s.lavaTiles.setAnimatedFrame(s.lavaAnimTile, 1);
                if (s.currentLevel == 9) {
                    s.wideWaterTiles.setAnimatedFrame(s.wideWaterAnimTile, 2);
                }
                s.tileAnimPhase = 1;
                return;
            }
            if (s.tileAnimPhase == 1) {
                s.waterTiles.setAnimatedFrame(s.waterAnimTile, 3);
                s.lavaTiles.setAnimatedFrame(s.lavaAnimTile, 2);
                if (s.currentLevel == 9) {
                    s.wideWaterTiles.setAnimatedFrame(s.wideWaterAnimTile, 3);
                }
                s.tileAnimPhase = 0;
            }
        }
    }
}
