/*
 * Runs one ocean level and the two story screens before it. b(state) sets up a state, a() advances
 * one tick, a(Graphics) draws the current state and a(int) handles key events. Entering state 2
 * empties and then refills the layer lists held by the LevelData singleton, starts a 500 ms timer
 * and sets running. After that, each tick uses frameCounter modulo fixed periods to animate and
 * spawn bubbles, fish, sea moss and entities, moves the player from the polled key bits, and runs
 * the CollisionChecker passes. Energy, stage and score live on GameCanvas and are drawn as the
 * HUD. Once CollisionChecker.hitSpecial is set, a() resets the shared singletons and passes
 * OPENMENU/gameOver to an ap.
 */
package com.garreza.main;

import com.rennolix.efw.ui.ak;
import com.rennolix.efw.ui.ap;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.CollisionChecker;
import unnamed.ConfigLoader;
import unnamed.EnemySprite;
import unnamed.FontRenderer;
import unnamed.GameCanvas;
import unnamed.Hazard;
import unnamed.ImageLoader;
import unnamed.LayerList;
import unnamed.LevelData;
import unnamed.ObjectSpawner;
import unnamed.Rect;
import unnamed.Region;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.ScreenStack;
import unnamed.Sounds;
import unnamed.SpawnList;
import unnamed.SpriteList;
import unnamed.StoryScreen;
import unnamed.TimerManager;
import unnamed.Camera;

/**
 * Keeps its own per-level state in fields, but most of the game state it reads and writes lives in
 * shared singletons: LevelData, ObjectSpawner, CollisionChecker, GameCanvas and ScreenManager.
 * Calls on this screen therefore change state that other code also reads.
 */
public final class OceanLevelScreen extends ak {

    /**
     * Created fresh on every entry into state 2 and updated once per playing tick, after player
     * movement.
     */
    private Camera camera;

    // Level layers
    private Rect surfaceLayer;
    /**
     * The five layer fields are copied from LevelData in initLevel, added to LevelData's matching
     * LayerLists, and set to null again in clearLevel.
     */
    private Rect waterLayer;
    private Rect caveLayer;
    private Rect ruinLayer;
    private Rect obstacleLayer;
    /**
     * An 8-by-8 Rect built from the image at LevelData.damagePath with every cell set to 1. It is
     * painted through LevelData.damageList only when energy is at 25 or below and showOxygenBar is
     * true.
     */
    private Rect damageMap;
    /**
     * Sits just below the surface layer. It is updated every fourth tick and painted between the
     * ruins and the sea moss.
     */
    private EnemySprite waveSprite;

    /**
     * These three vectors hold only sprites that this class spawns itself. Each tick moves them,
     * and each one is removed once it leaves the screen on the side it travels towards.
     */
    private Vector bubbles;
    private Vector fish;
    private Vector seaMosses;

    /**
     * Counts playing ticks and is reset to 0 only by b(2). Every periodic task tests frameCounter
     * % n == 0, so tick 0 runs all of them. At tick 150 the tasks with periods 3, 6, 25, 50 and 75
     * fire, but the ones with periods 4, 85, 100 and 175 do not.
     */
    private int frameCounter;
    /**
     * Set to true by the painter whenever energy drops below 50. Only clearWarningShown sets it
     * back to false.
     */
    private boolean warningShown = false;
    /**
     * Turns on the low-oxygen bar and the damage overlay. It is written only through
     * setShowOxygenBar, so painting below 50 energy depends on whoever calls that method.
     */
    private boolean showOxygenBar = false;
    /**
     * Y coordinate of the water line, taken from the height of the first surface layer. Spawn rows
     * and the stunned player's upper limit are measured from it, and bubbles are removed once they
     * rise above it.
     */
    private int waterTop;
    
    /**
     * Refreshed from GameCanvas.getRegion() at the start of each playing tick's input handling.
     * All edge checks for that tick use this value, taken before any move.
     */
    private Region playerRect; 
    /**
     * Records whether the current animation was last set by the no-key branch. Each movement
     * branch switches the animation only when idle is true and then clears it. The animation is
     * therefore set once per change of input, not on every tick.
     */
    private boolean idle;
    
    int frameStep = 1;
    
    // misc
    private boolean running = false;
    /**
     * Holds the StoryScreen pushed for state 0 or 1. While in those states the painter forwards to
     * it.
     */
    private StoryScreen storyScreen;
    /**
     * Created in initLevel and set to null in clearLevel. a() uses it for spawning and movement,
     * so a() must not run the playing branch between those two calls.
     */
    private Random random;
    /**
     * The java.util.Timer that runs UpdateTask every 500 ms. clearLevel cancels it before
     * initLevel creates a new one.
     */
    private Timer timer;

    /**
     * Builds the level's layers, overlay, wave sprite and sprite vectors from LevelData. It must
     * run after clearLevel, because it adds to the shared lists and reads surfaceList.get(0). It
     * also needs LevelData.damagePath set first, which b(2) does.
     */
    private void initLevel() {
        // The surface, water and ruin layers are the same for every level. The cave and obstacle
        // layers are looked up from indices derived from LevelData.levelIndex.
        surfaceLayer = LevelData.getInstance().getSurfaceLayer();
        waterLayer = LevelData.getInstance().getWaterLayer();
        ruinLayer = LevelData.getInstance().getRuinLayer();
        caveLayer = LevelData.getInstance().getCaveLayer(LevelData.caveIndex(LevelData.getInstance().levelIndex));
        obstacleLayer = LevelData.getInstance().getObstacleLayer(LevelData.obstacleIndex(LevelData.getInstance().levelIndex));

        LevelData ld = LevelData.getInstance();
        // Builds the damage overlay from the image at damagePath, passing the image's full width
        // and height next to the 8-by-8 grid size.
        Rect r = new Rect(8, 8, ld.damagePath,
                ImageLoader.getInstance().getImage(ld.damagePath).getWidth(),
                ImageLoader.getInstance().getImage(ld.damagePath).getHeight());

        // Holds 64 entries, one per cell of the 8-by-8 grid, all set to 1.
        int[] info = {1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,};
        // Maps a flat index to a cell in row-major order. For i = 19, col = 19 % 8 = 3 and row =
        // (19 - 3) / 8 = 2.
        for (int i = 0; i < info.length; i++) {
            int col = i % 8;
            int row = (i - col) / 8;
            r.setCell(col, row, info[i]);
        }

        // Places the overlay at the origin so that it covers the screen from the top-left corner.
        r.setPosition(0, 0);

        damageMap = r;

        // Passes a quarter of the strip's width as the sprite width, so the image is read as four
        // frames of equal size.
        waveSprite = new EnemySprite("/res/game/level1/waveAnimation.png",
                ImageLoader.getInstance().getImage("/res/game/level1/waveAnimation.png").getWidth() / 4,
                ImageLoader.getInstance().getImage("/res/game/level1/waveAnimation.png").getHeight());
        // Sets the wave's y to the bottom of the surface layer plus half the wave's height. For a
        // surface 40 px tall and a wave 16 px tall, that is y = 48.
        waveSprite.setPosition(0, surfaceLayer.getHeight() + waveSprite.getHeight() / 2);

        // The vectors start empty. The first bubble, fish and moss spawn when a() sees
        // frameCounter 0.
        bubbles = new Vector();
        fish = new Vector();
        seaMosses = new Vector();
        
        // add layers to layerlists
        if (LevelData.getInstance().surfaceList == null || LevelData.getInstance().waterList == null || LevelData.getInstance().caveList == null
                || LevelData.getInstance().caveList == null || LevelData.getInstance().obstacleList == null) {
            // If the null check finds any missing list, all six lists are replaced together. The
            // lists are then always created and added to as a set.
            LevelData.getInstance().surfaceList = new LayerList();
            LevelData.getInstance().waterList = new LayerList();
            LevelData.getInstance().caveList = new LayerList();
            LevelData.getInstance().ruinList = new LayerList();
            LevelData.getInstance().obstacleList = new LayerList();
            LevelData.getInstance().damageList = new LayerList();
        }
        // Each list should now hold exactly the one layer added here, because clearLevel emptied
        // them just before.
        LevelData.getInstance().surfaceList.add(surfaceLayer);
        LevelData.getInstance().waterList.add(waterLayer);
        LevelData.getInstance().caveList.add(caveLayer);
        LevelData.getInstance().ruinList.add(ruinLayer);
        LevelData.getInstance().obstacleList.add(obstacleLayer);
        LevelData.getInstance().damageList.add(damageMap);

        // surfaceList.get(0) is the surface layer added just above, so waterTop is the surface
        // layer's height in pixels.
        waterTop = LevelData.getInstance().surfaceList.get(0).getHeight();
        
        random = new Random();
        // Starts UpdateTask straight away and then every 500 ms. The timer is also registered with
        // TimerManager, so TimerManager.clearTimers() in clearLevel can reach it.
        timer = new Timer();
        timer.schedule(new UpdateTask(this), 0, 500);
        TimerManager.getInstance().register(timer);
    }

