/*
 * Runs one underwater level and the two story pages before it, as a screen whose behaviour depends
 * on Progress.instance().current(). Values 0 and 1 show a StoryScreen and value 2 plays the level.
 * b(int) prepares each state, a() advances one tick, a(Graphics) paints the current state and
 * a(int) reacts to key events. During play the screen owns three Vectors of scenery sprites and a
 * Timer whose task blinks the low-oxygen display. It shares level state through the Mermaid,
 * Stage, LevelBoards, GameFlags and Progress singletons. b(2) must run before the level branches
 * of a() and a(Graphics), because it builds the layers, lists and Random those branches use and
 * then sets running.
 */
package com.garreza.main;

import com.rennolix.efw.ui.ak;
import com.rennolix.efw.ui.ap;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Assets;
import unnamed.Display;
import unnamed.GameFlags;
import unnamed.Input;
import unnamed.LevelBoards;
import unnamed.Layer;
import unnamed.Mermaid;
import unnamed.Pool;
import unnamed.Progress;
import unnamed.Rect;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.Scroller;
import unnamed.Sounds;
import unnamed.Sprite;
import unnamed.SpriteItem;
import unnamed.Stage;
import unnamed.StoryScreen;
import unnamed.TextPainter;
import unnamed.TileMap;
import unnamed.Timers;

public final class Level1Screen extends ak {

    // blinks the low-oxygen warning while it is active
    private class TickTask extends TimerTask {
        /**
         * This task's own blink phase. It is flipped on each timer run that finds oxygenSeen set,
         * and copied into showOxygen so that drawing can read it.
         */
        private boolean blinkOn;

        /**
         * Runs on the Timer's thread, at once and then every 500 ms (see setupLevel). It toggles
         * only when a(Graphics) has set oxygenSeen since the last run, then clears that flag. Once
         * health climbs back, the toggling stops and showOxygen keeps whichever value it last had.
         * Example: with health at 40, every frame sets oxygenSeen again, so showOxygen reads true,
         * false, true across successive half-second runs.
         */
        public void run() {
            if (oxygenSeen) {
                blinkOn = !blinkOn;
                showOxygen = blinkOn;
                oxygenSeen = false;
            }
        }
    }

    /**
     * Recreated by b(2). a() calls its update once per level tick, after input handling and before
     * the scenery moves.
     */
    private Scroller scroller;

    /**
     * These maps are taken from LevelBoards in setupLevel and nulled by clearLevel. Each one is
     * also added to the matching LevelBoards display layer, and those layers, not these fields,
     * are what a(Graphics) paints.
     */
    private TileMap surface;
    private TileMap water;
    private  TileMap cave;
    private  TileMap ruin;
    private  TileMap floor;
    /**
     * Built in setupLevel rather than taken from LevelBoards. Its layer is painted only while
     * health is at or below 25 and the blink is on.
     */
    private TileMap damage;

    /**
     * Placed once, just under the surface band. a() steps its animation every fourth tick, and
     * a(Graphics) paints it above the ruin layer.
     */
    private Sprite waveSprite;
    /**
     * These scenery lists are filled by the periodic spawn rules in a(), and moved and culled
     * there on every level tick. clearLevel empties them and setupLevel replaces them with new
     * Vectors.
     */
    private Vector bubbles;
    private Vector fishes;
    private Vector moss;

    /**
     * Tick counter. b(2) resets it to 0, and both branches of a() increment it once per call.
     * Every periodic rule in a() keys off its remainder, so the first level tick (0) fires all of
     * those rules together.
     */
    private  int tick;
    /**
     * Height of the first map in the surface layer, set in setupLevel. It shifts the water layer
     * down when painted, sets the upper limit for fish spawn heights and bubble culling, and stops
     * a dead mermaid's upward moves.
     */
    private  int topOffset;

    /**
     * Snapshot of the Mermaid bounds taken once per tick before input. Every edge check in that
     * tick compares against this snapshot, even after earlier move() calls in the same tick.
     */
    private Rect playerBounds;
    /**
     * Latch that makes an input branch call setAnimation once, instead of on every tick. a(int)
     * sets it on any key event during the level, and the moving branches clear it after setting
     * their animation. The idle branches do the reverse: they set their animation only while it is
     * false, then set it again.
     */
    private boolean soundPending;
    /**
     * Handshake with TickTask. Drawing sets it on every frame that shows low health, and the task
     * consumes it to decide whether to toggle showOxygen.
     */
    private boolean oxygenSeen = false;
    /**
     * Written only by TickTask. It gates the blinking oxygen tiles and bar below 50 health, and
     * the damage overlay at 25 or less.
     */
    private boolean showOxygen = false;

    int zoom = 1;
    /**
     * Set by b(2) once the level is built, and cleared when the stopped flag is handled. a() runs
     * the level logic only while this is true and current() is 2.
     */
    private boolean running = false;

    /**
     * Created by b(0) or b(1). a(Graphics) draws it in states 0 and 1, so b must already have run
     * for that state or the draw call finds null.
     */
    private StoryScreen storyScreen;
    /**
     * Created in setupLevel and nulled by clearLevel. It picks what to spawn, the spawn heights
     * and the per-tick drift speeds of the scenery.
     */
    private Random random;


    /**
     * Drives TickTask. It is registered with Timers so that clearLevel can cancel it and clear the
     * registry before setupLevel makes a new one.
     */
    private Timer timer;

