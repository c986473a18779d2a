/*
 * Runs one underwater level screen: onShow prepares a story image for ids 0 and 1 or the playable
 * scene for id 2, onTick advances it, paint draws it and keyPressed handles single key events.
 * Shared state sits in singletons: AudioManager holds the tile layers and groups, LevelBuilder2
 * the entity lists and panels, MermaidActor the player's sprite, health, stage and coins, and
 * DeathHandler the suspended, dead and cleared flags. For id 2, onShow resets these, sets image
 * paths, calls releaseLevel before initLevel and raises running last. Each state-2 tick spawns and
 * moves sprites on frame-counter multiples, adjusts health, moves the player from polled keys and
 * then tests collisions. A set cleared flag stores scores and opens the game-over menu.
 */
package com.garreza.main;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.Renderable;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.AudioManager;
import unnamed.ImageCache;
import unnamed.AnimatedSprite;
import unnamed.SpriteList;
import unnamed.AnimatedSprite2;
import unnamed.BonusSprite;
import unnamed.GameState;
import unnamed.DeathHandler;
import unnamed.TextRenderer;
import unnamed.DrawableGroup;
import unnamed.LayerStack;
import unnamed.TileMapLayer;
import unnamed.LevelBuilder;
import unnamed.EntityList;
import unnamed.FrameTables;
import unnamed.ColorMixer;
import unnamed.LevelBuilder2;
import unnamed.MermaidActor;
import unnamed.PlatformKeys;
import unnamed.Viewport;
import unnamed.TimerRegistry;

/**
 * Extends Renderable and overrides its keyPressed, paint, onShow and onTick hooks. The
 * oxygenWarned and flashing flags are not touched by onShow or releaseLevel; they change only in
 * paint and through the static helpers at the end.
 */
public final class UnderwaterLevel extends Renderable {
    /**
     * Created fresh by onShow(2); onTick calls buildLevel on it every state-2 tick after player
     * input and before sprites move, so it must exist before running goes true.
     */
    private LevelBuilder scene;
    /**
     * Tile layers fetched from AudioManager in initLevel and added one per group; releaseLevel
     * empties the groups and nulls these references, so they are only valid between initLevel and
     * the next releaseLevel.
     */
    private TileMapLayer surface, seaFloor, waterBoard;
    /**
     * damageTile is the 8 by 8 overlay built in initLevel and placed in damageGroup; paint draws
     * that group only while health is at most 25 and flashing is true.
     */
    private TileMapLayer caveBoard, ruinBoard, damageTile;
    /**
     * Wave strip drawn between the cave group and the moss sprites; its frame advances every
     * fourth tick.
     */
    private AnimatedSprite2 waveAnimation;
    /**
     * Must hold only AnimatedSprite2 instances, since paint and onTick cast every element. Sprites
     * are appended at spawn and removed from the back forward once past a bound, so a removal
     * never shifts an index still to be visited.
     */
    private Vector bubbles, fishes, seaMosses;
    /**
     * Counts onTick calls; spawns and frame steps fire when it is a multiple of 3, 4, 6, 25, 50,
     * 60, 75, 85, 100 or 175. It starts the level at 0, so every periodic branch fires on the
     * first tick; at 300 all of them fire except the 85 and 175 ones.
     */
    private int frameCounter;
    /**
     * Y offset read from the first surface layer's getHeight2 in initLevel; floor drawing, bubble
     * and fish spawn ranges and bubble removal are all measured from it. Spawning needs it below
     * 110, since 220 minus twice this value is passed to Random.nextInt, which throws for a bound
     * that is not positive.
     */
    private int waterLine;
    /**
     * Refreshed from MermaidActor.getMixer each tick before movement. Its start value is compared
     * with 0 and with 176 minus its start color, its end value with 0, waterLine and 220 minus its
     * end color, and a move is applied only when the relevant comparison holds.
     */
    private ColorMixer diver;
    /**
     * Gates frame-order changes: while true, the first movement branch that runs sets a new frame
     * order and clears it; with no keys held, an idle order is set once and the flag goes back to
     * true. Because only transitions touch it, a held direction does not reset the animation every
     * tick.
     */
    private boolean idleSoundPlayed;
    /**
     * Raised by paint whenever health is below 50; only clearOxygenWarned lowers it, and
     * getOxygenWarned reads it.
     */
    private boolean oxygenWarned = false;
    /**
     * Written only through setFlashing. paint reads it twice: below 50 health a false value hides
     * the whole oxygen display, and at 25 or less a true value shows the damage overlay, so both
     * blink as the flag changes.
     */
    private boolean flashing = false;
    int startStage = 1;
    /**
     * Raised at the end of onShow(2) and lowered when the level is cleared; while false, onTick
     * takes the story countdown path instead of stepping the level.
     */
    private boolean running = false;
    /**
     * Set by onShow for ids 0 and 1 and painted in states 0 and 1; each such call builds a new
     * sprite and adds it to LayerStack.
     */
    private AnimatedSprite storyScreen;
    /**
     * Created in initLevel and nulled by releaseLevel; every spawn position, spawn choice and
     * sprite speed in onTick draws from it.
     */
    private Random random;
    /**
     * Repeating timer started in initLevel; it is also registered with TimerRegistry, and
     * releaseLevel cancels both it and every registered timer.
     */
    private Timer updateTimer;