    /**
     * Undoes initLevel. It empties the six shared LayerLists and the three sprite vectors, cancels
     * the timer and drops the layer references. Each list is null-checked, so this is safe to call
     * before any level has been built.
     */
    private void clearLevel() {
        if (LevelData.getInstance().surfaceList != null) {
            // Walks from the last index down to 0, so removing an entry never moves an entry that
            // the loop has still to visit.
            for (int i = LevelData.getInstance().surfaceList.size() - 1; i >= 0; i--) {
                LevelData.getInstance().surfaceList.remove(LevelData.getInstance().surfaceList.get(i));
            }
        }

        if (LevelData.getInstance().waterList != null) {
            for (int i = LevelData.getInstance().waterList.size() - 1; i >= 0; i--) {
                LevelData.getInstance().waterList.remove(LevelData.getInstance().waterList.get(i));
            }
        }

        if (LevelData.getInstance().ruinList != null) {
            for (int i = LevelData.getInstance().ruinList.size() - 1; i >= 0; i--) {
                LevelData.getInstance().ruinList.remove(LevelData.getInstance().ruinList.get(i));
            }
        }

        if (LevelData.getInstance().caveList != null) {
            for (int i = LevelData.getInstance().caveList.size() - 1; i >= 0; i--) {
                LevelData.getInstance().caveList.remove(LevelData.getInstance().caveList.get(i));
            }
        }

        if (LevelData.getInstance().obstacleList != null) {
            for (int i = LevelData.getInstance().obstacleList.size() - 1; i >= 0; i--) {
                LevelData.getInstance().obstacleList.remove(LevelData.getInstance().obstacleList.get(i));
            }
        }

        if (LevelData.getInstance().damageList != null) {
            for (int i = LevelData.getInstance().damageList.size() - 1; i >= 0; i--) {
                LevelData.getInstance().damageList.remove(LevelData.getInstance().damageList.get(i));
            }
        }

        // The vectors are emptied, not set to null, so a paint or tick that arrives before
        // initLevel still finds valid vectors.
        if (bubbles != null) {
            bubbles.removeAllElements();
        }
        
        if (fish != null) {
            fish.removeAllElements();
        }
        
        if (seaMosses != null) {
            seaMosses.removeAllElements();
        }
        
        // Cancelling stops the old UpdateTask before initLevel schedules a new one. Without it,
        // two tasks would drive the same flags.
        if (timer != null) {
            timer.cancel();
        }
        TimerManager.getInstance().clearTimers();
        
        // Only references are dropped here. The layer objects themselves stay owned by LevelData
        // and are handed out again on the next initLevel.
        surfaceLayer = null;
        waterLayer = null;
        caveLayer = null;
        ruinLayer = null;
        obstacleLayer = null;
        damageMap = null;
        waveSprite = null;
        // waterTop goes back to 0 until initLevel reads the surface height again.
        waterTop = 0;
        random = null;
    }