    /**
     * Builds the level's maps, sprites, lists and blink timer. It must follow clearLevel, because
     * topOffset is read from index 0 of the surface layer and is this level's surface height only
     * if that layer was empty before the add. It also reads damagePath, so b(2) sets the board
     * paths before calling it.
     */
    private void setupLevel() {

        surface = LevelBoards.instance().surface();
        water = LevelBoards.instance().water();
        ruin = LevelBoards.instance().ruin();
        // Cave and floor boards are looked up through caveId and floorId using the current level
        // number, while surface, water and ruin come from argument-less getters.
        cave = LevelBoards.instance().board(LevelBoards.caveId(LevelBoards.instance().level));
        floor = LevelBoards.instance().floor(LevelBoards.floorId(LevelBoards.instance().level));

        LevelBoards boards = LevelBoards.instance();
        // The damage map is 8 by 8 and takes its image from damagePath. Both size arguments come
        // from that image's full width and height, loaded through Assets.
        damage = new TileMap(8, 8, boards.damagePath, Assets.instance().image(boards.damagePath).getWidth(), Assets.instance().image(boards.damagePath).getHeight());
        int tiles[] = {1,1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,1,
                1,1,1,1,1,1,1,1};
        // Row-major fill, where tx is the column and ty the row. Example: i = 19 gives tx = 19 % 8
        // = 3 and ty = (19 - 3) / 8 = 2. Every entry in the table is 1, so the whole grid uses the
        // same tile.
        for (int i = 0; i < tiles.length; i++) {
            int tx = i % 8;
            int ty = (i - tx) / 8;
            damage.setTile(tx, ty, tiles[i]);
        }
        damage.setOrigin(0, 0);

        waveSprite = new Sprite("/res/game/level1/waveAnimation.png", Assets.instance().image("/res/game/level1/waveAnimation.png").getWidth() / 4, Assets.instance().image("/res/game/level1/waveAnimation.png").getHeight());
        // Puts the wave below the surface band, offset by half its own height. Example: a 20-pixel
        // surface map and an 8-pixel-tall wave sprite give y = 20 + 4 = 24.
        waveSprite.setPosition(0, surface.height() + waveSprite.height() / 2);
        // New lists replace the ones clearLevel emptied, so no scenery from an earlier run is
        // drawn or moved.
        bubbles = new Vector();
        fishes = new Vector();
        moss = new Vector();


        // The display layers live on the LevelBoards singleton and are created here only when one
        // of the tested layers is null. Otherwise the existing displays are reused and just
        // refilled below. When this branch does run, it replaces all six, ruin and damage
        // included.
        if (LevelBoards.instance().surfaceLayer == null || LevelBoards.instance().waterLayer == null || LevelBoards.instance().caveLayer == null || LevelBoards.instance().caveLayer == null || LevelBoards.instance().floorLayer == null) {
            LevelBoards.instance().surfaceLayer = new Display();
            LevelBoards.instance().waterLayer = new Display();
            LevelBoards.instance().caveLayer = new Display();
            LevelBoards.instance().ruinLayer = new Display();
            LevelBoards.instance().floorLayer = new Display();
            LevelBoards.instance().damageLayer = new Display();
        }
        // Adds this level's maps to the shared layers. a(Graphics) paints these layers, and the
        // breathing test in a() checks collisions against the surface layer.
        LevelBoards.instance().surfaceLayer.add(surface);
        LevelBoards.instance().waterLayer.add(water);
        LevelBoards.instance().caveLayer.add(cave);
        LevelBoards.instance().ruinLayer.add(ruin);
        LevelBoards.instance().floorLayer.add(floor);
        LevelBoards.instance().damageLayer.add(damage);

        // Example: a 24-pixel-tall surface map gives topOffset = 24. The water layer is then
        // painted from y = 24, and fish never spawn above that line.
        topOffset = LevelBoards.instance().surfaceLayer.get(0).height();

        this.random = new Random();

        timer = new Timer();
        // A zero delay and a 500 ms period start the blink at once. The timer made here is
        // cancelled by the next clearLevel.
        timer.schedule(new TickTask(), 0, 500);
        Timers.instance().add(timer);
    }

    /**
     * Undoes setupLevel so that it can run again. It empties the six shared display layers, the
     * scenery lists and the timer registry, and drops the per-level references. Each layer is
     * null-checked because the layers may not exist yet on the first run.
     */
    private void clearLevel() {


        if (LevelBoards.instance().surfaceLayer != null) {
            // Removes from the last index downward, so each get(i) still names an element while
            // the layer shrinks.
            for (int i = LevelBoards.instance().surfaceLayer.size() - 1; i >= 0; i--) {
                LevelBoards.instance().surfaceLayer.remove(LevelBoards.instance().surfaceLayer.get(i));
            }
        }
        if (LevelBoards.instance().waterLayer != null) {
            for (int i = LevelBoards.instance().waterLayer.size() - 1; i >= 0; i--) {
                LevelBoards.instance().waterLayer.remove(LevelBoards.instance().waterLayer.get(i));
            }
        }
        if (LevelBoards.instance().ruinLayer != null) {
            for (int i = LevelBoards.instance().ruinLayer.size() - 1; i >= 0; i--) {
                LevelBoards.instance().ruinLayer.remove(LevelBoards.instance().ruinLayer.get(i));
            }
        }
        if (LevelBoards.instance().caveLayer != null) {
            for (int i = LevelBoards.instance().caveLayer.size() - 1; i >= 0; i--) {
                LevelBoards.instance().caveLayer.remove(LevelBoards.instance().caveLayer.get(i));
            }
        }
        if (LevelBoards.instance().floorLayer != null) {
            for (int i = LevelBoards.instance().floorLayer.size() - 1; i >= 0; i--) {
                LevelBoards.instance().floorLayer.remove(LevelBoards.instance().floorLayer.get(i));
            }
        }
        if (LevelBoards.instance().damageLayer != null) {
            for (int i = LevelBoards.instance().damageLayer.size() - 1; i >= 0; i--) {
                LevelBoards.instance().damageLayer.remove(LevelBoards.instance().damageLayer.get(i));
            }
        }

        if (bubbles != null) bubbles.removeAllElements();
        if (fishes != null) fishes.removeAllElements();
        if (moss != null) moss.removeAllElements();
        // Cancelling stops TickTask from toggling showOxygen on the old timer. Timers.clear() then
        // empties the registry, which setupLevel refills with the new timer.
        if (timer != null) timer.cancel();
        Timers.instance().clear();

        // These references are rebuilt by setupLevel. b(2) calls the two methods back to back and
        // sets running only afterwards, so the level code never sees them null in between.
        surface = null;
        water = null;
        cave = null;
        ruin = null;
        floor = null;
        damage = null;

        waveSprite = null;
        topOffset = 0;
        random = null;

    }

    /**
     * Key event handler. During the level (state 2) it forwards the key to the superclass and sets
     * soundPending, so the next input branch in a() refreshes the animation. Outside the level,
     * key code 205 or 225 builds an ap with "SETCURRENTLEVEL" and "2" and calls its a().
     */
    public final void a(int keyCode) {

        if (Progress.instance().current() == 2) {
            super.a(keyCode);
            soundPending = true;
            switch (keyCode) {
                case 222:
                    // Clearing breathing here lasts only until the next tick, which recomputes it
                    // from the surface collision.
                    GameFlags.instance().breathing = false;
                    break;
            }
        } else {
            switch (keyCode) {
                case 205:
                case 225:
                    ap m_menuController = new ap(this, "SETCURRENTLEVEL", "2");
                    m_menuController.a();
                    break;
            }

        }
    }