    /**
     * Builds the level's layers: fetches the boards from AudioManager, makes the damage overlay
     * and wave sprite, creates the sprite vectors, adds one layer to each group, reads waterLine
     * and starts the blink timer. It reads manager.damagePath, so onShow must set the paths first,
     * and it relies on releaseLevel having emptied the groups so that index 0 of surfaceGroup is
     * this level's surface.
     */
    private void initLevel() {
        surface = AudioManager.getInstance().getSurfaceBoard();
        seaFloor = AudioManager.getInstance().getSeaFloorBoard();
        caveBoard = AudioManager.getInstance().getCaveBoard();
        // The water and ruin boards are picked by indices derived from AudioManager's current
        // skyIndex through waterIndexOf and ruinIndexOf.
        waterBoard = AudioManager.getInstance().getWaterBoard(
                AudioManager.waterIndexOf(AudioManager.getInstance().skyIndex));
        ruinBoard = AudioManager.getInstance().getRuinBoard(
                AudioManager.ruinIndexOf(AudioManager.getInstance().skyIndex));

        AudioManager manager = AudioManager.getInstance();
        // An 8 by 8 TileMapLayer over the damage image; the last two arguments are that image's
        // full width and height as read from ImageCache.
        TileMapLayer damageLayer = new TileMapLayer(
                8,
                8,
                manager.damagePath,
                ImageCache.getInstance().get(manager.damagePath).getWidth(),
                ImageCache.getInstance().get(manager.damagePath).getHeight());
        // Sixty-four entries, one per cell in row order, and every one selects tile 1, so the
        // overlay covers all cells with the same tile.
        int vals[] = {
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
        };

        // fill the 8x8 damage overlay row by row
        for (int i = 0; i < vals.length; i++) {
            // Column is the index modulo 8 and row is the remaining multiple of 8; for index 19, x
            // is 3 and y is (19 - 3) / 8 = 2.
            int x = i % 8;
            int y = (i - x) / 8;
            damageLayer.setTile(x, y, vals[i]);
        }
        // Placed at the origin, so drawing damageGroup at offset 0,0 puts the overlay's corner at
        // the top left.
        damageLayer.setPosition(0, 0);
        damageTile = damageLayer;

        // The wave image is a strip of four frames, so each frame is a quarter of its width; a
        // 704-pixel-wide strip gives 176-pixel frames.
        waveAnimation = new AnimatedSprite2(
                "/res/game/level1/waveAnimation.png",
                ImageCache.getInstance().get("/res/game/level1/waveAnimation.png").getWidth() / 4,
                ImageCache.getInstance().get("/res/game/level1/waveAnimation.png").getHeight());
        // Sits just under the surface layer: y is the surface's getHeight2 plus half the wave
        // height plus 3, so with getHeight2 40 and wave height 20 the wave is placed at y 53.
        waveAnimation.setPosition(0,
                surface.getHeight2() + waveAnimation.getHeight() / 2 + 3);

        // New vectors each time, so no sprite spawned in an earlier run of the level is carried
        // into this one.
        bubbles = new Vector();
        fishes = new Vector();
        seaMosses = new Vector();

        // When any checked group is null, all six groups are replaced with new empty
        // DrawableGroups; when the checked ones exist, the groups releaseLevel has just emptied
        // are reused.
        if (AudioManager.getInstance().surfaceGroup == null
                || AudioManager.getInstance().floorGroup == null
                || AudioManager.getInstance().waterGroup == null
                || AudioManager.getInstance().waterGroup == null
                || AudioManager.getInstance().ruinGroup == null) {
            manager = AudioManager.getInstance();
            manager.surfaceGroup = new DrawableGroup();
            manager.floorGroup = new DrawableGroup();
            manager.waterGroup = new DrawableGroup();
            manager.caveGroup = new DrawableGroup();
            manager.ruinGroup = new DrawableGroup();
            manager.damageGroup = new DrawableGroup();
        }

        // One layer per group; after releaseLevel this leaves each group holding only this level's
        // layer, which the get(0) reads here and in onTick depend on.
        AudioManager.getInstance().surfaceGroup.add(surface);
        AudioManager.getInstance().floorGroup.add(seaFloor);
        AudioManager.getInstance().waterGroup.add(waterBoard);
        AudioManager.getInstance().caveGroup.add(caveBoard);
        AudioManager.getInstance().ruinGroup.add(ruinBoard);
        AudioManager.getInstance().damageGroup.add(damageTile);
        // Taken from the layer just added, since the surface group holds only it at this point.
        waterLine = AudioManager.getInstance().surfaceGroup.get(0).getHeight2();
        random = new Random();
        updateTimer = new Timer();
        // Starts at once and repeats every 500 milliseconds, handing this level instance to the
        // BlinkTask.
        updateTimer.schedule( new BlinkTask(this), 0, 500);
        // Registering lets releaseLevel's TimerRegistry.cancelAll stop this timer along with any
        // others.
        TimerRegistry.getInstance().register(updateTimer);
    }