    /**
     * Key-event handler. During play it forwards the key to the superclass and marks the player
     * idle. Outside play it only reacts to codes 205 and 225.
     */
    public final void a(int keyState) {

        // Dispatch key action according to current level state
        if (ScreenManager.getInstance().getState() == 2) { // level_1
            super.a(keyState);
            // Setting idle on every key event during play makes the next tick's direction branch
            // apply its animation again.
            idle = true;
            // Code 222 clears the surface-contact flag straight away. a() sets it again on its
            // next surface collision test.
            if (keyState == 222) {
                CollisionChecker.getInstance().hitTrap = false;
                return;
            }
        } else {
            // In the story states, code 205 or 225 creates an ap with SETCURRENTLEVEL and "2" and
            // calls its a(). All other codes are ignored.
            switch (keyState) {
                case 205:
                case 225: {
                    ap menu = new ap(this, "SETCURRENTLEVEL", "2");
                    menu.a();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Paints the current ScreenManager state. States 0 and 1 defer to storyScreen. State 2 draws
     * the whole scene from back to front and then the HUD. Any other state draws nothing.
     */
    public final void a(Graphics gc) {
        switch (ScreenManager.getInstance().getState()) {
            // Both story states use the same storyScreen field, which b(0) or b(1) filled in.
            case 0: // story_1
            case 1: // story_2
                storyScreen.paint(gc);
                return;
            case 2: { // level_1
                {

                    // Draw background
                    gc.setColor(0x000000);
                    // Clears the whole screen to black first, because the water layer is drawn
                    // lower down at waterTop and would leave the area above it uncovered.
                    gc.fillRect(0, 0, Screen.getInstance().getWidth(), Screen.getInstance().getHeight());
                    // Draw levels
                    LevelData.getInstance().waterList.paint(gc, 0, waterTop);
                    
                    // Paint water animation
                    for (int i = bubbles.size() - 1; i >= 0; i--) {
                        ((EnemySprite) bubbles.elementAt(i)).paint(gc);
                    }

                    // Fish and bubbles are drawn after the water but before the background layer
                    // and the surface, so anything painted later covers them.
                    for (int i = fish.size() - 1; i >= 0; i--) {
                        ((EnemySprite) fish.elementAt(i)).paint(gc);
                    }

                    // The spawner's background layer goes between the sea life and the surface and
                    // ruin layers.
                    ObjectSpawner.getInstance().backgroundLayer.paint(gc, 0, 0);

                    LevelData.getInstance().surfaceList.paint(gc, 0, 0);
                    LevelData.getInstance().ruinList.paint(gc, 0, 0);

                    // The wave is drawn after the surface and ruins so that it sits over the water
                    // line.
                    waveSprite.paint(gc);

                    for (int i = seaMosses.size() - 1; i >= 0; i--) {
                        ((EnemySprite) seaMosses.elementAt(i)).paint(gc);
                    }

                    // Entities go after the sea moss and under the cave, obstacle and foreground
                    // layers, so those layers cover them.
                    for (int i = ObjectSpawner.getInstance().entities.size() - 1; i >= 0; i--) {
                        ((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).paint(gc);
                    }

                    LevelData.getInstance().caveList.paint(gc, 0, 0);
                    LevelData.getInstance().obstacleList.paint(gc, 0, 0);

                    ObjectSpawner.getInstance().foregroundLayer.paint(gc, 0, 0);

                    // The player is drawn last among the scene sprites, over every layer, and only
                    // the HUD is drawn on top.
                    GameCanvas.getInstance().getPlayer().paint(gc);

                    // Draw Oxygen Container
                    gc.setColor(255, 255, 255);
                    // The oxygen gauge has two modes. Below 50 it is drawn only while
                    // showOxygenBar is true, with at most two tiles. At 50 and above it is always
                    // drawn, and each tile stands for 25 energy.
                    if (GameCanvas.getInstance().energy < 50) {
                        if (!warningShown) {
                            warningShown = true;
                        }
                        // At 0 or below, neither tile condition holds and only the empty bar frame
                        // is drawn.
                        if (showOxygenBar) {
                            // Here 50 / 2 is integer division and equals 25. Energy from 26 to 49
                            // shows two tiles, and 1 to 25 shows one.
                            if (GameCanvas.getInstance().energy > 50 / 2 && GameCanvas.getInstance().energy <= 50) {
                                // Tiles stack upwards from the bottom edge at 320. Tile k (k = 2
                                // for oxygenTile5 up to 6 for oxygenTile1) sits at y = 320 - k*h -
                                // 1. With tiles 10 px tall, tile5 is at y = 299 and tile4 at y =
                                // 289.
                                gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png"), 3, 320 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png").getHeight() - 1, 0);
                                gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png"), 3, 320 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png").getHeight() - 1, 0);
                            } else if (GameCanvas.getInstance().energy > 0 && GameCanvas.getInstance().energy <= 50 / 2) {
                                gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png"), 3, 320 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png").getHeight() - 1, 0);
                            }

                            // The bar frame is drawn after the tiles, flush with the bottom edge
                            // at x = 0.
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenBar.png"), 0, 320 - ImageLoader.getInstance().getImage("/res/game/level1/oxygenBar.png").getHeight(), 0);
                        }
                    } else if (GameCanvas.getInstance().energy >= 50) {
                        // Energy of 100 or more fills all five tiles. The checks that follow need
                        // energy below 100, so none of them draws again.
                        if (GameCanvas.getInstance().energy >= 100) {
                            // draw full Oxygen containers
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png"), 3, 320 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png"), 3, 320 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile3.png"), 3, 320 - 4 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile3.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile2.png"), 3, 320 - 5 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile2.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile1.png"), 3, 320 - 6 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile1.png").getHeight() - 1, 0);
                        }
                        // 50 * 1.5 is a double comparison against 75.0. Energy from 76 to 99 gives
                        // four tiles, 51 to 75 gives three, and exactly 50 gives two.
                        if (GameCanvas.getInstance().energy > 50 * 1.5 && GameCanvas.getInstance().energy < 100) {
                            // draw 4 Oxygen containers
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png"), 3, 320 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png"), 3, 320 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile3.png"), 3, 320 - 4 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile3.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile2.png"), 3, 320 - 5 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile2.png").getHeight() - 1, 0);
                        } else if (GameCanvas.getInstance().energy > 50 && GameCanvas.getInstance().energy <= 50 * 1.5) {
                            // draw 3 Oxygen containers
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png"), 3, 320 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png"), 3, 320 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile3.png"), 3, 320 - 4 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile3.png").getHeight() - 1, 0);
                        } else if (GameCanvas.getInstance().energy > 50 / 2 && GameCanvas.getInstance().energy <= 50) {
                            // draw 2 Oxygen containers
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png"), 3, 320 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png").getHeight() - 1, 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png"), 3, 320 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile4.png").getHeight() - 1, 0);
                        } else if (GameCanvas.getInstance().energy > 0 && GameCanvas.getInstance().energy <= 50 / 2) {
                            // draw 1 Oxygen container
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png"), 3, 320 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/oxygenTile5.png").getHeight() - 1, 0);
                        }
                        // In this mode the bar frame is drawn every frame, whatever showOxygenBar
                        // is.
                        gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/oxygenBar.png"), 0, 320 - ImageLoader.getInstance().getImage("/res/game/level1/oxygenBar.png").getHeight(), 0);
                    }

                    // Draw HealthBar
                    switch (GameCanvas.getInstance().lives) {
                        // Health icons fill slots to the left of the right edge at 240. One life
                        // uses the slot at 240 - 3w. Two lives add 240 - 2w, and three add 240 -
                        // w. A lives value outside 1..3 draws no icons.
                        case 1:
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/health.png"), 240 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/health.png").getWidth(), 320 - ImageLoader.getInstance().getImage("/res/game/level1/health.png").getHeight(), 0);
                            break;
                        case 2:
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/health.png"), 240 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/health.png").getWidth(), 320 - ImageLoader.getInstance().getImage("/res/game/level1/health.png").getHeight(), 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/health.png"), 240 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/health.png").getWidth(), 320 - ImageLoader.getInstance().getImage("/res/game/level1/health.png").getHeight(), 0);
                            break;
                        case 3:
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/health.png"), 240 - 1 * ImageLoader.getInstance().getImage("/res/game/level1/health.png").getWidth(), 320 - ImageLoader.getInstance().getImage("/res/game/level1/health.png").getHeight(), 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/health.png"), 240 - 2 * ImageLoader.getInstance().getImage("/res/game/level1/health.png").getWidth(), 320 - ImageLoader.getInstance().getImage("/res/game/level1/health.png").getHeight(), 0);
                            gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/health.png"), 240 - 3 * ImageLoader.getInstance().getImage("/res/game/level1/health.png").getWidth(), 320 - ImageLoader.getInstance().getImage("/res/game/level1/health.png").getHeight(), 0);
                            break;
                        default:
                            break;
                    }

                    // The game-over image is centred on (120, 160), which is half of the
                    // 240-by-320 bounds used throughout.
                    if (CollisionChecker.getInstance().dying) {
                        gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/gameOver.png"),
                                120 - ImageLoader.getInstance().getImage("/res/game/level1/gameOver.png").getWidth() / 2,
                                160 - ImageLoader.getInstance().getImage("/res/game/level1/gameOver.png").getHeight() / 2, 0);
                    }

                    // paint warning panel
                    {
                        // Energy at 25 or below also sets warningShown. The damage overlay is
                        // painted only in the frames where showOxygenBar is true, so it follows
                        // the same on/off pattern as the low-oxygen bar.
                        if (GameCanvas.getInstance().energy <= 50 / 2) {
                            if (!warningShown) {
                                warningShown = true;
                            }
                            if (showOxygenBar) {
                                LevelData.getInstance().damageList.paint(gc, 0, 0);
                            }
                        }
                    }

                    // paint HUD
                    gc.drawImage(ImageLoader.getInstance().getImage("/res/game/level1/bonusIcon.png"), 0, 2, 0);
                    // The stage value is drawn as "X" plus the number, 2 px to the right of the
                    // bonus icon, which sits at (0, 2).
                    FontRenderer.getInstance().draw(gc, "X" + GameCanvas.getInstance().stage,
                            ImageLoader.getInstance().getImage("/res/game/level1/bonusIcon.png").getWidth() + 2, 0);
                    // The score is right-aligned with a 2 px margin: x = 240 - textWidth - 2. A 30
                    // px wide score starts at x = 208.
                    FontRenderer.getInstance().draw(gc, "" + GameCanvas.getInstance().score,
                            240 - FontRenderer.getInstance().width("" + GameCanvas.getInstance().score) - 2, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets up a ScreenManager state. States 0 and 1 push a new StoryScreen. State 2 resets every
     * shared singleton the level uses, sets the level's image paths and rebuilds the level. Any
     * other value does nothing.
     */
    public final void b(int state) {
        switch (state) {
            case 0: {// story_1
                // Each entry into a story state builds a fresh StoryScreen and pushes it onto
                // ScreenStack, so a repeated call pushes another one.
                storyScreen = new StoryScreen("/res/game/story/story1.jpg");
                ScreenStack.getInstance().push(storyScreen);
                return;
            }
            case 1: // story_2
                storyScreen = new StoryScreen("/res/game/story/story2.jpg");
                ScreenStack.getInstance().push(storyScreen);
                return;
            case 2: { // level_1
                // GameCanvas prepares its own level state first, before this method replaces the
                // spawner's containers.
                GameCanvas.getInstance().initLevel();

                // set ObjectSpawner
                ObjectSpawner.getInstance().sprites = new SpawnList();
                // Fresh containers leave no hazards, items, entities or spawner layers from an
                // earlier run to be updated or drawn.
                ObjectSpawner.getInstance().items = new SpriteList();
                ObjectSpawner.getInstance().entities = new Vector();
            	ObjectSpawner.getInstance().foregroundLayer = new LayerList();
                ObjectSpawner.getInstance().backgroundLayer = new LayerList();
                // The three CollisionChecker flags are cleared next, so the first tick runs the
                // playing branch rather than the game-over branch.
                LevelData.getInstance().clearLayers();

                // set CollisionChecker
                CollisionChecker.getInstance().hitTrap = false;
                CollisionChecker.getInstance().dying = false;
                CollisionChecker.getInstance().hitSpecial = false;

                // set Camera
                camera = new Camera();
                // A zero counter makes the first tick run every periodic task, including the first
                // bubble, fish, entity and moss spawns.
                frameCounter = 0;
                
                // waterTop stays 0 only until initLevel, which sets it from the surface height.
                waterTop = 0;
                
                // Starting with idle false means the first tick with no key pressed applies the
                // SWIM animation and sets idle to true.
                idle = false;

                // The paths have to be set before initLevel, because initLevel loads damagePath
                // for the overlay.
                LevelData.getInstance().skyPath = "/res/game/level1/skyBoard.png";
                LevelData.getInstance().waterPath = "/res/game/level1/waterBoard.png";
                LevelData.getInstance().cavePath = "/res/game/level1/caveBoard.png";
                LevelData.getInstance().ruinPath = "/res/game/level1/ruinBoard.png";
                LevelData.getInstance().obstaclePath = "/res/game/level1/obstacleBoard.png";
                LevelData.getInstance().damagePath = "/res/game/level1/damage.png";

                // The order matters. clearLevel empties the shared lists and cancels the old
                // timer, and only then does initLevel add the new layers and start a new timer.
                // Otherwise the lists would hold the layers twice.
                clearLevel();
                initLevel();

                // Setting running last keeps a() out of the playing branch until every field it
                // uses exists.
                running = true;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs one game tick. With hitSpecial clear and the level running in state 2, it performs the
     * periodic tasks, then movement, then the entity passes and collisions. With hitSpecial clear
     * in any other case, it counts ticks in the story states. With hitSpecial set, it runs the
     * game-over teardown.
     */
    public final void a() {
        if (CollisionChecker.getInstance().hitSpecial == false) {
            // Both conditions are needed. running is only true after b(2) has built the fields
            // this branch reads.
            if (ScreenManager.getInstance().getState() == 2 && running) {

                // Every third tick the player, the sea moss and the hazard sprites step their
                // animations.
                if (frameCounter % 3 == 0) { // update player
                    GameCanvas.getInstance().getPlayer().update();
                    for (int i = seaMosses.size() - 1; i >= 0; i--) {
                        ((EnemySprite) seaMosses.elementAt(i)).update();
                    }

                    for (int i = ObjectSpawner.getInstance().sprites.size() - 1; i >= 0; i--) {
                        ObjectSpawner.getInstance().sprites.get(i).getSprite().update();
                    }
                }

                // Every fourth tick the wave, the bubbles and the entities step their animations,
                // and the score grows by the current stage. At stage 3, 100 ticks give 25 such
                // steps and add 75 to the score.
                if (frameCounter % 4 == 0) { // Update water, bubbles
                    waveSprite.update();
                    for (int i = bubbles.size() - 1; i >= 0; i--) {
                        ((EnemySprite) bubbles.elementAt(i)).update();
                    }
                    
                    for (int i = ObjectSpawner.getInstance().entities.size() - 1; i >= 0; i--) {
                        ((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).update();
                    }
                    
                    // update score
                    GameCanvas.getInstance().score += GameCanvas.getInstance().stage;
                }

                // Every sixth tick the spawner's items and the fish step their animations.
                if (frameCounter % 6 == 0) { // update bonus item
                    for (int i = ObjectSpawner.getInstance().items.size() - 1; i >= 0; i--) {
                        ObjectSpawner.getInstance().items.get(i).getSprite().update();
                    }

                    // update fish
                    for (int i = fish.size() - 1; i >= 0; i--) {
                        ((EnemySprite) fish.elementAt(i)).update();
                    }
                }

                // Oxygen changes every 25 ticks, and never while the player is dying or stunned.
                if (frameCounter % 25 == 0) { // check oxygen level
                    // refill oxygen at the surface (up to 100), drain it otherwise (down to 0)
                    if (CollisionChecker.getInstance().dying == false && GameCanvas.getInstance().hitStunned == false) {
                        if (CollisionChecker.getInstance().hitTrap) { // increase energy
                            // Adds 30 whenever energy is under 100. Starting at 80, one step gives
                            // 110, and the next step sees 100 or more and sets it to 100.
                            if (GameCanvas.getInstance().energy < 100) {
                                GameCanvas.getInstance().energy += 30;
                            } else if (GameCanvas.getInstance().energy >= 100) {
                                GameCanvas.getInstance().energy = 100;
                            }
                        } else { // decrease energy
                            // Removes 10 while energy is positive. Starting at 5, one step gives
                            // -5, and the next step sets it to 0.
                            if (GameCanvas.getInstance().energy > 0) {
                                GameCanvas.getInstance().energy -= 10;
                            } else if (GameCanvas.getInstance().energy <= 0) {
                                GameCanvas.getInstance().energy = 0;
                            }
                        }
                    }
                }

                // Every 50 ticks a bubble group spawns at the right edge. Its width is a quarter
                // of the image width.
                if (frameCounter % 50 == 0) { // create a bubble group
                    EnemySprite bubble = new EnemySprite("/res/game/level1/bubbleGroup.png",
                            ImageLoader.getInstance().getImage("/res/game/level1/bubbleGroup.png").getWidth() / 4,
                            ImageLoader.getInstance().getImage("/res/game/level1/bubbleGroup.png").getHeight());
                    // nextInt(320) gives 0 to 319, so the bubble's y runs from waterTop to
                    // waterTop + 319.
                    bubble.setPosition(240, random.nextInt(320) + waterTop);
                    bubbles.addElement(bubble);
                }

                // Every 60 ticks one of two sea creatures spawns, chosen with equal chance.
                if (frameCounter % 60 == 0) { // create aquatic animals
                    int indexFish = random.nextInt(2) + 1; // random 1-2
                    switch (indexFish) {
	                	case 1: { // /res/game/level1/seaStar.png
	                        EnemySprite sStar = new EnemySprite("/res/game/level1/seaStar.png",
	                                ImageLoader.getInstance().getImage("/res/game/level1/seaStar.png").getWidth() / 3,
	                                ImageLoader.getInstance().getImage("/res/game/level1/seaStar.png").getHeight());
	                        // Spawn rows run from waterTop to 320 - waterTop - 1. With waterTop 40
	                        // that is nextInt(240) + 40, so 40 to 279. Random.nextInt throws on an
	                        // argument of zero or less, so waterTop must stay below 160.
	                        sStar.setPosition(240, random.nextInt(320 - 2 * waterTop) + waterTop);
	                        fish.addElement(sStar);
	                	}
	                	break;
	                	case 2: { // /res/game/level1/betta.png
	                        EnemySprite anfish = new EnemySprite("/res/game/level1/betta.png",
	                                ImageLoader.getInstance().getImage("/res/game/level1/betta.png").getWidth() / 4,
	                                ImageLoader.getInstance().getImage("/res/game/level1/betta.png").getHeight());
	                        // The betta starts just past the left edge, one sprite width off
	                        // screen, because the movement pass sends it to the right.
	                        anfish.setPosition(0 - anfish.getWidth(), random.nextInt(320 - 2 * waterTop) + waterTop);
	                        fish.addElement(anfish);
	                	}
	                	break;
	                	default:
	                	break;
                	}
                }

                // Every 75 ticks one of three fish spawns, and separately one of two entities is
                // added to the spawner's entities vector.
                if (frameCounter % 75 == 0) { // create aquatic animals
                    int indexFish = random.nextInt(3) + 1; // random 1-3
                    switch (indexFish) {
                        case 1: { // /res/game/level1/fish1.png
                            EnemySprite fish1 = new EnemySprite("/res/game/level1/fish1.png",
                                    ImageLoader.getInstance().getImage("/res/game/level1/fish1.png").getWidth() / 3,
                                    ImageLoader.getInstance().getImage("/res/game/level1/fish1.png").getHeight());
                            // fish1 starts at the right edge and moves left. fish2 and fish4 start
                            // one sprite width past the left edge.
                            fish1.setPosition(240, random.nextInt(320 - 2 * waterTop) + waterTop);
                            fish.addElement(fish1);
                            break;
                        }
                        case 2: { // /res/game/level1/fish2.png
                            EnemySprite fish2 = new EnemySprite("/res/game/level1/fish2.png",
                                    ImageLoader.getInstance().getImage("/res/game/level1/fish2.png").getWidth() / 3,
                                    ImageLoader.getInstance().getImage("/res/game/level1/fish2.png").getHeight());
                            fish2.setPosition(0 - fish2.getWidth(), random.nextInt(320 - 2 * waterTop) + waterTop);
                            fish.addElement(fish2);
                            break;
                        }
                        case 3: { // /res/game/level1/fish4.png
                            EnemySprite fish4 = new EnemySprite("/res/game/level1/fish4.png",
                                    ImageLoader.getInstance().getImage("/res/game/level1/fish4.png").getWidth() / 4,
                                    ImageLoader.getInstance().getImage("/res/game/level1/fish4.png").getHeight());
                            fish4.setPosition(0 - fish4.getWidth(), random.nextInt(320 - 2 * waterTop) + waterTop);
                            fish.addElement(fish4);
                            break;
                        }
                        default:
                            break;
                    }

                    int indexEntity = random.nextInt(2) + 1; // random 1-2
                    switch (indexEntity) {
                        case 1: { // /res/game/level1/octopus.png
                            EnemySprite octopus = new EnemySprite("/res/game/level1/octopus.png",
                                    ImageLoader.getInstance().getImage("/res/game/level1/octopus.png").getWidth() / 5,
                                    ImageLoader.getInstance().getImage("/res/game/level1/octopus.png").getHeight());
                            // The entity starts one sprite width past the right edge. Its y, from
                            // waterTop to 320 - height - 1, keeps it fully above the bottom. With
                            // waterTop 40 and a 30 px sprite, nextInt(250) + 40 gives 40 to 289.
                            octopus.setPosition(240 + octopus.getWidth(), random.nextInt(320 - waterTop - octopus.getHeight()) + waterTop);
                            ObjectSpawner.getInstance().entities.addElement(octopus);
                            break;
                        }
                        case 2: { // /res/game/level1/shark.png
                            EnemySprite shark = new EnemySprite("/res/game/level1/shark.png",
                                    ImageLoader.getInstance().getImage("/res/game/level1/shark.png").getWidth() / 4,
                                    ImageLoader.getInstance().getImage("/res/game/level1/shark.png").getHeight());
                            shark.setPosition(240 + shark.getWidth(), random.nextInt(320 - waterTop - shark.getHeight()) + waterTop);
                            ObjectSpawner.getInstance().entities.addElement(shark);
                            break;
                        }
                        default:
                            break;
                    }
                }

                // Stun ends at the next tick that is a multiple of 85, so it lasts anywhere from 1
                // to 85 ticks depending on when it began. Ending it also switches the player back
                // to the SWIM animation.
                if (frameCounter % 85 == 0) { // hit stunned timer
                    if (GameCanvas.getInstance().hitStunned == true) {
                        GameCanvas.getInstance().hitStunned = false;
                        GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM);
                    }
                }

                // Every 100 ticks a sea moss starts one width past the right edge, resting on the
                // bottom at y = 320 - height. Its width is an eighth of the image width.
                if (frameCounter % 100 == 0) { // create sea moss
                    EnemySprite mossBar = new EnemySprite("/res/game/level1/seaMoss.png",
                            ImageLoader.getInstance().getImage("/res/game/level1/seaMoss.png").getWidth() / 8,
                            ImageLoader.getInstance().getImage("/res/game/level1/seaMoss.png").getHeight());
                    mossBar.setPosition(240 + mossBar.getWidth(), 320 - mossBar.getHeight());
                    mossBar.setAnimation(Sounds.SEA_MOSS);
                    seaMosses.addElement(mossBar);
                }

                // Every 175 ticks the stage drops by one, but it never goes below 1.
                if (frameCounter % 175 == 0) { // decrease stage
                    if (GameCanvas.getInstance().stage > 1) {
                        GameCanvas.getInstance().stage--;
                    }
                }

                // The counter is advanced after the periodic tasks, so those tasks test the value
                // from before this tick.
                frameCounter++;
                ///////////////////////////////////
                int state = ScreenManager.getInstance().getState();

                // Update view
                if (state == 2) {
                    // The branches below read bit 2 as up, 64 as down, 4 as left and 32 as right.
                    // Up is tested before down, and down before left and right, so up plus down is
                    // handled as up alone.
                    int keyState = ConfigLoader.getInstance().getCanvas().getKeyStates();
                    
                    // Get player Region
                    playerRect = GameCanvas.getInstance().getRegion();

                    // Check state; a dying player cannot move
                    if (CollisionChecker.getInstance().dying == false) {
                    // Movement uses one of three schemes: at the surface (hitTrap), under water,
                    // and stunned. A dying player skips all of them.
                    if (GameCanvas.getInstance().hitStunned == false) {
                    // player touches the surface
                    if (CollisionChecker.getInstance().hitTrap) {
                        // UP
                        if ((keyState & 2) != 0) {
                            // On the first tick of a new input, the animation switches to SURFACE
                            // and idle is cleared.
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                idle = false;
                            }
                            // Plain up at the surface also needs the player to be clear of both
                            // side edges. Without that check it could slide against the wall.
                            if (playerRect.getY() > 0
                                    && playerRect.getX() < 240 - playerRect.getSpanX()
                                    && playerRect.getX() > 0) {
                                GameCanvas.getInstance().setDirection(4);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }

                            // UP + RIGHT
                            if ((keyState & 2) != 0 && (keyState & 32) != 0) {
                                // The diagonal runs after the plain-up move, so up plus right can
                                // call move() twice in one tick.
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                    idle = false;
                                }
                                if (playerRect.getY() > 0
                                        && playerRect.getX() < 240 - playerRect.getSpanX()) {
                                    // Up plus right at the surface moves with speed 0.
                                    GameCanvas.getInstance().setDirection(4);
                                    GameCanvas.getInstance().setSpeed(0);
                                    GameCanvas.getInstance().move();
                                }
                            }

                            // UP + LEFT
                            if ((keyState & 2) != 0 && (keyState & 4) != 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                    idle = false;
                                }
                                // Up plus left allows y = 0, where plain up required y to be
                                // greater than 0. It also moves at speed 7.
                                if (playerRect.getY() >= 0
                                        && playerRect.getX() > 0) {
                                    GameCanvas.getInstance().setDirection(3);
                                    GameCanvas.getInstance().setSpeed(7);
                                    GameCanvas.getInstance().move();
                                }
                            }
                        } // DOWN
                        else if ((keyState & 64) != 0) {
                            // Down works the same at the surface and under water: it stops when
                            // the player's bottom reaches 320.
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                idle = false;
                            }
                            // The player's bottom edge must stay above 320. With spanY 24, y must
                            // be below 296.
                            if (playerRect.getY() < 320 - playerRect.getSpanY()) {
                                GameCanvas.getInstance().setDirection(2);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }

                            // DOWN + RIGHT
                            if ((keyState & 64) != 0 && (keyState & 32) != 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                    idle = false;
                                }
                                if (playerRect.getY() < 320 - playerRect.getSpanY()
                                        && playerRect.getX() < 240 - playerRect.getSpanX()) {
                                    GameCanvas.getInstance().setDirection(8);
                                    GameCanvas.getInstance().setSpeed(3);
                                    GameCanvas.getInstance().move();
                                }
                            }

                            // DOWN + LEFT
                            if ((keyState & 64) != 0 && (keyState & 4) != 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                    idle = false;
                                }
                                if (playerRect.getY() < 320 - playerRect.getSpanY()
                                        && playerRect.getX() > 0) {
                                    GameCanvas.getInstance().setDirection(2);
                                    GameCanvas.getInstance().setSpeed(3);
                                    GameCanvas.getInstance().move();
                                }
                            }
                        } // LEFT
                        else if ((keyState & 4) != 0) {
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                idle = false;
                            }
                            if (playerRect.getX() > 0) {
                                GameCanvas.getInstance().setDirection(3);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }
                        } // RIGHT
                        else if ((keyState & 32) != 0) {
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                idle = false;
                            }
                            if (playerRect.getX() < 240 - playerRect.getSpanX()) {
                                GameCanvas.getInstance().setDirection(4);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }
                        } // no key pressed
                        else if (keyState == 0 && playerRect.getX() >= 0) {
                            // With no key pressed the player still moves with direction 3 at speed
                            // 3, the same code the left branch uses. The player is never fully
                            // still.
                            if (!idle) { // pick up an Idle state
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SURFACE);
                                idle = true;
                            }
                            GameCanvas.getInstance().setDirection(3);
                            GameCanvas.getInstance().setSpeed(3);
                            GameCanvas.getInstance().move();
                        }
                    } else { // player swims under water
                        // UP
                        if ((keyState & 2) != 0) {
                            // Under water, starting a new input sets both an animation and a
                            // GameCanvas state: 1 for up, 2 for down and 0 for sideways or no key.
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM_UP);
                                GameCanvas.getInstance().setState(1);
                                idle = false;
                            }
                            // Under water, up is limited only by y > 0, so the player can swim
                            // back up into the surface band and turn hitTrap back on.
                            if (playerRect.getY() > 0) {
                                GameCanvas.getInstance().setDirection(1);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }

                            // UP + RIGHT
                            if ((keyState & 2) != 0 && (keyState & 32) != 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM_UP);
                                    idle = false;
                                }
                                if (playerRect.getX() < 240 - playerRect.getSpanX()) {
                                    GameCanvas.getInstance().setDirection(6);
                                    GameCanvas.getInstance().setSpeed(3);
                                    GameCanvas.getInstance().move();
                                }
                            }

                            // UP + LEFT
                            if ((keyState & 2) != 0 && (keyState & 4) != 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM_UP);
                                    idle = false;
                                }
                                if (playerRect.getY() >= 0) {
                                    GameCanvas.getInstance().setDirection(1);
                                    GameCanvas.getInstance().setSpeed(3);
                                    GameCanvas.getInstance().move();
                                }
                            }
                        } // DOWN
                        else if ((keyState & 64) != 0) {
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM_DOWN);
                                // The down animation and state 2 are set only once, when the
                                // player leaves idle. Holding the key after that keeps them.
                                GameCanvas.getInstance().setState(2);
                                idle = false;
                            }
                            if (playerRect.getY() < 320 - playerRect.getSpanY()) {
                                GameCanvas.getInstance().setDirection(2);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }

                            // DOWN + RIGHT
                            if ((keyState & 64) != 0 && (keyState & 32) != 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM_DOWN);
                                    idle = false;
                                }
                                if (playerRect.getY() < 320 - playerRect.getSpanY()
                                        && playerRect.getX() < 240 - playerRect.getSpanX()) {
                                    GameCanvas.getInstance().setDirection(8);
                                    GameCanvas.getInstance().setSpeed(3);
                                    GameCanvas.getInstance().move();
                                }
                            }

                            // DOWN + LEFT
                            if ((keyState & 64) != 0 && (keyState & 4) != 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM_DOWN);
                                    idle = false;
                                }
                                if (playerRect.getY() < 320 - playerRect.getSpanY()
                                        && playerRect.getX() > 0) {
                                    GameCanvas.getInstance().setDirection(2);
                                    GameCanvas.getInstance().setSpeed(3);
                                    GameCanvas.getInstance().move();
                                }
                            }
                        } // LEFT
                        else if ((keyState & 4) != 0) {
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM);
                                // Left and right share the SWIM animation and state 0. Only
                                // direction 3 versus 4 tells them apart.
                                GameCanvas.getInstance().setState(0);
                                idle = false;
                            }
                            if (playerRect.getX() > 0) {
                                GameCanvas.getInstance().setDirection(3);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }
                        } // RIGHT
                        else if ((keyState & 32) != 0) {
                            if (idle) {
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM);
                                GameCanvas.getInstance().setState(0);
                                idle = false;
                            }
                            if (playerRect.getX() < 240 - playerRect.getSpanX()) {
                                GameCanvas.getInstance().setDirection(4);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }
                        } // no key pressed
                        else if (keyState == 0) {
                            // Entering idle under water resets both the SWIM animation and state
                            // 0, so a held-then-released up or down key does not leave its state
                            // behind.
                            if (!idle) { // pick up an Idle state
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.SWIM);
                                GameCanvas.getInstance().setState(0);
                                idle = true;
                            }
                            // Any x of 0 or more passes this check, so the drift happens on every
                            // idle tick in practice.
                            if (playerRect.getX() >= 0) {
                                GameCanvas.getInstance().setDirection(3);
                                GameCanvas.getInstance().setSpeed(3);
                                GameCanvas.getInstance().move();
                            }
                        }
                    }
                    } else { // player is stunned
                        // UP
                        if ((keyState & 2) != 0) {
                            // A stunned player cannot rise to or above waterTop, so it cannot
                            // reach the surface and refill oxygen until the stun ends.
                            if (playerRect.getY() > 0 + waterTop) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(1);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }

                            // UP + RIGHT
                            if ((keyState & 2) != 0 && (keyState & 32) != 0
                                    && playerRect.getX() < 240 - playerRect.getSpanX()
                                    && playerRect.getY() > 0 + waterTop) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(6);
                                GameCanvas.getInstance().setSpeed(3);
                                GameCanvas.getInstance().move();
                            }

                            // UP + LEFT
                            if ((keyState & 2) != 0 && (keyState & 4) != 0
                                    && playerRect.getY() >= 0
                                    && playerRect.getY() > 0 + waterTop) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(1);
                                GameCanvas.getInstance().setSpeed(3);
                                GameCanvas.getInstance().move();
                            }
                        } // DOWN
                        else if ((keyState & 64) != 0) {
                            // While stunned, the animation switches to STUNNED only when a move
                            // actually happens, because the idle check sits inside the edge test.
                            if (playerRect.getY() < 320 - playerRect.getSpanY()) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(2);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }

                            // DOWN + RIGHT
                            if ((keyState & 64) != 0 && (keyState & 32) != 0
                                    && playerRect.getY() < 320 - playerRect.getSpanY()
                                    && playerRect.getX() < 240 - playerRect.getSpanX()) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(8);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }

                            // DOWN + LEFT
                            if ((keyState & 64) != 0 && (keyState & 4) != 0
                                    && playerRect.getY() < 320 - playerRect.getSpanY()
                                    && playerRect.getX() > 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(2);
                                GameCanvas.getInstance().setSpeed(3);
                                GameCanvas.getInstance().move();
                            }
                        } // LEFT
                        else if ((keyState & 4) != 0) {
                            // Sideways moves while stunned use the same edge limits as normal
                            // swimming.
                            if (playerRect.getX() > 0) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(3);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }
                        } // RIGHT
                        else if ((keyState & 32) != 0) {
                            if (playerRect.getX() < 240 - playerRect.getSpanX()) {
                                if (idle) {
                                    GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                    idle = false;
                                }
                                GameCanvas.getInstance().setDirection(4);
                                GameCanvas.getInstance().setSpeed(4);
                                GameCanvas.getInstance().move();
                            }
                        } // no key pressed
                        else if (keyState == 0 && playerRect.getX() >= 0) {
                            // With no key pressed, a stunned player still drifts with direction 3
                            // at speed 3 and shows STUNNED.
                            if (!idle) { // pick up an Idle state
                                GameCanvas.getInstance().getPlayer().setAnimation(Sounds.STUNNED);
                                idle = true;
                            }
                            GameCanvas.getInstance().setDirection(3);
                            GameCanvas.getInstance().setSpeed(3);
                            GameCanvas.getInstance().move();
                        }
                    }
                    }
                } // end state = 2

                // The camera updates after the player has moved, so it uses this tick's position.
                camera.update();

                // Update Entity
                {
                    /** update seafish */
                    for (int i = fish.size() - 1; i >= 0; i--) {
                        // Fish are told apart only by image path. Each kind takes a random
                        // step per tick and leaves through the side it moves towards.
                        if (((EnemySprite) fish.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/betta.png")) {
                            ((EnemySprite) fish.elementAt(i)).move(random.nextInt(3) + 1, 0);

                            // The betta moves 1 to 3 px right each tick and is removed once its x
                            // passes 240.
                            if (((EnemySprite) fish.elementAt(i)).getX() > 240) {
                                fish.removeElementAt(i);
                            }
                        } else if (((EnemySprite) fish.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/seaStar.png")) {
                            ((EnemySprite) fish.elementAt(i)).move(-(random.nextInt(2) + 2), 0);

                            // A sea star moves 2 to 3 px left each tick and is removed only when
                            // fully off screen, with x below minus its width.
                            if (((EnemySprite) fish.elementAt(i)).getX() < 0 - ((EnemySprite) fish.elementAt(i)).getWidth()) {
                                fish.removeElementAt(i);
                            }
                        } else if (((EnemySprite) fish.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/fish1.png")) {
                            ((EnemySprite) fish.elementAt(i)).move(-(random.nextInt(2) + 1), 0);

                            if (((EnemySprite) fish.elementAt(i)).getX() < 0 - ((EnemySprite) fish.elementAt(i)).getWidth()) {
                                fish.removeElementAt(i);
                            }
                        } else if (((EnemySprite) fish.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/fish2.png")
                                || ((EnemySprite) fish.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/fish4.png")) {
                            ((EnemySprite) fish.elementAt(i)).move(random.nextInt(2) + 1, 0);

                            if (((EnemySprite) fish.elementAt(i)).getX() > 240) {
                                fish.removeElementAt(i);
                            }
                        }
                    }

                    /** update seamoss */
                    for (int i = seaMosses.size() - 1; i >= 0; i--) {
                        // Sea moss moves 1 to 4 px left each tick and is removed once fully past
                        // the left edge.
                        if (((EnemySprite) seaMosses.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/seaMoss.png")) {
                            ((EnemySprite) seaMosses.elementAt(i)).move(-(random.nextInt(4) + 1), 0);

                            if (((EnemySprite) seaMosses.elementAt(i)).getX() < 0 - ((EnemySprite) seaMosses.elementAt(i)).getWidth()) {
                                seaMosses.removeElementAt(i);
                            }
                        }
                    }

                    /** update entities */
                    for (int i = ObjectSpawner.getInstance().entities.size() - 1; i >= 0; i--) {
                        // Octopus and shark both move 3 to 9 px left each tick and are removed
                        // once fully off the left edge.
                        if (((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/octopus.png")) {
                            ((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).move(-(random.nextInt(7) + 3), 0);

                            if (((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).getX() < 0 - ((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).getWidth()) {
                                ObjectSpawner.getInstance().entities.removeElementAt(i);
                            }
                        } else if (((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).getImagePath().equalsIgnoreCase("/res/game/level1/shark.png")) {
                            ((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).move(-(random.nextInt(7) + 3), 0);

                            if (((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).getX() < 0 - ((EnemySprite) ObjectSpawner.getInstance().entities.elementAt(i)).getWidth()) {
                                ObjectSpawner.getInstance().entities.removeElementAt(i);
                            }
                        }
                    }

                    /** update bubbles */
                    for (int i = bubbles.size() - 1; i >= 0; i--) {
                        ((EnemySprite) bubbles.elementAt(i)).move(-(random.nextInt(4) + 1), -1);

                        // Bubbles move 1 to 4 px left and 1 px up each tick. A bubble is removed
                        // once x goes below 0 or it rises above the water line.
                        if (((EnemySprite) bubbles.elementAt(i)).getX() < 0 ||
                                ((EnemySprite) bubbles.elementAt(i)).getY() < waterTop) {
                            bubbles.removeElementAt(i);
                        }
                    }

                    /** update ObjectSpawner */
                    {
                        // update hazards
                        for (int i = ObjectSpawner.getInstance().sprites.size() - 1; i >= 0; i--) {
                            // A hazard that is fully past the left edge leaves the foreground
                            // layer and the spawn list together, so no stale sprite stays on
                            // screen.
                            if (ObjectSpawner.getInstance().sprites.get(i).getRect().getX() < 0 - ObjectSpawner.getInstance().sprites.get(i).getRect().getSpanX()) {
                                ObjectSpawner.getInstance().foregroundLayer.remove(ObjectSpawner.getInstance().sprites.get(i).getSprite());
                                ObjectSpawner.getInstance().sprites.remove(i);
                            } else {
                                Hazard hazard = ObjectSpawner.getInstance().sprites.get(i);
                                // Before each update, type 0 is changed to type 3, so a hazard
                                // reaches its update with a type other than 0.
                                if (hazard.getType() == 0) {
                                    hazard.setType(3);
                                }
                                hazard.update();

                            }
                        }

                        // update items
                        for (int i = ObjectSpawner.getInstance().items.size() - 1; i >= 0; i--) {
                            // An item is removed once it is fully off the left edge, or once its
                            // top is more than its own height above the bottom of the first
                            // surface layer.
                            if ((ObjectSpawner.getInstance().items.get(i).getRect().getX()
                                    < 0 - ObjectSpawner.getInstance().items.get(i).getRect().getSpanX())
                                    || (ObjectSpawner.getInstance().items.get(i).getRect().getY()
                                    < 0 + LevelData.getInstance().surfaceList.get(0).getHeight()
                                    - ObjectSpawner.getInstance().items.get(i).getRect().getSpanY())) {
                                ObjectSpawner.getInstance().foregroundLayer.remove(ObjectSpawner.getInstance().items.get(i).getSprite());
                                ObjectSpawner.getInstance().items.remove(i);
                            } else {
                                // Items that are still in play have paintItem() called as part of
                                // the update pass.
                                ObjectSpawner.getInstance().items.get(i).paintItem();
                            }
                        }
                    }

                    // the player breathes while touching the surface
                    CollisionChecker.getInstance().hitTrap = false;
                    // The player's collision bounds are reset to its full frame before the surface
                    // test. Then hitTrap is cleared and set again only if the player touches a
                    // surface layer.
                    GameCanvas.getInstance().getPlayer().setBounds(0, 0, GameCanvas.getInstance().getPlayer().getWidth(), GameCanvas.getInstance().getPlayer().getHeight());
                    for (int i = LevelData.getInstance().surfaceList.size() - 1; i >= 0; i--) {
                        // Any surface layer in the list counts, but after initLevel the list holds
                        // only one.
                        if (GameCanvas.getInstance().getPlayer().collidesWith((Rect) LevelData.getInstance().surfaceList.get(i), false)) {
                            CollisionChecker.getInstance().hitTrap = true;
                        }
                    }

                    // Check player's collision
                    CollisionChecker.getInstance().checkFirstList();
                    // The three CollisionChecker passes run after hitTrap has been settled for
                    // this tick.
                    CollisionChecker.getInstance().checkSecondList();
                    CollisionChecker.getInstance().checkSpriteVector();

                    // collect spawned items
                    GameCanvas.getInstance().getPlayer().setBounds(0, 0, GameCanvas.getInstance().getPlayer().getWidth(), GameCanvas.getInstance().getPlayer().getHeight());
                    // Bonus and oxygen pickups are read from the hazard spawn list, not from the
                    // items list. A pickup only counts if the player is neither dying nor stunned.
                    for (int i = ObjectSpawner.getInstance().sprites.size() - 1; i >= 0; i--) {
                        if (CollisionChecker.getInstance().dying == false &&
                                ObjectSpawner.getInstance().sprites.get(i).getSprite().collidesWith(GameCanvas.getInstance().getPlayer(), true) &&
                                GameCanvas.getInstance().hitStunned == false) {

                            // bonus item
                            if (ObjectSpawner.getInstance().sprites.get(i).getKind() == 1) {
                            	// increase stage
                                GameCanvas.getInstance().stage += 1;

                                // remove from the layer and the spawn list
                                ObjectSpawner.getInstance().foregroundLayer.remove(ObjectSpawner.getInstance().sprites.get(i).getSprite());
                                // A kind 1 pickup adds one stage and a kind 2 pickup adds 20
                                // energy. Either way, the sprite leaves both the foreground layer
                                // and the spawn list.
                                ObjectSpawner.getInstance().sprites.remove(i);
                            } // oxygen item
                            else if (ObjectSpawner.getInstance().sprites.get(i).getKind() == 2) {
                                // increase energy
                                GameCanvas.getInstance().energy += 20;
                                
                                // remove from the layer and the spawn list
                                ObjectSpawner.getInstance().foregroundLayer.remove(ObjectSpawner.getInstance().sprites.get(i).getSprite());
                                ObjectSpawner.getInstance().sprites.remove(i);
                            }
                        }
                    }

                    // check health, followed by checking collision
                    CollisionChecker.getInstance().checkHealthDeath();
                }
                // checkHealthDeath runs last, after every move and pickup of this tick.
                return;
            } else { // state is not PLAY

                // In the story states, every 50 ticks after tick 0 an ap with SETCURRENTLEVEL and
                // "next" is created and its a() called. frameCounter keeps counting up in these
                // states, because only b(2) resets it.
                if (frameCounter % 50 == 0 && frameCounter != 0 && ScreenManager.getInstance().getState() < 2) {
                    ap menu = new ap(this, "SETCURRENTLEVEL", "next");
                    menu.a();
                }
                // The counter advances here too, otherwise the 50-tick check above could never
                // fire again.
                frameCounter++;
                return;
            }
        } else { // game over
            // Clears the scores and resets ScreenManager layers 0 and 1 first. Then it writes the
            // final score into the layer for the current state. If that state is 0 or 1, the score
            // set last takes effect.
            ScreenManager.getInstance().getLayer(0).setScore(0);
            ScreenManager.getInstance().getLayer(0).reset();
            ScreenManager.getInstance().getLayer(1).setScore(0);
            ScreenManager.getInstance().getLayer(1).reset();
            int state = ScreenManager.getInstance().getState();
            ScreenManager.getInstance().getLayer(state).setScore(GameCanvas.getInstance().score);
            ScreenManager.getInstance().getLayer(state).reset();

            // Clearing running keeps later ticks out of the playing branch until b(2) sets it
            // again.
            running = false;
            if (GameCanvas.getInstance() != null) {
                GameCanvas.getInstance().reset();
            }
            if (ObjectSpawner.getInstance() != null) {
                ObjectSpawner.getInstance().clearAll();
            }
            if (LevelData.getInstance() != null) {
                LevelData.getInstance().releaseLayers();
            }
            if (CollisionChecker.getInstance() != null) {
                CollisionChecker.getInstance().reset();
            }
            // hitSpecial is cleared after CollisionChecker.reset(), so the next tick does not run
            // this teardown again. That tick goes to the non-playing branch instead, because
            // running is now false.
            CollisionChecker.getInstance().hitSpecial = false;
            
            // The last step creates an ap with OPENMENU and gameOver and calls its a(), after all
            // shared state has been reset.
            ap menu = new ap(this, "OPENMENU", "gameOver");
            menu.a();
        }
    }

    // Accessors used by UpdateTask
    static boolean isWarningShown(OceanLevelScreen screen) {
        // Static so that UpdateTask can read the flag through the screen reference it was given.
        return screen.warningShown;
    }

    static boolean setShowOxygenBar(OceanLevelScreen screen, boolean show) {
        // Stores the flag that turns on the low-oxygen bar and damage overlay, then returns the
        // same value.
        screen.showOxygenBar = show;
        return show;
    }

    static boolean clearWarningShown(OceanLevelScreen screen, boolean value) {
        // Stores false and returns false for any value passed in. The next paint with energy below
        // 50 sets the flag to true again.
        screen.warningShown = false;
        return false;
    }

}