    /**
     * Paints the current state. States 0 and 1 delegate to storyScreen. State 2 paints the level
     * from back to front and then the HUD. Any other state paints nothing.
     */
    public final void a(Graphics g) {

        switch (Progress.instance().current()) {

            case 0:
            case 1:
                storyScreen.draw(g);
                break;

            case 2:
                // The black fill covers Screen's reported size first, so no part of the previous
                // frame shows where no layer paints.
                g.setColor(0x000000);
                g.fillRect(0, 0, Screen.instance().width(), Screen.instance().height());

                // Water is drawn shifted down by topOffset, so it starts under the surface band
                // that surfaceLayer later paints at y = 0.
                LevelBoards.instance().waterLayer.draw(g, 0, topOffset);

                // Lists are drawn from the end, so the earliest-spawned sprites are painted last
                // and sit on top of newer ones.
                for (int i = bubbles.size() - 1; i >= 0; i--) {
                    Sprite bubble = (Sprite) bubbles.elementAt(i);
                    bubble.draw(g);
                }
                for (int i = fishes.size() - 1; i >= 0; i--) {
                    Sprite fish = (Sprite) fishes.elementAt(i);
                    fish.draw(g);
                }

                // From here on, draw order decides overlap. bottomDisplay, surface, ruin, the
                // wave, moss and the octopus and shark items cover the water life. Cave, floor,
                // topDisplay and finally the mermaid cover all of those.
                Stage.create().bottomDisplay.draw(g, 0, 0);
                LevelBoards.instance().surfaceLayer.draw(g, 0, 0);
                LevelBoards.instance().ruinLayer.draw(g, 0, 0);

                waveSprite.draw(g);
                for (int i = moss.size() - 1; i >= 0; i--) {
                    Sprite itr = (Sprite) moss.elementAt(i);
                    itr.draw(g);
                }

                // Stage.items holds the octopus and shark sprites spawned in a(). They are drawn
                // under the cave and floor maps, so those maps can hide them.
                for (int i = Stage.create().items.size() - 1; i >= 0; i--) {
                    Sprite item = (Sprite) Stage.create().items.elementAt(i);
                    item.draw(g);
                }

                LevelBoards.instance().caveLayer.draw(g, 0, 0);
                LevelBoards.instance().floorLayer.draw(g, 0, 0);

                Stage.create().topDisplay.draw(g, 0, 0);

                Mermaid.create().sprite().draw(g);

                // oxygen bar
                g.setColor(255, 255, 255);
                // Below 50, the tiles and bar are drawn only on frames where showOxygen is true.
                // Example: health 40 draws tiles 5 and 4, and health 10 draws only tile 5. At 0 or
                // below, both range tests fail and only the bar is drawn.
                if (Mermaid.create().health < 50) {

                    // Marks that low health was shown this frame, which keeps TickTask toggling
                    // showOxygen.
                    if (oxygenSeen == false) {
                        oxygenSeen = true;
                    }

                    if (showOxygen == true) {
                        if (Mermaid.create().health > 25 && Mermaid.create().health <= 50) {
                            // Tiles stack upward from the bottom edge at y = 160. Tile k sits (7 -
                            // k) times its own height above that edge, plus one more pixel.
                            // Example: 10-pixel tiles put tile 5 at y = 160 - 20 - 1 = 139 and
                            // tile 4 at y = 129.
                            g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile5.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1, 0);
                            g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile4.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1, 0);
                        } else if (Mermaid.create().health > 0 && Mermaid.create().health <= 25) {
                            g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile5.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1, 0);
                        }
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenBar.png"), 0, 160 - Assets.instance().image("/res/game/level1/oxygenBar.png").getHeight(), 0);
                    }

                } else if (Mermaid.create().health >= 50) {
                    // From 50 up, the bar does not blink. Example traces: 100 or more draws all
                    // five tiles, 80 draws tiles 5 to 2 and 60 draws tiles 5 to 3. Exactly 50
                    // falls into the 25-to-50 branch and draws tiles 5 and 4 on every frame.
                    if (Mermaid.create().health >= 100) {
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile5.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile4.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile3.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile3.png").getHeight() * 4 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile2.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile2.png").getHeight() * 5 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile1.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile1.png").getHeight() * 6 - 1, 0);
                    }
                    if (Mermaid.create().health > 75 && Mermaid.create().health < 100) {
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile5.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile4.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile3.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile3.png").getHeight() * 4 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile2.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile2.png").getHeight() * 5 - 1, 0);
                    } else if (Mermaid.create().health > 50 && Mermaid.create().health <= 75) {
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile5.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile4.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile3.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile3.png").getHeight() * 4 - 1, 0);
                    } else if (Mermaid.create().health > 25 && Mermaid.create().health <= 50) {
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile5.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1, 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile4.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile4.png").getHeight() * 3 - 1, 0);
                    } else if (Mermaid.create().health > 0 && Mermaid.create().health <= 25) {
                        g.drawImage(Assets.instance().image("/res/game/level1/oxygenTile5.png"), 3, 160 - Assets.instance().image("/res/game/level1/oxygenTile5.png").getHeight() * 2 - 1, 0);
                    }
                    // The bar frame is drawn after the tiles and is aligned to the bottom edge, at
                    // y = 160 minus its own height.
                    g.drawImage(Assets.instance().image("/res/game/level1/oxygenBar.png"), 0, 160 - Assets.instance().image("/res/game/level1/oxygenBar.png").getHeight(), 0);
                }
                // Lives are drawn as hearts right-aligned against x = 128. Example: 10-pixel
                // hearts put three lives at x = 118, 108 and 98, two at 108 and 98, and one at 98.
                // A lives value outside 1 to 3 draws no hearts.
                switch (Mermaid.create().lives) {
                    case 1:
                        g.drawImage(Assets.instance().image("/res/game/level1/health.png"), 128 - Assets.instance().image("/res/game/level1/health.png").getWidth() * 3, 160 - Assets.instance().image("/res/game/level1/health.png").getHeight(), 0);
                        break;
                    case 2:
                        g.drawImage(Assets.instance().image("/res/game/level1/health.png"), 128 - Assets.instance().image("/res/game/level1/health.png").getWidth() * 2, 160 - Assets.instance().image("/res/game/level1/health.png").getHeight(), 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/health.png"), 128 - Assets.instance().image("/res/game/level1/health.png").getWidth() * 3, 160 - Assets.instance().image("/res/game/level1/health.png").getHeight(), 0);
                        break;
                    case 3:
                        g.drawImage(Assets.instance().image("/res/game/level1/health.png"), 128 - Assets.instance().image("/res/game/level1/health.png").getWidth() * 1, 160 - Assets.instance().image("/res/game/level1/health.png").getHeight(), 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/health.png"), 128 - Assets.instance().image("/res/game/level1/health.png").getWidth() * 2, 160 - Assets.instance().image("/res/game/level1/health.png").getHeight(), 0);
                        g.drawImage(Assets.instance().image("/res/game/level1/health.png"), 128 - Assets.instance().image("/res/game/level1/health.png").getWidth() * 3, 160 - Assets.instance().image("/res/game/level1/health.png").getHeight(), 0);
                        break;
                }

                if (GameFlags.instance().gameOver) {
                    // Centres the game-over image on the point (64, 80), the middle of the 128 by
                    // 160 area that the bounds checks in a() use.
                    g.drawImage(Assets.instance().image("/res/game/level1/gameOver.png"), 64 - Assets.instance().image("/res/game/level1/gameOver.png").getWidth() / 2, 80 - Assets.instance().image("/res/game/level1/gameOver.png").getHeight() / 2, 0);
                }
                // At 25 or less, the damage map is overlaid on the blinking frames, covering
                // everything drawn so far except the bonus and score text painted after it.
                if (Mermaid.create().health <= 25) {

                    if (oxygenSeen == false) {
                        oxygenSeen = true;
                    }

                    if (showOxygen == true) {

                        LevelBoards.instance().damageLayer.draw(g, 0, 0);
                    }
                }

                // The HUD text comes last, so the damage overlay never hides it. The phase counter
                // is drawn 2 pixels right of the bonus icon.
                g.drawImage(Assets.instance().image("/res/game/level1/bonusIcon.png"), 0, 2, 0);
                String s = "X" + Mermaid.create().phase;
                TextPainter.instance().drawText(g, s, Assets.instance().image("/res/game/level1/bonusIcon.png").getWidth() + 2, 0);
                String tscore = "" + Mermaid.create().score;
                // The score is right-aligned 2 pixels in from x = 128. Example: a 30-pixel-wide
                // score string starts at x = 128 - 30 - 2 = 96.
                TextPainter.instance().drawText(g, tscore, 128 - TextPainter.instance().width(tscore) - 2, 0);
                break;
        }
    }

    /**
     * Prepares the state given by id. Ids 0 and 1 create and show the story page that a(Graphics)
     * then draws. Id 2 resets the shared singletons and this screen's counters, points LevelBoards
     * at the level images, rebuilds the level and sets running. Other ids do nothing.
     */
    public final void b(int id) {

        switch (id) {
            case 0:
                storyScreen = new StoryScreen("/res/game/story/story1.jpg");
                ScreenManager.instance().show(storyScreen);
                break;
            case 1:
                storyScreen = new StoryScreen("/res/game/story/story2.jpg");
                ScreenManager.instance().show(storyScreen);
                break;

            case 2:

                // The Stage containers are replaced with empty ones, so layers and items from an
                // earlier run are gone before the first tick.
                Mermaid.create().initLevel();

                Stage.create().mainLayer = new Layer();
                Stage.create().secondLayer = new Pool();
                Stage.create().items = new Vector();
                Stage.create().topDisplay = new Display();
                Stage.create().bottomDisplay = new Display();

                LevelBoards.instance().reset();

                // Clears the three flags that a() acts on. A leftover stopped flag would send the
                // first tick straight into the save-and-exit path.
                GameFlags.instance().breathing = false;
                GameFlags.instance().gameOver = false;
                GameFlags.instance().stopped = false;
                // A new Scroller and a tick of 0 restart every periodic rule in a() from their
                // first firing.
                scroller = new Scroller();
                tick = 0;
                topOffset = 0;
                soundPending = false;

                // These paths are set before setupLevel runs, because it loads the damage map from
                // damagePath.
                LevelBoards.instance().skyPath = "/res/game/level1/skyBoard.png";
                LevelBoards.instance().waterPath = "/res/game/level1/waterBoard.png";
                LevelBoards.instance().cavePath = "/res/game/level1/caveBoard.png";
                LevelBoards.instance().ruinPath = "/res/game/level1/ruinBoard.png";
                LevelBoards.instance().obstaclePath = "/res/game/level1/obstacleBoard.png";
                LevelBoards.instance().damagePath = "/res/game/level1/damage.png";

                // clearLevel runs before setupLevel, so the old timer and layer contents are gone
                // and topOffset reads the new surface map. running is set last, so a() and
                // a(Graphics) only ever see a complete level.
                clearLevel();
                setupLevel();
                running = true;
                break;

            default:
                break;
        }

    }

    /**
     * Runs one tick. If the stopped flag is set, it ends the run. Otherwise, in state 2 with
     * running set, it advances animations, oxygen, spawning, input, scrolling, movement, culling
     * and collisions, in that order. In any other case it only counts ticks and, in the story
     * states, moves on every 50 ticks.
     */
    public final void a() {

        if (GameFlags.instance().stopped) {



            // Zeroes slots 0 and 1, then writes the score to the slot numbered by current().
            // Example: with current() at 2, slots 0 and 1 become 0 and slot 2 holds the score.
            // With current() at 0 or 1, that slot is zeroed first and then overwritten with the
            // score.
            Progress.instance().slot(0).setValue(0);
            Progress.instance().slot(0).save();

            Progress.instance().slot(1).setValue(0);
            Progress.instance().slot(1).save();

            int slot = Progress.instance().current();
            Progress.instance().slot(slot).setValue(Mermaid.create().score);
            Progress.instance().slot(slot).save();



            // running is cleared before the singletons are released, so no later tick enters the
            // level branch on released state.
            running = false;

            if (Mermaid.create() != null) {
                Mermaid.create().reset();
            }
            if (Stage.create() != null) {
                Stage.create().release();
            }
            if (LevelBoards.instance() != null) {
                LevelBoards.instance().release();
            }
            if (GameFlags.instance() != null) {
                GameFlags.instance().clear();
            }

            // stopped is written false explicitly after GameFlags.clear(), so the next tick does
            // not repeat the save and exit.
            GameFlags.instance().stopped = false;

            ap m_menuController = new ap(this, "OPENMENU", "gameOver");
            m_menuController.a();

        } else {


            // The level branch needs both state 2 and running. b(2) sets running only after
            // setupLevel, so the lists and the Random used below already exist.
            if (Progress.instance().current() == 2 && running) {


                // Animation rates are divided down from the tick. Every 3rd tick steps the
                // mermaid, moss and mainLayer sprites, every 4th the wave, bubbles and items, and
                // every 6th the secondLayer and fish. Example: tick 12 runs all three groups,
                // while tick 9 runs only the first.
                if (tick % 3 == 0) {
                    Mermaid.create().sprite().update();

                    for (int i = moss.size() - 1; i >= 0; i--) {

                        Sprite itr = (Sprite) moss.elementAt(i);
                        itr.update();
                    }
                    for (int i = Stage.create().mainLayer.size() - 1; i >= 0; i--) {

                        Stage.create().mainLayer.get(i).sprite().update();
                    }
                }

                if (tick % 4 == 0) {

                    waveSprite.update();
                    for (int i = bubbles.size() - 1; i >= 0; i--) {
                        Sprite bubble = (Sprite) bubbles.elementAt(i);
                        bubble.update();
                    }

                    for (int i = Stage.create().items.size() - 1; i >= 0; i--) {
                        Sprite item = (Sprite) Stage.create().items.elementAt(i);
                        item.update();
                    }
                    // The score grows by twice the phase on every fourth tick. Example: at phase 3
                    // this adds 6 each time, so ticks 0 to 96 (25 firings) add 150.
                    Mermaid.create().score = Mermaid.create().score + 2 * Mermaid.create().phase;
                }
                if (tick % 6 == 0) {
                    for (int i = Stage.create().secondLayer.size() - 1; i >= 0; i--) {

                        Stage.create().secondLayer.get(i).sprite().update();
                    }
                    for (int i = fishes.size() - 1; i >= 0; i--) {
                        Sprite fish = (Sprite) fishes.elementAt(i);
                        fish.update();
                    }
                }

                // Oxygen changes every 25 ticks while the game is on and the mermaid is alive:
                // plus 30 when breathing and below 100, minus 10 otherwise. The clamps apply only
                // on a later check. Example: 95 while breathing becomes 125, then 100 if it is
                // still breathing at the next check. 5 underwater becomes -5, then 0.
                if (tick % 25 == 0 && !GameFlags.instance().gameOver && !Mermaid.create().dead) {
                    if (GameFlags.instance().breathing) {
                        if (Mermaid.create().health < 100) {
                            Mermaid.create().health = Mermaid.create().health + 30;
                        } else {
                            if (Mermaid.create().health >= 100) {
                                Mermaid.create().health = 100;
                            }
                        }
                    } else {
                        if (Mermaid.create().health > 0) {
                            Mermaid.create().health = Mermaid.create().health - 10;
                        } else {
                            if (Mermaid.create().health <= 0) {
                                Mermaid.create().health = 0;
                            }
                        }


                    }
                }

                if (tick % 50 == 0) {

                    // A bubble group enters at x = 128, at a height from topOffset to topOffset +
                    // 159. The culling loop below drops it once it rises above topOffset or passes
                    // x = 0.
                    Sprite bubbleGroup = new Sprite("/res/game/level1/bubbleGroup.png", Assets.instance().image("/res/game/level1/bubbleGroup.png").getWidth() / 4, Assets.instance().image("/res/game/level1/bubbleGroup.png").getHeight());
                    bubbleGroup.setPosition(128, (random.nextInt(160) + topOffset));
                    bubbles.addElement(bubbleGroup);

                }

                if (tick % 60 == 0) {

                    // q is 1 or 2. 1 gives a sea star entering at the right edge, and 2 gives a
                    // betta placed one full width left of x = 0. Heights run from topOffset to 159
                    // - topOffset, so 160 - 2 * topOffset must be positive or Random.nextInt
                    // throws. Example: topOffset 20 gives nextInt(120) + 20, which is 20 to 139.
                    int q = random.nextInt(2) + 1;

                    switch (q) {

                        case 1:
                            Sprite seastar = new Sprite("/res/game/level1/seaStar.png", Assets.instance().image("/res/game/level1/seaStar.png").getWidth() / 3, Assets.instance().image("/res/game/level1/seaStar.png").getHeight());
                            seastar.setPosition(128, (random.nextInt(160 - (topOffset * 2)) + topOffset));
                            fishes.addElement(seastar);
                            break;
                        case 2:
                            Sprite betta = new Sprite("/res/game/level1/betta.png", Assets.instance().image("/res/game/level1/betta.png").getWidth() / 4, Assets.instance().image("/res/game/level1/betta.png").getHeight());
                            betta.setPosition(0 - betta.width(), (random.nextInt(160 - (topOffset * 2)) + topOffset));
                            fishes.addElement(betta);
                            break;
                    }
                }

                if (tick % 75 == 0) {

                    // r is 1 to 3. fish1 enters at the right edge, while fish2 and fish4 start one
                    // width left of x = 0, using the same height range as the sea star.
                    int r = random.nextInt(3) + 1;

                    switch (r) {

                        case 1:
                            Sprite fish1 = new Sprite("/res/game/level1/fish1.png", Assets.instance().image("/res/game/level1/fish1.png").getWidth() / 3, Assets.instance().image("/res/game/level1/fish1.png").getHeight());
                            fish1.setPosition(128, (random.nextInt(160 - (topOffset * 2)) + topOffset));
                            fishes.addElement(fish1);
                            break;
                        case 2:
                            Sprite fish2 = new Sprite("/res/game/level1/fish2.png", Assets.instance().image("/res/game/level1/fish2.png").getWidth() / 3, Assets.instance().image("/res/game/level1/fish2.png").getHeight());
                            fish2.setPosition(0 - fish2.width(), (random.nextInt(160 - (topOffset * 2)) + topOffset));
                            fishes.addElement(fish2);
                            break;
                        case 3:
                            Sprite fish4 = new Sprite("/res/game/level1/fish4.png", Assets.instance().image("/res/game/level1/fish4.png").getWidth() / 4, Assets.instance().image("/res/game/level1/fish4.png").getHeight());
                            fish4.setPosition(0 - fish4.width(), (random.nextInt(160 - (topOffset * 2)) + topOffset));
                            fishes.addElement(fish4);
                            break;
                    }

                    // Independently of r, one octopus or shark is added to Stage.items one width
                    // past x = 128. Its height range stops at 159 minus its own height, so it fits
                    // above y = 160. Example: topOffset 20 and a 30-pixel-tall sprite give
                    // nextInt(110) + 20, which is 20 to 129.
                    int y = random.nextInt(2) + 1;

                    switch (y) {

                        case 1:
                            Sprite octopus = new Sprite("/res/game/level1/octopus.png", Assets.instance().image("/res/game/level1/octopus.png").getWidth() / 5, Assets.instance().image("/res/game/level1/octopus.png").getHeight());
                            octopus.setPosition(128 + octopus.width(), (random.nextInt(160 - topOffset - octopus.height()) + topOffset));
                            Stage.create().items.addElement(octopus);
                            break;
                        case 2:
                            Sprite shark = new Sprite("/res/game/level1/shark.png", Assets.instance().image("/res/game/level1/shark.png").getWidth() / 4, Assets.instance().image("/res/game/level1/shark.png").getHeight());
                            shark.setPosition(128 + shark.width(), (random.nextInt(160 - topOffset - shark.height()) + topOffset));
                            Stage.create().items.addElement(shark);
                            break;
                    }
                }

                // Once dead is set, it is cleared at the next tick that is a multiple of 85, which
                // takes up to 85 ticks. The mermaid's animation is set to SOUND_C at the same
                // moment.
                if ((tick % 85 == 0) && Mermaid.create().dead) {

                    Mermaid.create().dead = false;
                    Mermaid.create().sprite().setAnimation(Sounds.SOUND_C);
                }

                if (tick % 100 == 0) {
                    // Moss starts one width past x = 128 and rests on the bottom edge, with its
                    // top at 160 minus its height.
                    Sprite mossSprite = new Sprite("/res/game/level1/seaMoss.png", Assets.instance().image("/res/game/level1/seaMoss.png").getWidth() / 8, Assets.instance().image("/res/game/level1/seaMoss.png").getHeight());
                    mossSprite.setPosition(128 + mossSprite.width(), 160 - mossSprite.height());
                    mossSprite.setAnimation(Sounds.SOUND_B);
                    moss.addElement(mossSprite);

                }
                // Phase drops by one every 175 ticks but never below 1. Kind 1 pickups in the
                // collision loop raise it again.
                if (tick % 175 == 0) {

                    if (Mermaid.create().phase > 1) {
                        Mermaid.create().phase = Mermaid.create().phase - 1;
                    }

                }
                tick++;



                int state = 0;

                if (Progress.instance().current() == 2) {

                    // Input is polled each tick as a GameCanvas key-state bitmask. a(int) only
                    // sets soundPending and handles key 222.
                    state = Input.instance().canvas().getKeyStates();
                    playerBounds = Mermaid.create().bounds();
                    // Movement has three modes, chosen by flags: alive underwater, alive and
                    // breathing (the surface branch), and dead. Nothing moves once gameOver is
                    // set. In each mode UP is tested before DOWN, then LEFT, then RIGHT. The
                    // diagonals are tested only inside the UP and DOWN branches, so a diagonal
                    // press can make two move() calls in one tick.
                    if (!GameFlags.instance().gameOver) {

                        if (!Mermaid.create().dead) {
                            if (!GameFlags.instance().breathing) {
                                // Underwater UP sets SOUND_D once per setting of soundPending. It
                                // moves with direction code 1 only while the snapshot's top edge
                                // is below y = 0.
                                if ((state & GameCanvas.UP_PRESSED) != 0) {


                                    if ((soundPending == true)) {
                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_D);
                                        soundPending = false;

                                    }


                                    if (playerBounds.y() > 0) {
                                        Mermaid.create().setDirection(1);
                                        Mermaid.create().setSpeed(2);
                                        Mermaid.create().setSpeed(4);
                                        Mermaid.create().move();

                                    }

                                    // With RIGHT also held, a second move with direction code 6
                                    // follows, but only while the right edge is left of x = 128.
                                    if (((state & GameCanvas.UP_PRESSED) != 0) && ((state & GameCanvas.RIGHT_PRESSED) != 0)) {

                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_D);
                                            soundPending = false;

                                        }

                                        if (playerBounds.x() < 128 - playerBounds.width()) {
                                            Mermaid.create().setDirection(6);
                                            Mermaid.create().setSpeed(2);
                                            Mermaid.create().move();

                                        }
                                    }
                                    // With LEFT also held instead, the second move uses direction
                                    // code 3, the same code the plain LEFT branch uses, and needs
                                    // x > 0.
                                    if (((state & GameCanvas.UP_PRESSED) != 0) && ((state & GameCanvas.LEFT_PRESSED) != 0)) {

                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_D);
                                            soundPending = false;

                                        }
                                        if (playerBounds.y() >= 0 && playerBounds.x() > 0) {
                                            Mermaid.create().setDirection(3);
                                            Mermaid.create().setSpeed(2);
                                            Mermaid.create().move();

                                        }
                                    }
                                } else {

                                    // Underwater DOWN uses SOUND_F and direction code 2 while the
                                    // bottom edge is above y = 160. DOWN with RIGHT adds a
                                    // direction 8 move, and DOWN with LEFT adds a direction 3
                                    // move.
                                    if ((state & GameCanvas.DOWN_PRESSED) != 0) {


                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_F);
                                            soundPending = false;

                                        }

                                        if (playerBounds.y() < 160 - playerBounds.height()) {
                                            Mermaid.create().setDirection(2);
                                            Mermaid.create().setSpeed(2);
                                            Mermaid.create().move();

                                        }

                                        if (((state & GameCanvas.DOWN_PRESSED) != 0) && ((state & GameCanvas.RIGHT_PRESSED) != 0)) {

                                            if ((soundPending == true)) {
                                                Mermaid.create().sprite().setAnimation(Sounds.SOUND_F);
                                                soundPending = false;

                                            }

                                            if ((playerBounds.y() < 160 - playerBounds.height()) && (playerBounds.x() < 128 - playerBounds.width())) {
                                                Mermaid.create().setDirection(8);
                                                Mermaid.create().setSpeed(2);
                                                Mermaid.create().move();

                                            }
                                        }
                                        if (((state & GameCanvas.DOWN_PRESSED) != 0) && ((state & GameCanvas.LEFT_PRESSED) != 0)) {

                                            if ((soundPending == true)) {
                                                Mermaid.create().sprite().setAnimation(Sounds.SOUND_F);
                                                soundPending = false;

                                            }
                                            if ((playerBounds.y() < 160 - playerBounds.height()) && (playerBounds.x() > 0)) {
                                                Mermaid.create().setDirection(3);
                                                Mermaid.create().setSpeed(2);
                                                Mermaid.create().move();


                                            }
                                        }
                                    } else {

                                        // Horizontal keys alone set SOUND_C once. LEFT moves with
                                        // direction 3 while x > 0.
                                        if ((state & GameCanvas.LEFT_PRESSED) != 0) {


                                            if ((soundPending == true)) {
                                                Mermaid.create().sprite().setAnimation(Sounds.SOUND_C);
                                                soundPending = false;

                                            }
                                            if (playerBounds.x() > 0) {
                                                Mermaid.create().setDirection(3);
                                                Mermaid.create().setSpeed(2);
                                                Mermaid.create().move();

                                            }
                                        } else {

                                            if ((state & GameCanvas.RIGHT_PRESSED) != 0) {


                                                if ((soundPending == true)) {
                                                    Mermaid.create().sprite().setAnimation(Sounds.SOUND_C);
                                                    soundPending = false;

                                                }

                                                // RIGHT moves with direction 4 while the right edge,
                                                // x plus width, stays left of 128.
                                                if (playerBounds.x() < 128 - playerBounds.width()) {
                                                    Mermaid.create().setDirection(4);
                                                    Mermaid.create().setSpeed(2);
                                                    Mermaid.create().move();

                                                }
                                            } else {
                                                // With no key held, the latch works in reverse:
                                                // SOUND_C is applied only while soundPending is
                                                // false, and then the latch is set. So the idle
                                                // animation is applied once, and a key held on a
                                                // later tick finds the latch set and refreshes its
                                                // own animation. The mermaid still moves with
                                                // direction 3 on every idle tick while x >= 0.
                                                if (state == 0) {


                                                    if ((soundPending == false)) {
                                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_C);
                                                        soundPending = true;

                                                    }

                                                    if (playerBounds.x() >= 0) {
                                                        Mermaid.create().setDirection(3);
                                                        Mermaid.create().setSpeed(2);
                                                        Mermaid.create().move();

                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            } else { // at the surface
                                // At the surface, every branch uses SOUND_E. Plain UP moves with
                                // direction 4 only while x is strictly between 0 and 128 minus the
                                // width, and the top edge is below y = 0.
                                if ((state & GameCanvas.UP_PRESSED) != 0) {

                                    if ((soundPending == true)) {
                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                        soundPending = false;

                                    }

                                    if (playerBounds.y() > 0 && playerBounds.x() < 128 - playerBounds.width() && playerBounds.x() > 0) {
                                        Mermaid.create().setDirection(4);
                                        Mermaid.create().setSpeed(2);
                                        Mermaid.create().move();

                                    }

                                    if (((state & GameCanvas.UP_PRESSED) != 0) && ((state & GameCanvas.RIGHT_PRESSED) != 0)) {

                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                            soundPending = false;

                                        }

                                        // UP with RIGHT adds a direction 4 move at speed 0, and UP
                                        // with LEFT adds a direction 3 move at speed 4.
                                        if (playerBounds.y() > 0 && playerBounds.x() < 128 - playerBounds.width()) {
                                            Mermaid.create().setDirection(4);
                                            Mermaid.create().setSpeed(0);
                                            Mermaid.create().move();

                                        }
                                    }
                                    if (((state & GameCanvas.UP_PRESSED) != 0) && ((state & GameCanvas.LEFT_PRESSED) != 0)) {

                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                            soundPending = false;

                                        }

                                        if (playerBounds.y() >= 0 && playerBounds.x() > 0) {
                                            Mermaid.create().setDirection(3);
                                            Mermaid.create().setSpeed(4);
                                            Mermaid.create().move();
                                        }
                                    }
                                } else {

                                    // DOWN and the horizontal keys at the surface follow the
                                    // underwater rules with SOUND_E. The one difference is that
                                    // DOWN with LEFT adds a direction 2 move rather than direction
                                    // 3.
                                    if ((state & GameCanvas.DOWN_PRESSED) != 0) {

                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                            soundPending = false;

                                        }

                                        if (playerBounds.y() < 160 - playerBounds.height()) {
                                            Mermaid.create().setDirection(2);
                                            Mermaid.create().setSpeed(2);
                                            Mermaid.create().move();

                                        }

                                        if (((state & GameCanvas.DOWN_PRESSED) != 0) && ((state & GameCanvas.RIGHT_PRESSED) != 0)) {

                                            if ((soundPending == true)) {
                                                Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                                soundPending = false;

                                            }
                                            if ((playerBounds.y() < 160 - playerBounds.height()) && (playerBounds.x() < 128 - playerBounds.width())) {
                                                Mermaid.create().setDirection(8);
                                                Mermaid.create().setSpeed(2);
                                                Mermaid.create().move();

                                            }
                                        }
                                        if (((state & GameCanvas.DOWN_PRESSED) != 0) && ((state & GameCanvas.LEFT_PRESSED) != 0)) {

                                            if ((soundPending == true)) {
                                                Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                                soundPending = false;

                                            }
                                            if ((playerBounds.y() < 160 - playerBounds.height()) && (playerBounds.x() > 0)) {
                                                Mermaid.create().setDirection(2);
                                                Mermaid.create().setSpeed(2);
                                                Mermaid.create().move();

                                            }
                                        }
                                    } else {

                                        if ((state & GameCanvas.LEFT_PRESSED) != 0) {

                                            if ((soundPending == true)) {
                                                Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                                soundPending = false;

                                            }
                                            if (playerBounds.x() > 0) {
                                                Mermaid.create().setDirection(3);
                                                Mermaid.create().setSpeed(2);
                                                Mermaid.create().move();

                                            }
                                        } else {

                                            if ((state & GameCanvas.RIGHT_PRESSED) != 0) {

                                                if ((soundPending == true)) {
                                                    Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                                    soundPending = false;

                                                }
                                                if (playerBounds.x() < 128 - playerBounds.width()) {
                                                    Mermaid.create().setDirection(4);
                                                    Mermaid.create().setSpeed(2);
                                                    Mermaid.create().move();

                                                }
                                            } else {
                                                // Idle at the surface uses the same reversed latch
                                                // as underwater, with SOUND_E. The drift with
                                                // direction 3 continues while x >= 0.
                                                if (state == 0 && playerBounds.x() >= 0) {
                                                    if ((soundPending == false)) {
                                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_E);
                                                        soundPending = true;

                                                    }
                                                    Mermaid.create().setDirection(3);
                                                    Mermaid.create().setSpeed(2);
                                                    Mermaid.create().move();

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            // Dead mode keeps the same key order but uses SOUND_H everywhere.
                            // Upward moves need the top edge to be below topOffset, so they stop
                            // at the bottom of the surface band. The latch test sits inside each
                            // bounds test, so at an edge the animation is not refreshed.
                            if ((state & GameCanvas.UP_PRESSED) != 0) {


                                if (playerBounds.y() > 0 + topOffset) {

                                    if ((soundPending == true)) {
                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                        soundPending = false;

                                    }

                                    Mermaid.create().setDirection(1);
                                    Mermaid.create().setSpeed(2);
                                    Mermaid.create().move();

                                }

                                if (((state & GameCanvas.UP_PRESSED) != 0) && ((state & GameCanvas.RIGHT_PRESSED) != 0) && playerBounds.x() < 128 - playerBounds.width() && playerBounds.y() > 0 + topOffset) {

                                    if ((soundPending == true)) {
                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                        soundPending = false;

                                    }
                                    Mermaid.create().setDirection(6);
                                    Mermaid.create().setSpeed(2);
                                    Mermaid.create().move();

                                }
                                // UP with LEFT while dead moves with direction 1, the same code as
                                // plain UP, rather than a sideways code.
                                if (((state & GameCanvas.UP_PRESSED) != 0) && ((state & GameCanvas.LEFT_PRESSED) != 0) && playerBounds.y() >= 0 && playerBounds.y() > 0 + topOffset) {

                                    if ((soundPending == true)) {
                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                        soundPending = false;

                                    }
                                    Mermaid.create().setDirection(1);
                                    Mermaid.create().setSpeed(2);
                                    Mermaid.create().move();

                                }
                            }
                            else { // down

                                if ((state & GameCanvas.DOWN_PRESSED) != 0) {


                                    // DOWN while dead moves with direction 2 down to the y = 160
                                    // limit. Both DOWN diagonals repeat the bounds tests in their
                                    // own condition.
                                    if (playerBounds.y() < 160 - playerBounds.height()) {


                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                            soundPending = false;

                                        }

                                        Mermaid.create().setDirection(2);
                                        Mermaid.create().setSpeed(2);
                                        Mermaid.create().move();

                                    }

                                    if (((state & GameCanvas.DOWN_PRESSED) != 0) && ((state & GameCanvas.RIGHT_PRESSED) != 0) && (playerBounds.y() < 160 - playerBounds.height()) && (playerBounds.x() < 128 - playerBounds.width())) {

                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                            soundPending = false;

                                        }
                                        Mermaid.create().setDirection(8);
                                        Mermaid.create().setSpeed(2);
                                        Mermaid.create().move();

                                    }
                                    if (((state & GameCanvas.DOWN_PRESSED) != 0) && ((state & GameCanvas.LEFT_PRESSED) != 0) && (playerBounds.y() < 160 - playerBounds.height()) && (playerBounds.x() > 0)) {

                                        if ((soundPending == true)) {
                                            Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                            soundPending = false;

                                        }
                                        Mermaid.create().setDirection(2);
                                        Mermaid.create().setSpeed(2);
                                        Mermaid.create().move();

                                    }
                                } // left
                                else {

                                    if ((state & GameCanvas.LEFT_PRESSED) != 0) {


                                        // LEFT and RIGHT while dead use the same edge limits as
                                        // when alive, and the animation changes only when a move
                                        // is allowed.
                                        if (playerBounds.x() > 0) {

                                            if ((soundPending == true)) {
                                                Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                                soundPending = false;

                                            }

                                            Mermaid.create().setDirection(3);
                                            Mermaid.create().setSpeed(2);
                                            Mermaid.create().move();

                                        }
                                    } // right
                                    else {

                                        if ((state & GameCanvas.RIGHT_PRESSED) != 0) {


                                            if (playerBounds.x() < 128 - playerBounds.width()) {

                                                if ((soundPending == true)) {
                                                    Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                                    soundPending = false;

                                                }

                                                Mermaid.create().setDirection(4);
                                                Mermaid.create().setSpeed(2);
                                                Mermaid.create().move();

                                            }
                                        }
                                        else {
                                            // Idle while dead matches the other idle branches,
                                            // with SOUND_H, and drifts with direction 3 while x >=
                                            // 0.
                                            if (state == 0) {
                                                if (playerBounds.x() >= 0) {

                                                    if ((soundPending == false)) {
                                                        Mermaid.create().sprite().setAnimation(Sounds.SOUND_H);
                                                        soundPending = true;

                                                    }
                                                    Mermaid.create().setDirection(3);
                                                    Mermaid.create().setSpeed(2);
                                                    Mermaid.create().move();

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The scroller advances once per level tick, after input and before any scenery
                // moves.
                scroller.update();
                // move fish horizontally
                for (int i = fishes.size() - 1; i >= 0; i--) {

                    // How each fish moves is chosen from the image path it was built with. Betta
                    // and fish2 swim right and are dropped past x = 128. Sea star and fish1 swim
                    // left and are dropped once fully past x = 0. Speeds are redrawn on every
                    // tick: betta 1 to 3 pixels, sea star 2 to 3, fish1 and fish2 1 to 2.
                    if (((Sprite) fishes.elementAt(i)).getPath().equalsIgnoreCase("/res/game/level1/betta.png")) {
                        ((Sprite) fishes.elementAt(i)).move(random.nextInt(3) + 1, 0);
                        // The loop runs backwards, so removeElementAt(i) never shifts an element
                        // that is still to be visited.
                        if (((Sprite) fishes.elementAt(i)).getX() > 128) {

                            fishes.removeElementAt(i);
                        }
                    } else {
                        if (((Sprite) fishes.elementAt(i)).getPath().equalsIgnoreCase("/res/game/level1/seaStar.png")) {
                            ((Sprite) fishes.elementAt(i)).move(-(random.nextInt(2) + 2), 0);
                            if (((Sprite) fishes.elementAt(i)).getX() < 0 - ((Sprite) fishes.elementAt(i)).width()) {

                                fishes.removeElementAt(i);
                            }
                        } else {
                            if (((Sprite) fishes.elementAt(i)).getPath().equalsIgnoreCase("/res/game/level1/fish1.png")) {

                                ((Sprite) fishes.elementAt(i)).move(-(random.nextInt(2) + 1), 0);
                                if (((Sprite) fishes.elementAt(i)).getX() < 0 - ((Sprite) fishes.elementAt(i)).width()) {

                                    fishes.removeElementAt(i);
                                }
                            } else {
                                if (((Sprite) fishes.elementAt(i)).getPath().equalsIgnoreCase("/res/game/level1/fish2.png")) {
                                    ((Sprite) fishes.elementAt(i)).move(random.nextInt(2) + 1, 0);
                                    if (((Sprite) fishes.elementAt(i)).getX() > 128) {
                                        fishes.removeElementAt(i);

                                    }
                                }
                            }
                        }
                    }
                }

                // Moss drifts left 1 to 4 pixels per tick and is dropped once its right edge
                // passes x = 0.
                for (int i = moss.size() - 1; i >= 0; i--) {
                    if (((Sprite) moss.elementAt(i)).getPath().equalsIgnoreCase("/res/game/level1/seaMoss.png")) {
                        ((Sprite) moss.elementAt(i)).move(-(random.nextInt(4) + 1), 0);
                        if (((Sprite) moss.elementAt(i)).getX() < 0 - ((Sprite) moss.elementAt(i)).width()) {
                            moss.removeElementAt(i);
                        }
                    }
                }

                // Octopus and shark items move left 3 to 9 pixels per tick (nextInt(7) + 3) and
                // leave Stage.items once fully past the left edge.
                for (int i = Stage.create().items.size() - 1; i >= 0; i--) {

                    if (((Sprite) Stage.create().items.elementAt(i)).getPath().equalsIgnoreCase("/res/game/level1/octopus.png")) {
                        ((Sprite) Stage.create().items.elementAt(i)).move(-(random.nextInt(7) + 3), 0);
                        if (((Sprite) Stage.create().items.elementAt(i)).getX() < 0 - ((Sprite) Stage.create().items.elementAt(i)).width()) {

                            Stage.create().items.removeElementAt(i);
                        }
                    } else {
                        if (((Sprite) Stage.create().items.elementAt(i)).getPath().equalsIgnoreCase("/res/game/level1/shark.png")) {
                            ((Sprite) Stage.create().items.elementAt(i)).move(-(random.nextInt(7) + 3), 0);
                            if (((Sprite) Stage.create().items.elementAt(i)).getX() < 0 - ((Sprite) Stage.create().items.elementAt(i)).width()) {

                                Stage.create().items.removeElementAt(i);
                            }
                        }
                    }
                }

                // Bubbles move left 1 to 4 pixels and up 1 pixel per tick. Example: a bubble
                // spawned at y = topOffset + 40 rises for 41 ticks before y < topOffset drops it,
                // unless x falls below 0 first.
                for (int i = bubbles.size() - 1; i >= 0; i--) {
                    Sprite bubble = (Sprite) bubbles.elementAt(i);
                    bubble.move(-(random.nextInt(4) + 1), -1);
                    if (bubble.getX() < 0 || bubble.getY() < topOffset) {

                        bubbles.removeElementAt(i);
                    }
                }

                // A mainLayer entry whose bounds lie fully left of x = 0 is removed from both
                // topDisplay and mainLayer, keeping the two in step.
                for (int i = Stage.create().mainLayer.size() - 1; i >= 0; i--) {

                    if (Stage.create().mainLayer.get(i).bounds().x() < 0 - Stage.create().mainLayer.get(i).bounds().width()) {

                        Stage.create().topDisplay.remove(Stage.create().mainLayer.get(i).sprite());
                        Stage.create().mainLayer.remove(i);
                    } else {

                        SpriteItem item = Stage.create().mainLayer.get(i);

                        // Any remaining entry with a countdown of 0 is reset to 3 before animate()
                        // runs.
                        if (item.countdown() == 0) {

                            item.setCountdown(3);
                        }
                        item.animate();

                    }
                }
                for (int i = Stage.create().secondLayer.size() - 1; i >= 0; i--) {

                    // secondLayer entries leave when they are fully off the left edge, or when
                    // their y is less than the surface band height minus their own height.
                    // Example: a 24-pixel band and a 10-pixel entry remove it at y = 13 but keep
                    // it at y = 14. This test reads index 0 of the surface layer, so that layer
                    // must not be empty.
                    if (Stage.create().secondLayer.get(i).bounds().x() < 0 - Stage.create().secondLayer.get(i).bounds().width() || Stage.create().secondLayer.get(i).bounds().y() < 0 + LevelBoards.instance().surfaceLayer.get(0).height() - Stage.create().secondLayer.get(i).bounds().height()) {

                        Stage.create().topDisplay.remove(Stage.create().secondLayer.get(i).sprite());
                        Stage.create().secondLayer.remove(i);
                    } else {
                        Stage.create().secondLayer.get(i).update();
                    }
                }

                // breathing is recomputed from scratch each tick. It is cleared, then set if the
                // mermaid sprite touches any map in the surface layer. The hit box is reset to the
                // full sprite first, and the cast needs every surface layer entry to be a TileMap,
                // as setupLevel adds.
                GameFlags.instance().breathing = false;
                Mermaid.create().sprite().setHitBox(0, 0, Mermaid.create().sprite().width(), Mermaid.create().sprite().height());
                for (int i = LevelBoards.instance().surfaceLayer.size() - 1; i >= 0; i--) {

                    if (Mermaid.create().sprite().collidesWith((TileMap) LevelBoards.instance().surfaceLayer.get(i), false)) {

                        GameFlags.instance().breathing = true;
                    }
                }

                GameFlags.instance().checkSurface();
                GameFlags.instance().checkFish();
                GameFlags.instance().checkMoss();

                Mermaid.create().sprite().setHitBox(0, 0, Mermaid.create().sprite().width(), Mermaid.create().sprite().height());
                // Pickups. A kind 1 sprite touching the mermaid raises phase by 1, and a kind 2
                // raises health by 20, which can take it past 100 until an oxygen check clamps it.
                // Either one is removed from topDisplay and mainLayer. Other kinds, a dead mermaid
                // or gameOver leave the sprite in place.
                for (int i = Stage.create().mainLayer.size() - 1; i >= 0; i--) {

                    if (!GameFlags.instance().gameOver) {
                        if ((Stage.create().mainLayer.get(i)).sprite().collidesWith(Mermaid.create().sprite(), true)) {

                            if (!Mermaid.create().dead) {
                                if (Stage.create().mainLayer.get(i).kind() == 1) {

                                    Mermaid.create().phase = Mermaid.create().phase + 1;

                                    Stage.create().topDisplay.remove(Stage.create().mainLayer.get(i).sprite());
                                    Stage.create().mainLayer.remove(i);
                                } else {
                                    if (Stage.create().mainLayer.get(i).kind() == 2) {
                                        Mermaid.create().health = Mermaid.create().health + 20;
                                        Stage.create().topDisplay.remove(Stage.create().mainLayer.get(i).sprite());
                                        Stage.create().mainLayer.remove(i);
                                    }
                                }
                            }

                        }
                    }
                }
                GameFlags.instance().endFrame();

            } else {

                // Outside the level branch (the story states, or state 2 before running is set)
                // only the counter advances. In states 0 and 1, every 50th tick after 0 builds an
                // ap with "SETCURRENTLEVEL" and "next" and calls its a(). Example: ticks 50 and
                // 100 fire this, tick 0 does not.
                if ((tick % 50 == 0) && tick != 0 && Progress.instance().current() < 2) {
                    ap m_menuController = new ap(this, "SETCURRENTLEVEL", "next");
                    m_menuController.a();
                }
                tick++;
            }
        }
    }
}