    /**
     * Tears down what initLevel built: each of the six groups is emptied, the sprite vectors are
     * cleared, timers are cancelled and the layer references, waterLine and random are reset. Null
     * checks let it run on the first onShow(2), before any group, vector or timer exists.
     * Afterwards onTick must not step the level until initLevel has run, since random and the
     * layers are null.
     */
    private void releaseLevel() {
        if (AudioManager.getInstance().surfaceGroup != null) {
            int count = AudioManager.getInstance().surfaceGroup.size();
            // Removing from the highest index down keeps every remaining index valid; a forward
            // loop over a shrinking group would skip elements.
            for (int i = count - 1; i >= 0; i--) {
                AudioManager.getInstance().surfaceGroup.remove(
                        (AudioManager.getInstance().surfaceGroup.get(i)));
            }
        }
        if (AudioManager.getInstance().floorGroup != null) {
            int count = AudioManager.getInstance().floorGroup.size();
            for (int i = count - 1; i >= 0; i--) {
                AudioManager.getInstance().floorGroup.remove(
                        (AudioManager.getInstance().floorGroup.get(i)));
            }
        }
        if (AudioManager.getInstance().caveGroup != null) {
            int count = AudioManager.getInstance().caveGroup.size();
            for (int i = count - 1; i >= 0; i--) {
                AudioManager.getInstance().caveGroup.remove(
                        (AudioManager.getInstance().caveGroup.get(i)));
            }
        }
        // Same teardown for the water, ruin and damage groups, which paint draws on every state-2
        // frame.
        if (AudioManager.getInstance().waterGroup != null) {
            int count1 = AudioManager.getInstance().waterGroup.size();
            for (int i = count1 - 1; i >= 0; i--) {
                AudioManager.getInstance().waterGroup.remove(
                        (AudioManager.getInstance().waterGroup.get(i)));
            }
        }
        if (AudioManager.getInstance().ruinGroup != null) {
            int count1 = AudioManager.getInstance().ruinGroup.size();
            for (int i = count1 - 1; i >= 0; i--) {
                AudioManager.getInstance().ruinGroup.remove(
                        (AudioManager.getInstance().ruinGroup.get(i)));
            }
        }
        if (AudioManager.getInstance().damageGroup != null) {
            int count1 = AudioManager.getInstance().damageGroup.size();
            for (int i = count1 - 1; i >= 0; i--) {
                AudioManager.getInstance().damageGroup.remove(
                        (AudioManager.getInstance().damageGroup.get(i)));
            }
        }

        // The vectors are null before the first initLevel, hence the checks.
        if (bubbles != null) {
            bubbles.removeAllElements();
        }
        if (fishes != null) {
            fishes.removeAllElements();
        }
        if (seaMosses != null) {
            seaMosses.removeAllElements();
        }

        // This level's own timer is cancelled first; cancelAll then stops every registered timer,
        // this one included.
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
        }
        TimerRegistry.getInstance().cancelAll();
        // initLevel rebuilds all of these, so clearing them leaves nothing here pointing at the
        // previous level's layers.
        surface = null;
        seaFloor = null;
        waterBoard = null;
        caveBoard = null;
        ruinBoard = null;
        damageTile = null;
        waveAnimation = null;
        waterLine = 0;
        random = null;
    }

    /**
     * In play, a key sets the idle flag so the next key press re-applies a movement frame order.
     * Key 222 also clears suspended. Outside play, keys 205 and 225 set the current level to "2".
     */
    public final void keyPressed(int key) {
        // Only state 2 passes keys to the base class; in the other states only the two codes below
        // have any effect.
        if (GameState.getInstance().getState() == 2) {
            // The base class handles the key first, before this class adjusts its own flags.
            super.keyPressed(key);
            idleSoundPlayed = true;
            if (key == 222) {
                // The clear lasts only until the next state-2 tick, which resets suspended and
                // raises it again if the player sprite touches a surface tile.
                DeathHandler.getInstance().suspended = false;
            }
        }
        else {
            switch (key) {
                case 205:
                case 225:
                    // Built and run at once with this screen as its owner; any other key outside
                    // state 2 is ignored.
                    ActionCommand ac =
                            new ActionCommand(this, "SETCURRENTLEVEL", "2");
                    ac.run();
                    break;
            }
        }
    }

    /**
     * Draws by game state: the story image in states 0 and 1, the full scene and HUD in state 2,
     * nothing otherwise. Later draws cover earlier ones, so the order below sets the layering from
     * back to front.
     */
    public final void paint(Graphics g) {
        switch (GameState.getInstance().getState()) {
            case 0:
            case 1:
                // storyScreen is the sprite made by the matching onShow call for id 0 or 1.
                storyScreen.paint(g);
                break;

            case 2:
                // The whole view is filled black first, so nothing from the previous frame remains
                // where no layer draws.
                g.setColor(0x00000000);
                g.fillRect(0, 0,
                        Viewport.getInstance().getViewWidth(),
                        Viewport.getInstance().getViewHeight());
                // The floor is the only group drawn with a vertical offset, waterLine, so it
                // starts below the surface.
                AudioManager.getInstance().floorGroup.paint(g, 0, waterLine);

                // Iterating from the end draws the newest sprite first and the oldest last, so
                // older bubbles appear on top; the same holds for the other sprite loops here.
                for (int i = bubbles.size() - 1; i >= 0; i--) {
                    ((AnimatedSprite2)bubbles.elementAt(i)).paint(g);
                }

                for (int i = fishes.size() - 1; i >= 0; i--) {
                    ((AnimatedSprite2)fishes.elementAt(i)).paint(g);
                }

                // The back panel goes over the floor, bubbles and fish but under the surface, cave
                // and wave.
                LevelBuilder2.getInstance().backPanel.paint(g, 0, 0);
                AudioManager.getInstance().surfaceGroup.paint(g, 0, 0);
                AudioManager.getInstance().caveGroup.paint(g, 0, 0);
                waveAnimation.paint(g);

                // Moss and the LevelBuilder2 entities, including the octopus and shark spawned in
                // onTick, sit in front of the cave and wave.
                for (int i = seaMosses.size() - 1; i >= 0; i--) {
                    ((AnimatedSprite2)seaMosses.elementAt(i)).paint(g);
                }

                for (int i = LevelBuilder2.getInstance().entities.size() - 1; i >= 0; i--) {
                    ((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).paint(g);
                }

                // Water and ruin layers go over the moss and entities, and the front panel over
                // those.
                AudioManager.getInstance().waterGroup.paint(g, 0, 0);
                AudioManager.getInstance().ruinGroup.paint(g, 0, 0);
                LevelBuilder2.getInstance().frontPanel.paint(g, 0, 0);
                // The player sprite is the last scene element, so no layer covers it; only the HUD
                // below is drawn on top.
                MermaidActor.getInstance().getSprite().paint(g);

                // Health is read once from MermaidActor in the condition below and that value is
                // reused for every tier test.
                int health;

                g.setColor(0xffffff);
                // below half oxygen the bar only shows while flashing
                if ((health = MermaidActor.getInstance().health) < 50) {
                    if (this.oxygenWarned == false) {
                        this.oxygenWarned = true;
                    }
                    // While flashing is true, health 26 to 49 draws tiles 5 and 4, health 1 to 25
                    // draws tile 5 only, and health 0 or below draws no tile; the bar is drawn in
                    // all three cases. With flashing false nothing is drawn, so the display blinks
                    // with the flag.
                    if (this.flashing == true) {
                        if (health > 25 &&
                                health <= 50) {
                            // Tiles stack upward at x 3: each sits at 220 minus its height times a
                            // factor, minus 1; with 10-pixel tiles, tile 5 lands at y 199, tile 4
                            // at 189 and tile 1 at 159.
                            g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png"),
                                    3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1,
                                    0);
                            g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png"),
                                    3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1,
                                    0);
                        }
                        else if (health > 0 &&
                                health <= 25) {
                            g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png"),
                                    3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1,
                                    0);
                        }
                        // The bar is drawn after the tiles, at x 0 with its bottom edge at 220.
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenBar.png"),
                                0, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenBar.png").getHeight(), 0);
                    }
                }
                else if (health >= 50) {
                    // 100 or more shows all five tiles; the later tests need health below 100, so
                    // values above 100, such as 120 after a refill, still show exactly five.
                    if (health >= 100) {
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile3.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile3.png").getHeight() * 4 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile2.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile2.png").getHeight() * 5 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile1.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile1.png").getHeight() * 6 - 1,
                                0);
                    }
                    // The remaining tiers: 76 to 99 shows four tiles, 51 to 75 three, and exactly
                    // 50 falls into the 26-to-50 test and shows two.
                    if (health > 75 && health < 100) {
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile3.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile3.png").getHeight() * 4 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile2.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile2.png").getHeight() * 5 - 1,
                                0);
                    }
                    else if (health > 50 &&
                            health <= 75) {
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile3.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile3.png").getHeight() * 4 - 1,
                                0);
                    }
                    else if (health > 25 &&
                            health <= 50) {
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1,
                                0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1,
                                0);
                    }
                    else if (health > 0 &&
                            health <= 25) {
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png"),
                                3, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1,
                                0);
                    }
                    
                    // Drawn in every case of this branch, regardless of flashing.
                    g.drawImage(ImageCache.getInstance().get("/res/game/level1/oxygenBar.png"),
                            0, 220 - ImageCache.getInstance().get("/res/game/level1/oxygenBar.png").getHeight(), 0);

                }
                // age selects how many health icons appear, against x 176; values other than 1, 2
                // or 3 draw none. Slots sit at 176 minus one, two and three icon widths, and fewer
                // icons fill from the leftmost slot: with 16-pixel icons, age 1 draws at x 128,
                // age 2 at 144 and 128, age 3 at 160, 144 and 128.
                switch (MermaidActor.getInstance().age) {
                    case 1:
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/health.png"),
                                176 - ImageCache.getInstance().get("/res/game/level1/health.png").getWidth() * 3,
                                220 - ImageCache.getInstance().get("/res/game/level1/health.png").getHeight(), 0);
                        break;

                    case 2:
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/health.png"),
                                176 - ImageCache.getInstance().get("/res/game/level1/health.png").getWidth() * 2,
                                220 - ImageCache.getInstance().get("/res/game/level1/health.png").getHeight(), 0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/health.png"),
                                176 - ImageCache.getInstance().get("/res/game/level1/health.png").getWidth() * 3,
                                220 - ImageCache.getInstance().get("/res/game/level1/health.png").getHeight(), 0);
                        break;

                    case 3:
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/health.png"),
                                176 - ImageCache.getInstance().get("/res/game/level1/health.png").getWidth(),
                                220 - ImageCache.getInstance().get("/res/game/level1/health.png").getHeight(), 0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/health.png"),
                                176 - ImageCache.getInstance().get("/res/game/level1/health.png").getWidth() * 2,
                                220 - ImageCache.getInstance().get("/res/game/level1/health.png").getHeight(), 0);
                        g.drawImage(ImageCache.getInstance().get("/res/game/level1/health.png"),
                                176 - ImageCache.getInstance().get("/res/game/level1/health.png").getWidth() * 3,
                                220 - ImageCache.getInstance().get("/res/game/level1/health.png").getHeight(), 0);
                        break;
                }

                // Centred on 88, 110: a 100 by 40 image is drawn at x 38, y 90.
                if (DeathHandler.getInstance().dead) {
                    g.drawImage(ImageCache.getInstance().get("/res/game/level1/gameOver.png"),
                            88 - ImageCache.getInstance().get("/res/game/level1/gameOver.png").getWidth() / 2,
                            110 - ImageCache.getInstance().get("/res/game/level1/gameOver.png").getHeight() / 2,
                            0);
                }

                // At 25 or less the first check has already raised oxygenWarned; the damage
                // overlay group is drawn only on frames where flashing is true.
                if (MermaidActor.getInstance().health <= 25) {
                    if (this.oxygenWarned == false) {
                        this.oxygenWarned = true;
                    }
                    if (this.flashing == true) {
                        AudioManager.getInstance().damageGroup.paint(g, 0, 0);
                    }
                }
                // HUD row: the bonus icon at 0,2, then "X" and the stage just right of it, then
                // coins right-aligned 2 pixels in from 176; stage 3 prints "X3", and a
                // 40-pixel-wide coin string starts at x 134.
                g.drawImage(ImageCache.getInstance().get("/res/game/level1/bonusIcon.png"),
                        0, 2, 0);
                String stage = "X" + MermaidActor.getInstance().stage;
                TextRenderer.getInstance().drawText(g, stage,
                        ImageCache.getInstance().get("/res/game/level1/bonusIcon.png").getWidth() + 2,
                        0);
                String score = "" + MermaidActor.getInstance().coins;
                TextRenderer.getInstance().drawText(g, score,
                        176 - TextRenderer.getInstance().stringWidth(score) - 2,
                        0);
                break;
            default:
                break;
        }
    }

    /**
     * Called when a screen is shown: id 2 resets shared state and rebuilds the level, ids 0 and 1
     * show a story image, and other ids do nothing.
     */
    public final void onShow(int id) {
        switch (id) {
            case 2:
                // LevelBuilder2 gets new empty lists and panels, so nothing from a previous run is
                // drawn, moved or collided with.
                MermaidActor.getInstance().init();
                LevelBuilder2.getInstance().frontLayer = new EntityList();
                LevelBuilder2.getInstance().backLayer = new SpriteList();
                LevelBuilder2.getInstance().entities = new Vector();
                LevelBuilder2.getInstance().frontPanel = new DrawableGroup();
                LevelBuilder2.getInstance().backPanel = new DrawableGroup();
                AudioManager.getInstance().reset();
                // All three DeathHandler flags start false, so the first tick neither finishes the
                // level, nor treats the player as dead, nor uses the suspended movement set.
                DeathHandler.getInstance().suspended = false;
                DeathHandler.getInstance().dead = false;
                DeathHandler.getInstance().cleared = false;
                // frameCounter goes back to 0 here, so every periodic spawn fires on the level's
                // first tick.
                scene = new LevelBuilder();
                frameCounter = 0;
                waterLine = 0;
                idleSoundPlayed = false;
                // initLevel reads damagePath, so these assignments have to come before it.
                AudioManager manager = AudioManager.getInstance();
                manager.skyBoardPath = "/res/game/level1/skyBoard.png";
                manager.waterBoardPath = "/res/game/level1/waterBoard.png";
                manager.caveBoardPath = "/res/game/level1/caveBoard.png";
                manager.ruinBoardPath = "/res/game/level1/ruinBoard.png";
                manager.obstacleBoardPath = "/res/game/level1/obstacleBoard.png";
                manager.damagePath = "/res/game/level1/damage.png";
                // releaseLevel before initLevel, then running last: onTick only steps the level
                // once the layers, vectors and random exist.
                releaseLevel();
                initLevel();
                running = true;
                break;

            case 0:
                // Each story id builds its own sprite and adds it to LayerStack; paint draws
                // whichever was made last.
                storyScreen = new AnimatedSprite("/res/game/story/story1.jpg");

                LayerStack.getInstance().add(storyScreen);
                break;

            case 1:
                storyScreen = new AnimatedSprite("/res/game/story/story2.jpg");

                LayerStack.getInstance().add(storyScreen);
                break;
        }
    }

    /**
     * Per-tick update with three paths: a cleared level stores scores and opens the game-over
     * menu, state 2 with running set steps the level, and otherwise a counter moves the story
     * screens on. The level step runs animation and spawns, the counter increment, player input,
     * buildLevel, sprite movement, then collisions and pickups, in that order.
     */
    public final void onTick() {
        if (DeathHandler.getInstance().cleared == false) {
            if (GameState.getInstance().getState() == 2 && running == true) {
                // Every third tick the player, moss and front-layer sprites step one frame.
                if (frameCounter % 3 == 0) {
                    MermaidActor.getInstance().getSprite().nextFrame();

                    for (int i = seaMosses.size() - 1; i >= 0; i--) {
                        ((AnimatedSprite2)seaMosses.elementAt(i)).nextFrame();
                    }

                    for (int i = LevelBuilder2.getInstance().frontLayer.size() - 1; i >= 0; i--) {
                        // frontLayer items are BonusSprites; only their animation advances here,
                        // while their movement happens later in the tick.
                        LevelBuilder2.getInstance().frontLayer.get(i).getSprite().nextFrame();
                    }
                }

                // Every fourth tick the wave, bubbles and entities step one frame and coins grow
                // by the current stage; at stage 3 that is 75 coins per 100 ticks.
                if(frameCounter % 4 == 0) {
                    waveAnimation.nextFrame();

                    for (int i = bubbles.size() - 1; i >= 0; i--) {
                        ((AnimatedSprite2)bubbles.elementAt(i)).nextFrame();
                    }

                    for (int i = LevelBuilder2.getInstance().entities.size() - 1; i >= 0; i--) {
                        ((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).nextFrame();
                    }

                    // Coin income depends only on stage and tick count, so the stage drop every
                    // 175 ticks and kind-1 pickups are what change its rate.
                    MermaidActor.getInstance().coins += MermaidActor.getInstance().stage;
                }

                // Every sixth tick the back-layer sprites and fish step one frame, the slowest of
                // the animation rates.
                if (frameCounter % 6 == 0) {
                    for (int i = LevelBuilder2.getInstance().backLayer.size() - 1; i >= 0; i--) {
                        LevelBuilder2.getInstance().backLayer.get(i).getSprite().nextFrame();
                    }

                    for (int i = fishes.size() - 1; i >= 0; i--) {
                        ((AnimatedSprite2)fishes.elementAt(i)).nextFrame();
                    }
                }

                // oxygen refills at the surface and drains under water
                if (frameCounter % 25 == 0) {
                    // Every 25 ticks, unless dead or finished: suspended adds 30 while below 100
                    // and otherwise sets 100; not suspended subtracts 10 while above 0 and
                    // otherwise sets 0. The clamp comes one period later, so 90 becomes 120 then
                    // 100, and 5 becomes -5 then 0; paint handles both out-of-range values.
                    if (DeathHandler.getInstance().dead == false &&
                            MermaidActor.getInstance().finished == false) {
                        if (DeathHandler.getInstance().suspended) {
                            if (MermaidActor.getInstance().health < 100) {
                                MermaidActor.getInstance().health += 30;
                            }
                            else if(MermaidActor.getInstance().health >= 100) {
                                MermaidActor.getInstance().health = 100;
                            }
                        }
                        else {
                            if (MermaidActor.getInstance().health > 0) {
                                MermaidActor.getInstance().health -= 10;
                            }
                            else if(MermaidActor.getInstance().health <= 0) {
                                MermaidActor.getInstance().health = 0;
                            }
                        }
                    }
                }


                // Every 50 ticks a four-frame bubble appears at x 176 with y from waterLine to
                // waterLine plus 219.
                if (frameCounter % 50 == 0) {
                    AnimatedSprite2 bubble = new AnimatedSprite2(
                            "/res/game/level1/bubbleGroup.png",
                            ImageCache.getInstance().get("/res/game/level1/bubbleGroup.png").getWidth() / 4,
                            ImageCache.getInstance().get("/res/game/level1/bubbleGroup.png").getHeight());
                    bubble.setPosition(176,
                            random.nextInt(220) + waterLine);
                    bubbles.addElement(bubble);
                }

                if (frameCounter % 60 == 0) {
                    // nextInt(2) plus 1 picks 1 or 2: a sea star entering at x 176 or a betta
                    // placed one width left of 0. Both get y from waterLine to 219 minus
                    // waterLine; with waterLine 30 that is 30 to 189.
                    int coinIndex = random.nextInt(2) + 1;
                    switch (coinIndex)	{
                        case 1:
                            AnimatedSprite2 sea_star = new AnimatedSprite2(
                                "/res/game/level1/seaStar.png",
                                ImageCache.getInstance().get("/res/game/level1/seaStar.png").getWidth() / 3,
                                ImageCache.getInstance().get("/res/game/level1/seaStar.png").getHeight());
                            sea_star.setPosition(176,
                                random.nextInt(220 - waterLine * 2) + waterLine);
                            fishes.addElement(sea_star);
                        break;
                        case 2:
                            AnimatedSprite2 betta = new AnimatedSprite2(
                                "/res/game/level1/betta.png",
                                ImageCache.getInstance().get("/res/game/level1/betta.png").getWidth() / 4,
                                ImageCache.getInstance().get("/res/game/level1/betta.png").getHeight());
                            // The betta's right edge starts at x 0; it then moves right and is
                            // dropped once past 176.
                            betta.setPosition(0 - betta.getWidth(),
                                random.nextInt(220 - waterLine * 2) + waterLine);
                            fishes.addElement(betta);
                            break;
                    }
                }

                if (frameCounter % 75 == 0) {
                    // Every 75 ticks there are two spawns; first one of three fish goes into
                    // fishes, fish1 at x 176 and fish2 or fish4 one width left of 0.
                    int vehicleIndex = random.nextInt(3) + 1;
                    switch (vehicleIndex) {
                        case 1:
                            AnimatedSprite2 fish = new AnimatedSprite2(
                                "/res/game/level1/fish1.png",
                                ImageCache.getInstance().get("/res/game/level1/fish1.png").getWidth() / 3,
                                ImageCache.getInstance().get("/res/game/level1/fish1.png").getHeight());
                            fish.setPosition(176,
                                random.nextInt(220 - waterLine * 2) + waterLine);
                            fishes.addElement(fish);
                            break;

                        case 2:
                            fish = new AnimatedSprite2(
                                "/res/game/level1/fish2.png",
                                ImageCache.getInstance().get("/res/game/level1/fish2.png").getWidth() / 3,
                                ImageCache.getInstance().get("/res/game/level1/fish2.png").getHeight());
                            fish.setPosition(0 - fish.getWidth(),
                                random.nextInt(220 - waterLine * 2) + waterLine);
                            fishes.addElement(fish);
                            break;

                        case 3:
                            fish = new AnimatedSprite2(
                                "/res/game/level1/fish4.png",
                                ImageCache.getInstance().get("/res/game/level1/fish4.png").getWidth() / 4,
                                ImageCache.getInstance().get("/res/game/level1/fish4.png").getHeight());
                            fish.setPosition(0 - fish.getWidth(),
                                random.nextInt(220 - waterLine * 2) + waterLine);
                            fishes.addElement(fish);
                            break;
                    }

                    // Then an octopus or shark goes into the LevelBuilder2 entities, one width
                    // past x 176. Its y is nextInt(220 minus waterLine minus its height) plus
                    // waterLine, keeping the bottom at or above 219; with waterLine 30 and height
                    // 40, y runs 30 to 179, and the sprite must be shorter than 220 minus
                    // waterLine.
                    int vehicleIndex1 = random.nextInt(2) + 1;
                    switch (vehicleIndex1) {
                        case 1:
                            AnimatedSprite2 fish = new AnimatedSprite2(
                                "/res/game/level1/octopus.png",
                                ImageCache.getInstance().get("/res/game/level1/octopus.png").getWidth() / 5,
                                ImageCache.getInstance().get("/res/game/level1/octopus.png").getHeight());
                            fish.setPosition(176 + fish.getWidth(),
                                random.nextInt((220 - waterLine) - fish.getHeight()) + waterLine);
                            LevelBuilder2.getInstance().entities.addElement(fish);
                            break;

                        case 2:
                            fish = new AnimatedSprite2(
                                "/res/game/level1/shark.png",
                                ImageCache.getInstance().get("/res/game/level1/shark.png").getWidth() / 4,
                                ImageCache.getInstance().get("/res/game/level1/shark.png").getHeight());
                            fish.setPosition(176 + fish.getWidth(),
                                random.nextInt((220 - waterLine) - fish.getHeight()) + waterLine);
                            LevelBuilder2.getInstance().entities.addElement(fish);
                            break;
                    }
                }

                if (frameCounter % 85 == 0) {
                    // The finished phase ends at the next multiple of 85 ticks, when the flag is
                    // cleared and idleFrames restored, so it lasts from 1 to 85 ticks.
                    if (MermaidActor.getInstance().finished == true) {
                        MermaidActor.getInstance().finished = false;
                        MermaidActor.getInstance().getSprite().setFrameOrder(FrameTables.idleFrames);
                    }
                }
                
                if (frameCounter % 100 == 0) {
                    // Every 100 ticks an eight-frame moss sprite appears one width past x 176,
                    // resting on the bottom at 220 minus its height.
                    AnimatedSprite2 seamoss = new AnimatedSprite2(
                            "/res/game/level1/seaMoss.png",
                            ImageCache.getInstance().get("/res/game/level1/seaMoss.png").getWidth() / 8,
                            ImageCache.getInstance().get("/res/game/level1/seaMoss.png").getHeight());
                    seamoss.setPosition(176 + seamoss.getWidth(),
                            220 - seamoss.getHeight());
                    // bounceFrames sets the order in which the moss cycles through its frames.
                    seamoss.setFrameOrder(FrameTables.bounceFrames);
                    seaMosses.addElement(seamoss);
                }

                if (frameCounter % 175 == 0) {
                    // Every 175 ticks the stage drops by one but not below 1; without pickups,
                    // stage 4 returns to 1 after three drops, 525 ticks.
                    if (MermaidActor.getInstance().stage > 1) {
                        MermaidActor.getInstance().stage -= 1;
                    }
                }

                // Incremented after every periodic test, so those tests see 0 on the first tick.
                frameCounter++;
                int keyStates;

                if (GameState.getInstance().getState() == 2) {
                    keyStates =
                            PlatformKeys.getInstance().getCanvas().getKeyStates();
                    // Fetched fresh so the bound tests below use the player's current values.
                    diver = MermaidActor.getInstance().getMixer();

                    // key bits: 2 up, 0x40 down, 4 left, 0x20 right
                    if (!DeathHandler.getInstance().dead) {
                        // Only a live player moves. One of three movement sets applies: finished
                        // uses finishedFrames, suspended uses hurtFrames, and the remaining case
                        // uses deathFrames, jumpFrames or idleFrames with setSpeed2. In each set
                        // up is tested first, then down, left, right and no key, so up wins over
                        // down and left over right.
                        if (!MermaidActor.getInstance().finished) {                            
                            // suspended here is the value the previous tick's surface test left,
                            // or the clear made by keyPressed since then.
                            if (DeathHandler.getInstance().suspended) {
                                // Up without down: the plain up move runs first, then the up-right
                                // and up-left checks, so a diagonal makes two applyMovement calls
                                // in one tick; with up and right in range that is dx 4, dy 4 then
                                // dx 4, dy 0. The first branch clears the frame flag, so the
                                // diagonal ones see it false and keep the order just set.
                                if ((keyStates & 2) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.hurtFrames);
                                        idleSoundPlayed = false;
                                    }
                                    
                                    // Plain up needs the end value above 0 and the start value
                                    // strictly between 0 and 176 minus the start color.
                                    if (diver.getEndValue() > 0 &&
                                            diver.getStartValue() < 176 - diver.getStartColor()
                                            && diver.getStartValue() > 0) {
                                        // Each move sets dx and dy on MermaidActor and applies
                                        // them at once, so only the pair set just before
                                        // applyMovement takes effect.
                                        MermaidActor.getInstance().setDx(4);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }

                                    if ((keyStates & 2) != 0 &&
                                            (keyStates & 0x20) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.hurtFrames);
                                            idleSoundPlayed = false;
                                        }
                                        
                                        if (diver.getEndValue() > 0 &&
                                                diver.getStartValue() <
                                                176 - diver.getStartColor()) {
                                            MermaidActor.getInstance().setDx(4);
                                            MermaidActor.getInstance().setDy(0);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }

                                    if ((keyStates & 2) != 0 &&
                                            (keyStates & 4) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.hurtFrames);
                                            idleSoundPlayed = false;
                                        }

                                        if (diver.getEndValue() >= 0 &&
                                                diver.getStartValue() > 0) {
                                            MermaidActor.getInstance().setDx(3);
                                            MermaidActor.getInstance().setDy(7);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }
                                }
                                else if ((keyStates & 0x40) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.hurtFrames);
                                        idleSoundPlayed = false;
                                    }
                                    
                                    if (diver.getEndValue() <
                                            220 - diver.getEndColor()) {
                                        MermaidActor.getInstance().setDx(2);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }

                                    if ((keyStates & 0x40) != 0 &&
                                            (keyStates & 0x20) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.hurtFrames);
                                            idleSoundPlayed = false;
                                        }
                                        
                                        if (diver.getEndValue() <
                                                220 - diver.getEndColor() &&
                                                diver.getStartValue() <
                                                176 - diver.getStartColor()) {
                                            MermaidActor.getInstance().setDx(8);
                                            MermaidActor.getInstance().setDy(3);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }

                                    if ((keyStates & 0x40) != 0 &&
                                            (keyStates & 4) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.hurtFrames);
                                            idleSoundPlayed = false;
                                        }

                                        if (diver.getEndValue() <
                                                220 - diver.getEndColor() &&
                                                diver.getStartValue() > 0) {
                                            MermaidActor.getInstance().setDx(3);
                                            MermaidActor.getInstance().setDy(3);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }
                                }
                                else if ((keyStates & 4) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.hurtFrames);
                                        idleSoundPlayed = false;
                                    }
                                    
                                    if (diver.getStartValue() > 0) {
                                        MermaidActor.getInstance().setDx(3);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                                else if ((keyStates & 0x20) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.hurtFrames);
                                        idleSoundPlayed = false;
                                    }
                                    
                                    if (diver.getStartValue() <
                                            176 - diver.getStartColor()) {
                                        MermaidActor.getInstance().setDx(4);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                                else if (keyStates == 0) {
                                    // Here the frame order is set only when the start value is not
                                    // negative, and the flag goes true so the next directional
                                    // move sets its order again.
                                    if (diver.getStartValue() >= 0) {
                                        if (!idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.hurtFrames);
                                            idleSoundPlayed = true;
                                        }
                                        
                                        MermaidActor.getInstance().setDx(3);
                                        MermaidActor.getInstance().setDy(3);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                            }
                            else {
                                // Neither finished nor suspended: plain up sets deathFrames with
                                // speed 1, plain down jumpFrames with speed 2, and left, right and
                                // no key idleFrames with speed 0, each only when the frame flag
                                // calls for it.
                                if ((keyStates & 2) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.deathFrames);
                                        MermaidActor.getInstance().setSpeed2(1);
                                        idleSoundPlayed = false;
                                    }

                                    // Plain up in this set checks only that the end value is above
                                    // 0, with no horizontal bound.
                                    if (diver.getEndValue() > 0) {
                                        MermaidActor.getInstance().setDx(1);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }

                                    // The up diagonals here set deathFrames without changing
                                    // speed, keeping what the plain up branch set.
                                    if ((keyStates & 2) != 0 &&
                                            (keyStates & 0x20) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.deathFrames);
                                            idleSoundPlayed = false;
                                        }

                                        if (diver.getStartValue() <
                                                176 - diver.getStartColor()) {
                                            MermaidActor.getInstance().setDx(6);
                                            MermaidActor.getInstance().setDy(3);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }

                                    if ((keyStates & 2) != 0 &&
                                            (keyStates & 4) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.deathFrames);
                                            idleSoundPlayed = false;
                                        }

                                        if (diver.getEndValue() >= 0 && diver.getStartValue() > 0) {
                                            MermaidActor.getInstance().setDx(3);
                                            MermaidActor.getInstance().setDy(3);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }
                                }
                                else if ((keyStates & 0x40) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.jumpFrames);
                                        MermaidActor.getInstance().setSpeed2(2);
                                        idleSoundPlayed = false;
                                    }

                                    if (diver.getEndValue() <
                                            220 - diver.getEndColor()) {
                                        MermaidActor.getInstance().setDx(2);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }

                                    if ((keyStates & 0x40) != 0 &&
                                            (keyStates & 0x20) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.jumpFrames);
                                            idleSoundPlayed = false;
                                        }

                                        if (diver.getEndValue() <
                                                220 - diver.getEndColor() &&
                                                diver.getStartValue() <
                                                176 - diver.getStartColor()) {
                                            MermaidActor.getInstance().setDx(8);
                                            MermaidActor.getInstance().setDy(3);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }

                                    if ((keyStates & 0x40) != 0 &&
                                            (keyStates & 4) != 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.jumpFrames);
                                            idleSoundPlayed = false;
                                        }

                                        if (diver.getEndValue() <
                                                220 - diver.getEndColor() &&
                                                diver.getStartValue() > 0) {
                                            MermaidActor.getInstance().setDx(3);
                                            MermaidActor.getInstance().setDy(3);
                                            MermaidActor.getInstance().applyMovement();
                                        }
                                    }
                                }
                                else if ((keyStates & 4) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.idleFrames);
                                        MermaidActor.getInstance().setSpeed2(0);
                                        idleSoundPlayed = false;
                                    }

                                    if (diver.getStartValue() > 0) {
                                        MermaidActor.getInstance().setDx(3);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                                else if ((keyStates & 0x20) != 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.idleFrames);
                                        MermaidActor.getInstance().setSpeed2(0);
                                        idleSoundPlayed = false;
                                    }

                                    if (diver.getStartValue() <
                                            176 - diver.getStartColor()) {
                                        MermaidActor.getInstance().setDx(4);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                                else if (keyStates == 0) {
                                    // With no key the idle order and speed 0 are set once, but the
                                    // move below runs every tick as long as the start value is not
                                    // negative.
                                    if (!idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.idleFrames);
                                        MermaidActor.getInstance().setSpeed2(0);
                                        idleSoundPlayed = true;
                                    }
                                    if (diver.getStartValue() >= 0) {
                                        MermaidActor.getInstance().setDx(3);
                                        MermaidActor.getInstance().setDy(3);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                            }
                        }
                        else {
                            // Finished: each move sets finishedFrames, and both the frame change
                            // and the move happen only inside the bound test, so an out-of-range
                            // key leaves the frame flag as it was. Up moves also stop at
                            // waterLine: the end value must stay above it.
                            if ((keyStates & 2) != 0) {
                                if (diver.getEndValue() > 0 + waterLine) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.finishedFrames);
                                        idleSoundPlayed = false;
                                    }

                                    MermaidActor.getInstance().setDx(1);
                                    MermaidActor.getInstance().setDy(4);
                                    MermaidActor.getInstance().applyMovement();
                                }

                                if ((keyStates & 2) != 0 &&
                                        (keyStates & 0x20) != 0) {
                                    if (diver.getStartValue() < 176 - diver.getStartColor()
                                            && diver.getEndValue() > 0 + waterLine) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.finishedFrames);
                                            idleSoundPlayed = false;
                                        }

                                        MermaidActor.getInstance().setDx(6);
                                        MermaidActor.getInstance().setDy(3);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }

                                if ((keyStates & 2) != 0 &&
                                        (keyStates & 4) != 0) {
                                    if (diver.getEndValue() >= 0 && diver.getEndValue() > 0 + waterLine
                                            && diver.getStartValue() > 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.finishedFrames);
                                            idleSoundPlayed = false;
                                        }

                                        MermaidActor.getInstance().setDx(3);
                                        MermaidActor.getInstance().setDy(3);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                            }
                            else if ((keyStates & 0x40) != 0) {
                                if (diver.getEndValue() <
                                        220 - diver.getEndColor()) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.finishedFrames);
                                        idleSoundPlayed = false;
                                    }
                                    MermaidActor.getInstance().setDx(2);
                                    MermaidActor.getInstance().setDy(4);
                                    MermaidActor.getInstance().applyMovement();
                                }

                                if ((keyStates & 0x40) != 0 &&
                                        (keyStates & 0x20) != 0) {
                                    if (diver.getEndValue() <
                                            220 - diver.getEndColor() &&
                                            diver.getStartValue() <
                                            176 - diver.getStartColor()) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.finishedFrames);
                                            idleSoundPlayed = false;
                                        }

                                        MermaidActor.getInstance().setDx(8);
                                        MermaidActor.getInstance().setDy(4);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }

                                if ((keyStates & 0x40) != 0 &&
                                        (keyStates & 4) != 0) {
                                    if (diver.getEndValue() <
                                            220 - diver.getEndColor() && diver.getStartValue() > 0) {
                                        if (idleSoundPlayed) {
                                            MermaidActor.getInstance().getSprite().setFrameOrder(
                                                    FrameTables.finishedFrames);
                                            idleSoundPlayed = false;
                                        }

                                        MermaidActor.getInstance().setDx(3);
                                        MermaidActor.getInstance().setDy(3);
                                        MermaidActor.getInstance().applyMovement();
                                    }
                                }
                            }
                            else if ((keyStates & 4) != 0) {
                                if (diver.getStartValue() > 0) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.finishedFrames);
                                        idleSoundPlayed = false;
                                    }
                                    MermaidActor.getInstance().setDx(3);
                                    MermaidActor.getInstance().setDy(4);
                                    MermaidActor.getInstance().applyMovement();
                                }
                            }
                            else if ((keyStates & 0x20) != 0) {
                                if (diver.getStartValue() <
                                        176 - diver.getStartColor()) {
                                    if (idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.finishedFrames);
                                        idleSoundPlayed = false;
                                    }
                                    MermaidActor.getInstance().setDx(4);
                                    MermaidActor.getInstance().setDy(4);
                                    MermaidActor.getInstance().applyMovement();
                                }
                            }
                            else if (keyStates == 0) {
                                // Same idle handling as the other sets, with finishedFrames as the
                                // idle order.
                                if (diver.getStartValue() >= 0) {
                                    if (!idleSoundPlayed) {
                                        MermaidActor.getInstance().getSprite().setFrameOrder(
                                                FrameTables.finishedFrames);
                                        idleSoundPlayed = true;
                                    }

                                    MermaidActor.getInstance().setDx(3);
                                    MermaidActor.getInstance().setDy(3);
                                    MermaidActor.getInstance().applyMovement();
                                }
                            }
                        }
                    }
                }
                // buildLevel runs after input and before sprite movement, on every state-2 tick.
                scene.buildLevel();

                // Each fish kind is known by its image path, compared without case, so these
                // strings must match the spawn paths. Betta moves right 1 to 3 pixels and is
                // dropped once x passes 176; sea star moves left 2 to 3 and fish1 left 1 to 2,
                // both dropped once fully past x 0; fish2 and fish4 move right 1 to 2 and are
                // dropped past 176.
                for (int i = fishes.size() - 1; i >= 0; i--) {
                    if (((AnimatedSprite2)fishes.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/betta.png")) {
                        ((AnimatedSprite2)fishes.elementAt(i)).move(
                                random.nextInt(3) + 1, 0);
                        if (((AnimatedSprite2)fishes.elementAt(i)).getX() > 176) {
                            fishes.removeElementAt(i);
                        }
                    }
                    else if (((AnimatedSprite2)fishes.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/seaStar.png")) {
                        ((AnimatedSprite2)fishes.elementAt(i)).move(
                                -(random.nextInt(2) + 2), 0);
                        if (((AnimatedSprite2)fishes.elementAt(i)).getX() <
                                0 - ((AnimatedSprite2)fishes.elementAt(i)).getWidth()) {
                            fishes.removeElementAt(i);
                        }
                    }
                    else if (((AnimatedSprite2)fishes.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/fish1.png")) {
                        ((AnimatedSprite2)fishes.elementAt(i)).move(
                                -(random.nextInt(2) + 1), 0);
                        if (((AnimatedSprite2)fishes.elementAt(i)).getX() <
                                0 - ((AnimatedSprite2)fishes.elementAt(i)).getWidth()) {
                            fishes.removeElementAt(i);
                        }
                    }
                    else if (((AnimatedSprite2)fishes.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/fish2.png")
                            || ((AnimatedSprite2)fishes.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/fish4.png")) {
                        ((AnimatedSprite2)fishes.elementAt(i)).move(
                                random.nextInt(2) + 1, 0);
                        if (((AnimatedSprite2)fishes.elementAt(i)).getX() > 176) {
                            fishes.removeElementAt(i);
                        }
                    }
                }

                // Moss drifts left 1 to 4 pixels per tick and is dropped once its right edge
                // passes x 0.
                for (int i = seaMosses.size() - 1; i >= 0; i--) {
                    if (((AnimatedSprite2)seaMosses.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/seaMoss.png")) {
                        ((AnimatedSprite2)seaMosses.elementAt(i)).move(
                                -(random.nextInt(4) + 1), 0);
                        if (((AnimatedSprite2)seaMosses.elementAt(i)).getX() <
                                0 - ((AnimatedSprite2)seaMosses.elementAt(i)).getWidth()) {
                            seaMosses.removeElementAt(i);
                        }
                    }
                }

                // Octopus and shark move left 3 to 9 pixels per tick, nextInt(7) plus 3, and leave
                // the entities list once fully past x 0; entities with other images are neither
                // moved nor removed here.
                for (int i = LevelBuilder2.getInstance().entities.size() - 1; i >= 0; i--) {
                    if (((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/octopus.png")) {
                        ((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).move(
                                -(random.nextInt(7) + 3),
                                0);
                        if (((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).getX() <
                                0 - ((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).getWidth()) {
                            LevelBuilder2.getInstance().entities.removeElementAt(i);
                        }
                    }
                    else if (((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).getImageName().equalsIgnoreCase("/res/game/level1/shark.png")) {
                        ((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).move(
                                -(random.nextInt(7) + 3),
                                0);
                        if (((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).getX() <
                                0 - ((AnimatedSprite2)LevelBuilder2.getInstance().entities.elementAt(i)).getWidth()) {
                            LevelBuilder2.getInstance().entities.removeElementAt(i);
                        }
                    }
                }

                // Bubbles drift left 1 to 4 pixels and rise 1 pixel each tick, and are dropped at
                // x below 0 or y above waterLine; one spawned 50 pixels under waterLine is removed
                // on its 51st move unless it leaves sideways first.
                for (int i = bubbles.size() - 1; i >= 0; i--) {
                    ((AnimatedSprite2)bubbles.elementAt(i)).move(
                            -(random.nextInt(4) + 1),
                            -1);
                    if (((AnimatedSprite2)bubbles.elementAt(i)).getX() < 0 ||
                        ((AnimatedSprite2)bubbles.elementAt(i)).getY() < waterLine) {
                        bubbles.removeElementAt(i);
                    }
                }

                // Front-layer BonusSprites leave both the list and frontPanel once their mixer
                // start value falls below minus the start color; the rest move, with direction 0
                // replaced by 3 first.
                for (int i = LevelBuilder2.getInstance().frontLayer.size() - 1; i >= 0; i--) {
                    if (LevelBuilder2.getInstance().frontLayer.get(i).getMixer().getStartValue() <
                            0 - LevelBuilder2.getInstance().frontLayer.get(i).getMixer().getStartColor()) {
                        LevelBuilder2.getInstance().frontPanel.remove(
                                LevelBuilder2.getInstance().frontLayer.get(i).getSprite());
                        LevelBuilder2.getInstance().frontLayer.removeAt(i);
                    }
                    else {
                        BonusSprite coin = LevelBuilder2.getInstance().frontLayer.get(i);
                        if (coin.getDirection() == 0) {
                            coin.setDirection(3);
                        }
                        coin.move();
                    }
                }
                // Back-layer items are dropped past the same left bound, or when their end value
                // falls below the surface layer's getHeight2 minus the end color; their sprites
                // are removed from frontPanel. All others update.
                for (int i = LevelBuilder2.getInstance().backLayer.size() - 1; i >= 0; i--) {
                    if (LevelBuilder2.getInstance().backLayer.get(i).getMixer().getStartValue() <
                            0 - LevelBuilder2.getInstance().backLayer.get(i).getMixer().getStartColor() ||
                            LevelBuilder2.getInstance().backLayer.get(i).getMixer().getEndValue() <
                            0 + AudioManager.getInstance().surfaceGroup.get(0).getHeight2() -
                            LevelBuilder2.getInstance().backLayer.get(i).getMixer().getEndColor()) {
                        LevelBuilder2.getInstance().frontPanel.remove(
                                LevelBuilder2.getInstance().backLayer.get(i).getSprite());
                        LevelBuilder2.getInstance().backLayer.removeAt(i);
                    }
                    else {
                        LevelBuilder2.getInstance().backLayer.get(i).update();
                    }
                }

                // touching the surface tiles counts as being at the surface
                DeathHandler.getInstance().suspended = false;
                // suspended was cleared just above and is raised only by a hit on a surface layer,
                // so it holds for the next tick's input; the full-frame region is set before the
                // tile test.
                MermaidActor.getInstance().getSprite().setRegion(0, 0,
                        MermaidActor.getInstance().getSprite().getWidth(),
                        MermaidActor.getInstance().getSprite().getHeight());

                // Any surface layer hit raises the flag; further hits change nothing.
                for (int i = AudioManager.getInstance().surfaceGroup.size() - 1; i >= 0; i--) {
                    if (MermaidActor.getInstance().getSprite().collidesWithTiles(
                            ((TileMapLayer)AudioManager.getInstance().surfaceGroup.get(i)), false) == true) {
                        DeathHandler.getInstance().suspended = true;
                    }
                }

                // DeathHandler's tile and sprite checks run after suspended is known for this
                // tick; the region is then set to the full frame again before the pickup tests.
                DeathHandler.getInstance().checkFirstTileList();
                DeathHandler.getInstance().checkSecondTileList();
                DeathHandler.getInstance().checkSpriteCollisions();
                MermaidActor.getInstance().getSprite().setRegion(0, 0,
                        MermaidActor.getInstance().getSprite().getWidth(),
                        MermaidActor.getInstance().getSprite().getHeight());
                

                // Pickups need a live, unfinished player: kind 1 adds one stage, kind 2 adds 20
                // health, and either removes the item from frontLayer and frontPanel; other kinds
                // stay. Health is not capped here, so 90 becomes 110.
                for (int i = LevelBuilder2.getInstance().frontLayer.size() - 1; i >= 0; i--) {
                    if (!DeathHandler.getInstance().dead && LevelBuilder2.getInstance().frontLayer.get(i).getSprite().collidesWithSprite(
                            MermaidActor.getInstance().getSprite(), true) == true) {
                        if (MermaidActor.getInstance().finished == false) {
                            if (LevelBuilder2.getInstance().frontLayer.get(i).getKind() == 1) {
                                MermaidActor.getInstance().stage += 1;
                                LevelBuilder2.getInstance().frontPanel.remove(
                                        LevelBuilder2.getInstance().frontLayer.get(i).getSprite());
                                LevelBuilder2.getInstance().frontLayer.removeAt(i);
                            }
                            else if (LevelBuilder2.getInstance().frontLayer.get(i).getKind() == 2) {
                                MermaidActor.getInstance().health += 20;
                                LevelBuilder2.getInstance().frontPanel.remove(
                                        LevelBuilder2.getInstance().frontLayer.get(i).getSprite());
                                LevelBuilder2.getInstance().frontLayer.removeAt(i);
                            }
                        }
                    }
                }

            }
            else {
                // Story path: every 50 ticks, skipping 0, while the state is below 2, the next
                // level is requested. frameCounter is not reset by onShow(0) or onShow(1), so from
                // a fresh start the first story moves on at 50 and the second at 100.
                if (frameCounter % 50 == 0 &&
                        frameCounter != 0 &&
                        GameState.getInstance().getState() < 2) {
                    ActionCommand ac =
                            new ActionCommand(this, "SETCURRENTLEVEL", "next");
                    ac.run();
                }
                frameCounter++;

            }
        }
        else {
            // Levels 0 and 1 are marked complete with score 0, then the level indexed by the
            // current state gets the coin total; with state 2 and 500 coins, level 2 scores 500.
            GameState.getInstance().getLevel(0).setScore(0);
            GameState.getInstance().getLevel(0).complete();
            GameState.getInstance().getLevel(1).setScore(0);
            GameState.getInstance().getLevel(1).complete();
            int state = GameState.getInstance().getState();
            GameState.getInstance().getLevel(
                    state).setScore(MermaidActor.getInstance().coins);
            GameState.getInstance().getLevel(state).complete();
            // running false stops the level step; cleared is lowered again below so this path runs
            // once per clear before the menu opens.
            running = false;

            if (MermaidActor.getInstance() != null) {
                // Each singleton is reset or cleared in turn before cleared is lowered and the
                // menu opened.
                MermaidActor.getInstance().reset();
            }

            if (LevelBuilder2.getInstance() != null) {
                LevelBuilder2.getInstance().reset();
            }

            if (AudioManager.getInstance() != null) {
                AudioManager.getInstance().clear();
            }

            if (DeathHandler.getInstance() != null) {
                DeathHandler.getInstance().resetFlags();
            }
            DeathHandler.getInstance().cleared = false;
            // Runs at once with this screen as owner, opening the menu named gameOver.
            ActionCommand ab =
                    new ActionCommand(this, "OPENMENU", "gameOver");
            ab.run();
        }
    }

    /**
     * Package-level static read of an instance's oxygenWarned flag.
     */
    static boolean getOxygenWarned(UnderwaterLevel undLev) {
        return undLev.oxygenWarned;
    }

    /**
     * Sets an instance's flashing flag and returns the value it was given; paint uses the new
     * value on its next frame.
     */
    static boolean setFlashing(UnderwaterLevel undLev, boolean flash) {
        undLev.flashing = flash;
        return flash;
    }

    /**
     * Lowers an instance's oxygenWarned flag and returns false; paint raises it again on the next
     * frame while health stays below 50.
     */
    static boolean clearOxygenWarned(UnderwaterLevel undLev, boolean clearOxy) {
        undLev.oxygenWarned = false;
        return false;
    }
}
