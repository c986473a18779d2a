/*
 * Runs one game screen whose behaviour depends on GameState's current level. Levels 0 to 7 draw a
 * full-screen picture with a centred "Skip" label and switch to level 8 on two key codes. Level 8
 * runs a vertically scrolling playfield with an ant, rows of blocks, hazards, bonuses and
 * particles. levelChanged builds what a level needs, and it must run before update or paint reach
 * level 8, because their code dereferences the objects it creates. update moves and collides that
 * state and sets the flags that steer the next tick; paint draws it back to front, though it also
 * jitters particles, moves score labels and drops bonuses.
 */
package game;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.Appearance;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Block;
import unnamed.Drawable;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.KeyMapper;
import unnamed.ScreenInfo;
import unnamed.SoundManager;
import unnamed.Sprite;
import unnamed.TextRenderer;
import unnamed.TimerRegistry;

/**
 * State lives in instance fields shared by paint, onKey, update and the task objects constructed
 * with this screen. The package-private fields, such as scrolling, readyFlag, ended, gameOver and
 * the countdowns, can be read and written by other classes in package game.
 */
public final class GameScreen extends Appearance {

    /**
     * The player character. levelChanged(8) creates it fresh; update moves it through keys,
     * collisions and scrolling. paint draws it under the floor in normal play but over the floor
     * once endSequence is set.
     */
    private Ant ant;
    /**
     * Supplies the blocks for all six row lists. Just before each spawn, update writes a random
     * index into it and uses that same index to choose between each pair of spriteX methods.
     */
    private ObstacleFactory props;

    /**
     * The six row lists are kept index-aligned: levelChanged(8) seeds one block in each, each
     * spawn appends one to each, and each removal deletes the same index from all six. The scroll
     * loop and the lookups at index 0 and 1 rely on this. rowsA and rowsD are drawn. rowsC, rowsB,
     * rowsE and rowsF are only collided with, driving hitCeiling, hitBottom, the side knock or
     * death, and the vertical snap-back.
     */
    private Vector rowsA, rowsB, rowsC, rowsD, rowsE, rowsF;
    /**
     * Hazards exist only while scrolling has stopped and neither endSequence nor gameOver is set.
     * The four lists are topped up to 4, 40, 4 and 40 members and are emptied together as soon as
     * that condition fails.
     */
    private Vector hazardsA, hazardsB, hazardsC, hazardsD;
    /**
     * dust and smoke are ambient particle pools that updateParticles refills. eyes holds the burst
     * created when the run ends. bonuses holds at most 8 pickups, cells holds floating point
     * labels, and lives holds the life icons, one of which is removed per kind 5 bonus.
     */
    private Vector dust, smoke, eyes, bonuses, cells, lives;

    /**
     * Counts level 8 ticks. It advances only at the end of a loaded update and is reset to 0 by
     * levelChanged(8); most periodic work tests frame modulo 2, 3, 4, 10 or 30.
     */
    private int frame;
    /**
     * Both flags are recomputed each tick from collisions with rowsB and rowsC. hitBottom also
     * changes what leaving the top edge means: without it the ant is put back, and with it the run
     * ends.
     */
    private boolean hitBottom = false, hitCeiling = false;
    /**
     * The ant's Y, saved each tick before ant.update and the collision tests. Those tests restore
     * this value to undo the ant's movement in the current tick.
     */
    private int antY = 0;
    /**
     * While spawned is false, the next update appends a new block to every row list; the flag is
     * cleared again when any rowsA block scrolls fully above the top. pushedUp lets the ant ride
     * the scroll for one more tick after rowsC contact ends. animating and animRunning record
     * whether the idle sheet and a random idle animation have been set up.
     */
    private boolean spawned = false, pushedUp = false, animating = false, animRunning = false;
    /**
     * Pixels per scroll step for rows, bonuses, the floor and the background layers. It starts at
     * 1 and rises by one on every third spawn until it reaches 4. Labels in cells also rise by
     * this amount on each paint.
     */
    private int scrollSpeed = 1;
    /**
     * levelChanged(8) creates secondTimer, clearTimer, readyTimer and flagTimer and registers them
     * with TimerRegistry. storyTimer serves levels 0 to 7.
     */
    private Timer secondTimer, clearTimer, readyTimer, storyTimer, flagTimer;

    /**
     * scrolling starts true and is rewritten from the local done near the end of each normal tick.
     * landing marks ticks where the first rowsD block sits at or left of six units. fastMode makes
     * that block slide right 10 px a tick instead of twitching by one pixel.
     */
    boolean scrolling = true, readyFlag = true, landing = false, fastMode = false, animIdle = true;
    /**
     * Set once the first rowsD block has passed six units. From then on, the block is swept left
     * by pushSpeed and the ending path is chosen from branch.
     */
    private boolean endPhase = false;
    /**
     * Set when the sweep finishes or an ending path is taken, and cleared when a row that scrolled
     * past the left edge slides back. While it is set, paint skips hazards and dust, and the ant
     * only jumps or turns if warningActive is true.
     */
    boolean ended = false;
    /**
     * gameOver gates the resets in the ending paths and, in the end sequence, both the slide-back
     * and the switch to the gameoverscreen menu. The shown update clears it when a row slides back
     * in from the left.
     */
    boolean gameOver = false;
    int scrollStopCountdown = 5;

    /**
     * One generator serves spawn positions, bonus values, idle animation choices and the ending
     * variant.
     */
    Random random = new Random();
    /**
     * Starts at 2 to 6 (nextInt(5) + 2); onKey redraws it in the range 2 to 4.
     */
    int nextAnimGap = random.nextInt(5) + 2;
    /**
     * Starts at 1 to 3; onKey redraws it in the range 1 to 4. update starts animation N for choice
     * N only while animIdle is false.
     */
    private int animChoice = random.nextInt(3) + 1;
    /**
     * animStep is the number of frames between ant.advance calls: 4 for most sheets and 2 for
     * animation 3. pushDir flips between 1 and -1 every tick, so the first rowsD block twitches
     * back and forth by one pixel while it waits.
     */
    private int animStep = 4, pushDir = 1;
    int fastModeCountdown = 1, gameOverCountdown = 1;
    /**
     * Counts spawns; every third spawn speeds up scrolling.
     */
    private int spawnTicks = 0;
    /**
     * A floor image whose x is pinned to the right edge of the first rowsD block whenever that
     * block moves sideways. It also scrolls up with the rows.
     */
    private Drawable floor;
    /**
     * The near and far backgrounds each have two copies stacked one screen apart, so wrapping one
     * copy below the other keeps the screen covered. storyImage is the picture for levels 0 to 7.
     */
    private Drawable bgNear, bgNear2, bgFar, bgFar2, storyImage;
    /**
     * Four copies of one three-frame sheet. They are shown together in a column at x 35, 80 px
     * apart, and stepped in lockstep.
     */
    private Sprite dustSprite1, dustSprite2, dustSprite3, dustSprite4;
    /**
     * Decorative layers that scroll up faster than the rows. After rising several screen heights
     * they respawn below the screen.
     */
    private Sprite pipeA, cloudA, cloudB, pipeB;

    /**
     * While true, the dust sprites step one frame every 10 ticks until phase 2; then they are
     * hidden and reset to phase 0, and this flag clears. While it is set and warningActive is not,
     * paint also discards bonuses.
     */
    private boolean dustActive = false;
    /**
     * Switches update from normal play to the ending path and changes paint's layer order. It is
     * set by leaving past the left edge, by leaving the top while on rowsB, by the rowsE death, or
     * by losing the last life.
     */
    private boolean endSequence = false;
    /**
     * Gates all level 8 work in update and paint. levelChanged(8) clears it while rebuilding and
     * sets it if ImageCache reports its images loaded.
     */
    private boolean loaded = false;
    int advanceCountdown = 2;
    /**
     * Grows by 2 every 30 frames of scrolling and by each collected bonus's points, and is clamped
     * at 0 after each pickup. The end sequence saves it to level 8.
     */
    private int score = 0;
    /**
     * Horizontal step for the end sweep of the first rowsD, rowsE and rowsF blocks. In play, it
     * rises by one each tick toward 0, so -25 covers 25 + 24 + ... + 1 = 325 px and -18 covers 171
     * px before stopping. The ending paths reload it.
     */
    private int pushSpeed = -25;
    /**
     * Armed while the block twitches, so that the first fast-mode tick returns the three blocks to
     * x 0 and draws a new variant and branch.
     */
    private boolean needsReset = false;
    /**
     * Latches once the end-sequence sweep stops, either at six units plus 4 or because dying or
     * offScreen is set.
     */
    private boolean reachedEnd = false;
    /**
     * variant runs 1 to 10 and branch 1 to 7; both are redrawn together at a fast-mode reset.
     * variant 1 or 2 turns warningActive on and makes -18 the next pushSpeed instead of -25.
     * branch below 3, equal to 3 and above 3 select the three ending paths.
     */
    private int variant = 0, branch = 0;
    /**
     * warningActive lets the ant jump and turn even after ended is set, and keeps the dust sprites
     * hidden in the branch 3 path. dying blocks the end-sequence sweep.
     */
    private boolean warningActive = false, dying = false;
    /**
     * Drawn beside the ant while warningActive is set. It is made visible when pushSpeed reaches 0
     * and hidden when a gameOver ending runs.
     */
    private Drawable warningSign;
    /**
     * Requests one red full-screen fill. paint clears it after drawing, so the fill lasts exactly
     * one paint.
     */
    private boolean flashRed = false;
    /**
     * Set when the ant's right edge passes x 0; it stops the end-sequence sweep.
     */
    private boolean offScreen = false;

    /**
     * Draws according to the level. Levels 0 to 7 return early after the picture when images are
     * loaded; otherwise they leave a black screen. Level 8 draws nothing over the black fill until
     * loaded is true, and any other level draws nothing.
     */
    public final void paint(Graphics g) {
        switch (GameState.getInstance().getCurrentLevel()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // The screen is cleared to black first, so it stays blank whenever the image cache
                // is not ready.
                g.setColor(0x000000);
                g.fillRect(0, 0, ScreenInfo.getInstance().getWidth(),
                        ScreenInfo.getInstance().getHeight());
                // storyImage is set by levelChanged for levels 0 to 7 and must be set before this
                // draw. "Skip" is centred: on a 240 px screen, 40 px wide text gets x = (240 - 40)
                // / 2 = 100.
                if (ImageCache.getInstance().isLoaded()) {
                    storyImage.draw(g);
                    TextRenderer.getInstance().setFontSize(5);
                    TextRenderer.getInstance().drawString(
                            g,
                            "Skip",
                            (ScreenInfo.getInstance().getWidth() - TextRenderer.getInstance()
                                    .stringWidth("Skip")) / 2,
                            ScreenInfo.getInstance().getHeight()
                                    - TextRenderer.getInstance().stringHeight("Skip"));
                    return;
                }
                break;
            case 8:
                g.setColor(0x000000);
                g.fillRect(0, 0, ScreenInfo.getInstance().getWidth(),
                        ScreenInfo.getInstance().getHeight());
                // Until loaded is true, the playfield stays black. Layers are drawn back to front:
                // background layers, hazards, character, particles, bonuses, rows, clouds, pipes
                // and floor, then text and lives.
                if (loaded) {
                    // Far layers are drawn before near ones, so the near background covers the far
                    // one where they overlap.
                    bgFar.draw(g);
                    bgFar2.draw(g);
                    bgNear.draw(g);
                    bgNear2.draw(g);

                    // Hazards are skipped once ended is set. The ant is drawn here only in normal
                    // play; during endSequence it is drawn above the floor instead.
                    if (!endSequence) {
                        if (!ended) {
                            for (int y = 0; y < hazardsA.size(); y++) {
                                Hazard obj = (Hazard) hazardsA.elementAt(y);
                                obj.draw(g);
                            }
                            for (int y = 0; y < hazardsB.size(); y++) {
                                Hazard obj = (Hazard) hazardsB.elementAt(y);
                                obj.draw(g);
                            }
                            for (int y = 0; y < hazardsC.size(); y++) {
                                Hazard obj = (Hazard) hazardsC.elementAt(y);
                                obj.draw(g);
                            }
                            for (int y = 0; y < hazardsD.size(); y++) {
                                Hazard obj = (Hazard) hazardsD.elementAt(y);
                                obj.draw(g);
                            }

                        }
                        ant.draw(g);
                    }

                    if (!ended) {
                        dustSprite1.draw(g);
                        dustSprite2.draw(g);
                        dustSprite3.draw(g);
                        dustSprite4.draw(g);
                        for (int y = 0; y < dust.size(); y++) {
                            Particle obj = (Particle) dust.elementAt(y);
                            // Particles move here in paint, not in update. Each dust particle
                            // takes a random step of -5 to 4 px on each axis per paint, and each
                            // smoke particle drifts 0 to 2 px right and down.
                            obj.x += random.nextInt(10) - 5;
                            obj.y += random.nextInt(10) - 5;
                            obj.draw(g);
                        }
                        for (int y = 0; y < smoke.size(); y++) {
                            Particle obj = (Particle) smoke.elementAt(y);
                            obj.x += random.nextInt(3);
                            obj.y += random.nextInt(3);
                            obj.draw(g);
                        }
                    }
                    if (!endSequence) {
                        // While dustActive is set and warningActive is not, each bonus visited is
                        // hidden and removed from the list. It is still drawn once more in its
                        // hidden state.
                        for (int y = 0; y < bonuses.size(); y++) {
                            Bonus obj = (Bonus) bonuses.elementAt(y);
                            if (dustActive && !warningActive) {
                                obj.setVisible(false);
                                bonuses.removeElementAt(y);
                            }
                            obj.draw(g);
                        }
                    }
                    // Only rowsA and rowsD are drawn; the other four row lists take part in
                    // collisions only.
                    for (int y = 0; y < rowsA.size(); y++) {
                        Block obj = (Block) rowsA.elementAt(y);
                        obj.draw(g);
                    }
                    for (int y = 0; y < rowsD.size(); y++) {
                        Block obj = (Block) rowsD.elementAt(y);
                        obj.draw(g);
                    }

                    // The sign is repositioned on every paint to the ant's right edge, 5 px below
                    // its top, so it follows the ant.
                    if (warningActive) {
                        warningSign.setPosition(ant.getX() + ant.getWidth(),
                                ant.getY() + 5);
                        warningSign.draw(g);
                    }
                    // Clouds, pipes and the floor cover the rows and the ant in normal play.
                    cloudA.draw(g);
                    cloudB.draw(g);
                    pipeA.draw(g);
                    pipeB.draw(g);

                    floor.draw(g);
                    // During endSequence, the ant and the eyes burst are drawn over everything
                    // except the text and lives.
                    if (endSequence) {
                        ant.draw(g);
                        for (int y = 0; y < eyes.size(); y++) {
                            Particle obj = (Particle) eyes.elementAt(y);
                            obj.draw(g);
                        }
                    }
                    TextRenderer.getInstance().setFontSize(5);
                    // Each label drifts 3 px right and scrollSpeed px up per paint, and update
                    // deletes it once past x 190. A label spawned at x 100 therefore lasts about
                    // (190 - 100) / 3 = 30 paints. Active labels use the fire_sayi frame and the
                    // rest use fire.
                    for (int b = 0; b < cells.size(); b++) {
                        Cell cell = (Cell) cells.elementAt(b);
                        cell.x += 3;
                        cell.y -= scrollSpeed;
                        if (cell.active) {
                            TextRenderer.getInstance().setFrame(
                                    TextRenderer.getInstance().frameOf("fire_sayi"));
                        } else {
                            TextRenderer.getInstance().setFrame(
                                    TextRenderer.getInstance().frameOf("fire"));
                        }
                        TextRenderer.getInstance().drawString(g, cell.value + "", cell.x,
                                cell.y);
                    }
                    // The frame is reset to fire so the score does not inherit an active label's
                    // frame. The score sits at the fixed x 215, 3 px above the bottom edge.
                    TextRenderer.getInstance().setFrame(
                            TextRenderer.getInstance().frameOf("fire"));
                    TextRenderer.getInstance().drawString(
                            g,
                            score + "",
                            215,
                            ScreenInfo.getInstance().getHeight()
                                    - TextRenderer.getInstance().stringHeight(score + "") - 3);
                    // Life icons are drawn after the text, so removing one in update removes it
                    // from the screen.
                    for (int y = 0; y < lives.size(); y++) {
                        Pointer obj = (Pointer) lives.elementAt(y);
                        obj.draw(g);
                    }
                    // The red fill covers the whole frame, text included, for this one paint.
                    if (flashRed) {
                        g.setColor(255, 0, 0);
                        g.fillRect(0, 0, ScreenInfo.getInstance().getWidth(),
                                ScreenInfo.getInstance().getHeight());
                        flashRed = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * In level 8, keys only work outside endSequence. Codes -203, 206 and 224 jump with strength
     * 13 when the ant's anim state is 0 and either ended is false or warningActive is true. Those
     * codes and codes 221 and 222 also reset the idle state and redraw its random gap and choice.
     * In other levels, codes 205 and 225 run the SETCURRENTLEVEL command with "8".
     */
    public final void onKey(int keycode) {
        if (GameState.getInstance().getCurrentLevel() == 8) {
            if (!endSequence) {
                switch (keycode) {
                case -203:
                case 206:
                case 224:
                    if (ant.getAnimState() == 0) {
                        if (!ended) {
                            ant.jump(13);
                        } else if (warningActive) {
                            ant.jump(13);
                        }
                    }

                    // Clearing animating and animRunning makes the next keyless update switch back
                    // to the normal idle sheet.
                    animIdle = true;
                    nextAnimGap = random.nextInt(3) + 2;
                    animChoice = random.nextInt(4) + 1;
                    animRunning = false;
                    animating = false;
                    break;
                case 221:
                case 222:
                    animIdle = true;
                    nextAnimGap = random.nextInt(3) + 2;
                    animChoice = random.nextInt(4) + 1;
                    animRunning = false;
                    animating = false;
                    break;

                }
            }

        } else {
            switch (keycode) {
            case 205:
            case 225:
                new ActionCommand(this, "SETCURRENTLEVEL", "8")
                        .execute();
                break;
            }
        }
    }

    /**
     * Does nothing unless the level is 8 and loaded is true. A normal tick checks the ant's
     * bounds, then runs hazards, backgrounds, bonuses, spawning and scrolling, key polling and
     * idle animation, collisions and the row sweep, and finally removes off-screen rows. Once
     * endSequence is set, the else path runs the sweep-out, the eyes burst and saving. frame grows
     * by one per loaded tick in either path.
     */
    public final void update() {

        if (GameState.getInstance().getCurrentLevel() == 8) {
            if (loaded) {
                // Restarts the menu sound whenever it is not playing, so it repeats for as long as
                // level 8 is updated.
                if (!SoundManager.getInstance().isPlaying()) {
                    SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
               
                }
                if (!endSequence) {
                    // The test uses the ant's right edge, so the whole sprite must be past the
                    // left edge before normal play ends.
                    if (ant.getX() + ant.getWidth() < 0) {
                        offScreen = true;
                        endSequence = true;
                    }
                    // Vertical limits use last tick's antY. Above the top without rowsB contact,
                    // or below the bottom, the ant is put back. Above the top with rowsB contact,
                    // the run ends once half its height is past the edge.
                    if (ant.getY() < 0 && !hitBottom) {
                        ant.setPosition(ant.getX(), antY);
                    } else if (ant.getY() + (ant.getHeight() / 2) < 0
                            && hitBottom) {
                        dying = true;


                        // Each pass adds three particles, so from empty the loop runs 34 times and
                        // leaves 102. Only the first of each triple gets a depth (-10 to 9) and a
                        // speed (6 to 18); the other two use the goz.png image.
                        while (eyes.size() < 100) {
                            eyes.addElement(new Particle(ant.getX() + 5,
                                    ant.getY() + 24, 0x3EEADC,
                                    random.nextInt(5) + 2, random.nextInt(4) + 2));
                            // draws a value that is not used
                            random.nextInt(15);
                            ((Particle) eyes.lastElement()).depth = random
                                    .nextInt(20) - 10;
                            ((Particle) eyes.lastElement()).setSpeed(random
                                    .nextInt(13) + 6);
                            eyes.addElement(new Particle(ant.getX(),
                                    ant.getY() - 5, 0x3EEADC, random
                                            .nextInt(5) + 2, random.nextInt(4) + 2,
                                    "/res/game/level1/goz.png"));
                            eyes.addElement(new Particle(ant.getX(),
                                    ant.getY() + 12, 0x3EEADC, random
                                            .nextInt(5) + 2, random.nextInt(4) + 2,
                                    "/res/game/level1/goz.png"));
                        }
                        endSequence = true;

                    } else if (ant.getY() + ant.getHeight() > ScreenInfo
                            .getInstance().getHeight()) {
                        ant.setPosition(ant.getX(), antY);
                    }

                    // Hazards appear only when scrolling has stopped. Each new one starts off the
                    // right edge: on a 240 by 320 screen, x is 240 to 529 and y is 10 to 309.
                    if ((!scrolling && !endSequence && !gameOver)) {

                        while (hazardsA.size() < 4) {
                            hazardsA.addElement(new Hazard(1));
                            ((Hazard) hazardsA.lastElement())
                                    .setPosition(random
                                            .nextInt(ScreenInfo.getInstance().getWidth() + 50)
                                            + ScreenInfo.getInstance().getWidth(),
                                            random.nextInt(ScreenInfo
                                                    .getInstance().getHeight() - 20) + 10);
                        }
                        while (hazardsB.size() < 40) {
                            hazardsB.addElement(new Hazard(0));
                            ((Sprite) hazardsB.lastElement())
                                    .setPosition(random
                                            .nextInt(ScreenInfo.getInstance().getWidth() + 50)
                                            + ScreenInfo.getInstance().getWidth(),
                                            random.nextInt(ScreenInfo
                                                    .getInstance().getHeight() - 20) + 10);
                        }
                        while (hazardsC.size() < 4) {
                            hazardsC.addElement(new Hazard(2));
                            ((Sprite) hazardsC.lastElement())
                                    .setPosition(random
                                            .nextInt(ScreenInfo.getInstance().getWidth() + 50)
                                            + ScreenInfo.getInstance().getWidth(),
                                            random.nextInt(ScreenInfo
                                                    .getInstance().getHeight() - 20) + 10);
                        }
                        while (hazardsD.size() < 40) {
                            hazardsD.addElement(new Hazard(3));
                            ((Sprite) hazardsD.lastElement())
                                    .setPosition(random
                                            .nextInt(ScreenInfo.getInstance().getWidth() + 50)
                                            + ScreenInfo.getInstance().getWidth(),
                                            random.nextInt(ScreenInfo
                                                    .getInstance().getHeight() - 20) + 10);
                        }
                        for (int y = 0; y < hazardsA.size(); y++) {
                            Hazard obj = (Hazard) hazardsA
                                    .elementAt(y);
                            if (frame % 4 == 0) {
                                obj.advance();

                            }
                            // Each hazard steps its animation every fourth frame and moves left by
                            // its own getLifetime value every frame. Once its x drops below 0 it
                            // is removed, and the list is refilled on the next tick.
                            obj.move(-obj.getLifetime(), 0);
                            if (obj.getX() < 0) {
                                hazardsA.removeElementAt(y);
                            }
                        }
                        for (int y = 0; y < hazardsB.size(); y++) {
                            Hazard obj = (Hazard) hazardsB
                                    .elementAt(y);
                            if (frame % 4 == 0) {
                                obj.advance();

                            }
                            obj.move(-obj.getLifetime(), 0);
                            if (obj.getX() < 0) {
                                hazardsB.removeElementAt(y);
                            }
                        }
                        for (int y = 0; y < hazardsC.size(); y++) {
                            Hazard obj = (Hazard) hazardsC
                                    .elementAt(y);
                            if (frame % 4 == 0) {
                                obj.advance();

                            }
                            obj.move(-obj.getLifetime(), 0);
                            if (obj.getX() < 0) {
                                hazardsC.removeElementAt(y);
                            }
                        }
                        for (int y = 0; y < hazardsD.size(); y++) {
                            Hazard obj = (Hazard) hazardsD
                                    .elementAt(y);
                            if (frame % 4 == 0) {
                                obj.advance();

                            }
                            obj.move(-obj.getLifetime(), 0);
                            if (obj.getX() < 0) {
                                hazardsD.removeElementAt(y);
                            }
                        }
                    }


                    else if (!hazardsA.isEmpty()) {
                        // All four lists are cleared together whenever the spawn condition fails;
                        // emptiness is tested through hazardsA alone.
                        hazardsA.removeAllElements();
                        hazardsB.removeAllElements();
                        hazardsC.removeAllElements();
                        hazardsD.removeAllElements();
                    }

                    // Each background pair wraps: once a copy is more than one screen above the
                    // top, it jumps to one screen below. Near layers step on odd frames and far
                    // layers when frame % 3 is 1. At scrollSpeed 3, the near layer averages 1.5 px
                    // per tick and the far layer 1 px.
                    if (bgNear.getY() < -ScreenInfo.getInstance().getHeight()) {
                        bgNear.setPosition(0, ScreenInfo.getInstance().getHeight());
                    } else if (scrolling && frame % 2 == 1) {
                        bgNear.move(0, -scrollSpeed);
                    }
                    if (bgNear2.getY() < -ScreenInfo.getInstance().getHeight()) {
                        bgNear2.setPosition(0, ScreenInfo.getInstance().getHeight());
                    } else if (scrolling && frame % 2 == 1) {
                        bgNear2.move(0, -scrollSpeed);
                    }
                    if (bgFar.getY() < -ScreenInfo.getInstance().getHeight()) {
                        bgFar.setPosition(0, ScreenInfo.getInstance().getHeight());
                    } else if (scrolling && frame % 3 == 1) {
                        bgFar.move(0, -scrollSpeed);
                    }
                    if (bgFar2.getY() < -ScreenInfo.getInstance().getHeight()) {
                        bgFar2.setPosition(0, ScreenInfo.getInstance().getHeight());
                    } else if (scrolling && frame % 3 == 1) {
                        bgFar2.move(0, -scrollSpeed);
                    }
                    // Pipes and clouds rise scrollSpeed + 2 px per scrolling tick. pipeA respawns
                    // after rising 3 screens, the clouds after 4 (the minus applies before the
                    // shift, giving -height * 4) and pipeB after 5. Each new y lies between one
                    // and several screens below the top, so they reappear at irregular intervals.
                    if (pipeA.getY() < -ScreenInfo.getInstance().getHeight() * 3) {
                        pipeA.setPosition(0,
                                random.nextInt(ScreenInfo.getInstance().getHeight())
                                        + ScreenInfo.getInstance().getHeight());
                    } else if (scrolling) {
                        pipeA.move(0, -(scrollSpeed + 2));
                    }
                    if (cloudA.getY() < -ScreenInfo.getInstance().getHeight() << 2) {
                        cloudA.setPosition(cloudA.getX(),
                                random.nextInt(ScreenInfo.getInstance().getHeight() * 2)
                                        + ScreenInfo.getInstance().getHeight());
                    } else if (scrolling) {
                        cloudA.move(0,
                                -(scrollSpeed + 2));
                    }
                    if (cloudB.getY() < -ScreenInfo.getInstance().getHeight() << 2) {
                        cloudB.setPosition(cloudB.getX(),
                                random.nextInt(ScreenInfo.getInstance().getHeight() * 3)
                                        + ScreenInfo.getInstance().getHeight());
                    } else if (scrolling) {
                        cloudB.move(0,
                                -(scrollSpeed + 2));
                    }
                    if (pipeB.getY() < -ScreenInfo.getInstance().getHeight() * 5) {
                        pipeB.setPosition(0,
                                random.nextInt(ScreenInfo.getInstance().getHeight() * 2)
                                        + ScreenInfo.getInstance().getHeight());
                    } else if (scrolling) {
                        pipeB.move(0, -(scrollSpeed + 2));
                    }

                    // Tops up and prunes the ambient particle pools; their movement happens in
                    // paint.
                    updateParticles();

                    // At most one bonus is added per tick, built from a random value 0 to 11,
                    // until there are 8.
                    if (bonuses.size() < 8) {
                        bonuses.addElement(new Bonus(
                                random.nextInt(12)));
                    }
                    for (int y = 0; y < bonuses.size(); y++) {
                        Bonus b = (Bonus) bonuses.elementAt(y);
                        // Bonuses animate every third frame, except kind 5, which keeps its first
                        // frame. They ride the scroll and are dropped once fully above the top.
                        if (frame % 3 == 0) {
                            if (b.kind != 5) {
                                b.advance();
                            }
                        }
                        if (scrolling) {
                            b.move(0, -scrollSpeed);
                        }

                        if (b.getY() + b.getHeight() < 0) {
                            bonuses.removeElementAt(y);
                        }
                    }
                    // Drops labels that paint has carried past x 190.
                    for (int b = 0; b < cells.size(); b++) {
                        Cell cell = (Cell) cells.elementAt(b);
                        if (cell.x > 190) {
                            cells.removeElementAt(b);
                        }
                    }

                    // Snapshot for the later snap-backs. It is taken after the edge checks and
                    // before ant.update, so a rowsB or rowsF contact undoes only this tick's move.
                    antY = ant.getY();
                    // The ant advances every animStep frames: every 4th tick normally and every
                    // 2nd during animation 3.
                    if (frame % animStep == 0) {
                        ant.advance();
                    }
                    // The dust sprites step together through phases 0, 1 and 2, about 30 frames in
                    // all, then hide and rewind to 0 for the next use.
                    if (dustActive) {
                        if (frame % 10 == 0) {
                            if (dustSprite1.getPhase() != 2) {
                                dustSprite1.advance();
                                dustSprite2.advance();
                                dustSprite3.advance();
                                dustSprite4.advance();

                            } else {
                                dustSprite1.setVisible(false);
                                dustSprite2.setVisible(false);
                                dustSprite3.setVisible(false);
                                dustSprite4.setVisible(false);
                                dustActive = false;
                                dustSprite1.setPhase(0);
                                dustSprite2.setPhase(0);
                                dustSprite3.setPhase(0);
                                dustSprite4.setPhase(0);
                            }
                        }
                    }
                    // spawned starts false, so the first tick builds a row set. After that, a set
                    // is built each time a rowsA block has fully left the top.
                    if (!spawned) {
                        spawnTicks++;
                        // spawnTicks 3, 6 and 9 raise scrollSpeed to 2, 3 and 4; later spawns
                        // leave it at 4.
                        if (spawnTicks % 3 == 0 && scrollSpeed < 4) {
                            scrollSpeed++;
                        }
                        // index runs 1 to 22. Values 1 to 13 (13 of 22 cases) take the first
                        // sprite of each pair and 14 to 22 the second; the same index serves all
                        // six lists, so the set matches.
                        int index = random.nextInt(22) + 1;
                        props.index = index;
                        if (index < 14) {
                            rowsA.addElement(props
                                    .spriteA());
                        } else {
                            rowsA.addElement(props
                                    .spriteB());
                        }

                        ((Block) rowsA.lastElement())
                                .setPosition(
                                        0,
                                        ScreenInfo.getInstance().getHeight() - 5);

                        // Like the rowsA block, each new block is placed at x 0 with its top 5 px
                        // above the bottom edge, so the whole set enters from below as it scrolls.
                        if (index < 14) {
                            rowsD.addElement(props
                                    .spriteG());
                        } else {
                            rowsD.addElement(props
                                    .spriteH());
                        }

                        ((Block) rowsD.lastElement())
                                .setPosition(
                                        0,
                                        ScreenInfo.getInstance().getHeight() - 5);

                        if (index < 14) {
                            rowsC.addElement(props
                                    .spriteC());
                        } else {
                            rowsC.addElement(props
                                    .spriteD());
                        }

                        ((Block) rowsC.lastElement())
                                .setPosition(
                                        0,
                                        ScreenInfo.getInstance().getHeight() - 5);

                        if (index < 14) {
                            rowsB.addElement(props
                                    .spriteE());
                        } else {
                            rowsB.addElement(props
                                    .spriteF());
                        }

                        ((Block) rowsB.lastElement())
                                .setPosition(
                                        0,
                                        ScreenInfo.getInstance().getHeight() - 5);

                        if (index < 14) {
                            rowsF.addElement(props
                                    .spriteK());
                        } else {
                            rowsF.addElement(props
                                    .spriteL());
                        }

                        ((Block) rowsF.lastElement())
                                .setPosition(
                                        0,
                                        ScreenInfo.getInstance().getHeight() - 5);

                        if (index < 14) {
                            rowsE.addElement(props
                                    .spriteI());

                        } else {
                            rowsE.addElement(props
                                    .spriteJ());
                        }

                        ((Block) rowsE.lastElement())
                                .setPosition(
                                        0,
                                        ScreenInfo.getInstance().getHeight() - 5);

                        spawned = true;
                    }

                    // The loop walks rowsA and moves the same index in the other five lists,
                    // relying on their equal length. The floor moves on even indices only, so it
                    // rises once per tick with one or two row sets and twice with three.
                    for (int y = 0; y < rowsA.size(); y++) {
                        Block obj = (Block) rowsA.elementAt(y);
                        if (scrolling) {
                            if (y % 2 == 0) {
                                floor.move(0,
                                        -scrollSpeed);
                            }
                            obj.move(0, -scrollSpeed);
                            ((Block) rowsD.elementAt(y)).move(
                                    0, -scrollSpeed);
                            ((Block) rowsB.elementAt(y)).move(
                                    0, -scrollSpeed);
                            ((Block) rowsC.elementAt(y)).move(
                                    0, -scrollSpeed);
                            ((Block) rowsE.elementAt(y)).move(
                                    0, -scrollSpeed);
                            ((Block) rowsF.elementAt(y)).move(
                                    0, -scrollSpeed);
                        }

                        // spawned clears once a block's bottom reaches 0; the block itself is
                        // removed later in this tick by the reverse loop.
                        if (obj.getY() + obj.getHeight() <= 0) {
                            spawned = false;
                        }
                    }
                    // Ant physics runs after scrolling and before the key and collision handling,
                    // which may override the ant's position.
                    ant.update();



                    // keys and idle animations
                    if (GameState.getInstance().getCurrentLevel() == 8 && !endSequence) {
                        // Held keys are polled through the game canvas, separately from onKey. Up
                        // calls faceLeft(5) and down calls faceRight(5), both under the same ended
                        // and warningActive rule as jumping, and both reset the idle state.
                        int keyStates = KeyMapper.getInstance().getCanvas().getKeyStates();

                        if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
                            if (!ended) {
                                ant.faceLeft(5);
                            } else if (warningActive) {
                                ant.faceLeft(5);
                            }

                            animRunning = false;
                            animIdle = true;
                            animating = false;
                        } else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
                            if (!ended) {
                                ant.faceRight(5);
                            } else if (warningActive) {
                                ant.faceRight(5);
                            }

                            animRunning = false;
                            animIdle = true;
                            animating = false;
                        } else if (keyStates == 0) {

                            // Start idle animation once
                            if (!animating && !ant.isJumping()) {

                                // idle animation setup
                                ant.setImage("/res/game/level1/antNormal.png",
                                        ImageCache.getInstance()
                                                .getImage("/res/game/level1/antNormal.png")
                                                .getWidth(),
                                        ImageCache.getInstance()
                                                .getImage("/res/game/level1/antNormal.png")
                                                .getHeight() / 3);

                                // Frame height is a third of the sheet height, so a 90 px sheet
                                // gives 30 px frames; the sequence 0, 1, 2, 1 plays up and back
                                // down.
                                ant.setFrames(new int[] { 0, 1, 2, 1 });
                                animating = true;
                                animStep = 4;
                            }

                            // then one of the random idle animations
                            if (animating && !animRunning && !ant.isJumping()) {

                                // Random idle animations run only once the normal idle sheet is
                                // set, no jump is in progress and animIdle is false. Each divides
                                // its sheet height by its own frame count (3, 4, 6 or 8 for
                                // animations 1 to 4) and sets animRunning so it is not restarted
                                // on the next tick.
                                if (animChoice == 1 && !animIdle) {
                                    // Animation 1
                                    ant.setImage("/res/game/level1/anim1.png",
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim1.png")
                                                    .getWidth(),
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim1.png")
                                                    .getHeight() / 3);

                                    ant.setFrames(new int[] { 0, 1, 2, 1, 0, 0 });
                                    animStep = 4;
                                    animRunning = true;

                                } else if (animChoice == 2 && !animIdle) {
                                    // Animation 2
                                    ant.setImage("/res/game/level1/anim2.png",
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim2.png")
                                                    .getWidth(),
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim2.png")
                                                    .getHeight() / 4);

                                    ant.setFrames(new int[] { 0, 1, 0, 2, 2, 2, 2, 1, 3 });
                                    animStep = 4;
                                    animRunning = true;

                                } else if (animChoice == 3 && !animIdle) {
                                    // Animation 3
                                    ant.setImage("/res/game/level1/anim3.png",
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim3.png")
                                                    .getWidth(),
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim3.png")
                                                    .getHeight() / 6);

                                    ant.setFrames(new int[] { 0, 0, 1, 1, 1, 2, 3, 2, 3, 4, 5 });
                                    // Animation 3 advances every second frame, twice the usual
                                    // rate.
                                    animStep = 2;
                                    animRunning = true;

                                } else if (animChoice == 4 && !animIdle) {
                                    // Animation 4
                                    ant.setImage("/res/game/level1/anim4.png",
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim4.png")
                                                    .getWidth(),
                                            ImageCache.getInstance()
                                                    .getImage("/res/game/level1/anim4.png")
                                                    .getHeight() / 8);

                                    ant.setFrames(new int[] { 0, 1, 2, 3, 4, 5, 4, 5, 3, 6, 7 });
                                    animStep = 4;
                                    animRunning = true;
                                }
                            }
                        }
                    }
                    // Collision work is skipped if endSequence was set earlier in this tick. The
                    // ant's hit box is reshaped before each group of blocks.
                    if (!endSequence) {
                        // For rowsC, the box is inset 10 px from the top and trimmed by 25 px in
                        // width and 20 px in height. The first hit sets hitCeiling, stops the ant
                        // and ends the loop. Each miss before it clears both, so with no hit both
                        // end up cleared.
                        ant.setBounds(0, 10,
                                ant.getWidth() - 25,
                                ant.getHeight() - 20);
                        for (int y = 0; y < rowsC.size(); y++) {
                            Block obj = (Block) rowsC.elementAt(y);
                            if (ant.collides(obj, false)) {
                                hitCeiling = true;
                                ant.setStopped(true);
                                break;
                            } else {
                                hitCeiling = false;
                                ant.setStopped(false);
                            }
                        }

                        // For rowsB, the box is offset 12 px right and 7 px down and trimmed by 22
                        // and 13 px; the first hit sets hitBottom.
                        ant.setBounds(12, 7,
                                ant.getWidth() - 22,
                                ant.getHeight() - 13);

                        for (int y = 0; y < rowsB.size(); y++) {
                            Block obj = (Block) rowsB.elementAt(y);
                            if (ant.collides(obj, false)) {
                                hitBottom = true;
                                break;
                            } else {
                                hitBottom = false;
                            }
                        }
                        // On rowsC contact, x moves to the last pixel of the next 16 px column: x
                        // 37 gives (37 / 16 + 1) * 16 - 1 = 47, x 47 stays 47, and x 48 goes to
                        // 63. The ant then rides the scroll, and pushedUp gives it one more ride
                        // on the first tick after contact ends.
                        if (hitCeiling) {
                            ant.setPosition(
                                    (ant.getX()
                                            / (16)
                                            + 1)
                                            * (16)
                                            - 1,
                                    ant.getY());
                            if (scrolling) {
                                ant.move(0, -scrollSpeed);
                            }
                            pushedUp = true;
                        } else if (pushedUp) {
                            if (scrolling) {
                                ant.move(0, -scrollSpeed);
                            }
                            pushedUp = false;
                        }
                        // On rowsB contact the ant is put back to antY and, while scrolling,
                        // carried up with the rows.
                        if (hitBottom) {
                            ant.setPosition(ant.getX(),
                                    antY);
                            if (scrolling) {
                                ant.move(0, -scrollSpeed);
                            }
                        }
                        // Within this block scrolling keeps its value unless a gameOver ending
                        // sets done to true. The value is written back to scrolling after the
                        // sweep below.
                        boolean done = scrolling;
                        pushDir = -pushDir;
                        // With scrolling stopped, the first rowsD, rowsF and rowsE blocks move
                        // sideways as one, with the floor pinned to rowsD's right edge. This reads
                        // index 0, so each of those lists must hold a block here. Until rowsD's x
                        // passes six units, the blocks either twitch by pushDir or, in fastMode,
                        // slide right 10 px a tick.
                        if (!scrolling) {

                            Block currentD = (Block) rowsD.elementAt(0);
                            Block currentF = (Block) rowsF.elementAt(0);
                            Block currentE = (Block) rowsE.elementAt(0);
                            int d = currentD.getX();

                            // With a unit of 16, this landing stage lasts while x is at most 96;
                            // the unit is read from the block itself.
                            if (d <= currentD.getUnit() * 6
                                    && !endPhase) {
                                landing = true;
                                if (fastMode) {
                                    // The first fast tick after twitching returns the three blocks
                                    // to x 0 and redraws variant (1 to 10) and branch (1 to 7).
                                    if (needsReset) {
                                        currentD.setPosition(0,
                                                currentD.getY());
                                        currentF.setPosition(0,
                                                currentF.getY());
                                        currentE.setPosition(0,
                                                currentE.getY());
                                        needsReset = false;
                                        variant = random.nextInt(10) + 1;
                                        branch = random.nextInt(7) + 1;
                                    }
                                    currentD.move(10, 0);
                                    currentF.move(10, 0);
                                    currentE.move(10, 0);
                                    floor.setPosition(
                                            currentD.getX()
                                                    + currentD.getWidth(),
                                            0);
                                } else {
                                    currentD.move(pushDir, 0);
                                    currentF.move(pushDir, 0);
                                    currentE.move(pushDir, 0);
                                    floor.setPosition(
                                            currentD.getX()
                                                    + currentD.getWidth(),
                                            0);
                                    needsReset = true;
                                }
                            } else {
                                // Reached once x exceeds six units. The landing test does not
                                // clear endPhase, so the sweep below runs every tick until a
                                // gameOver ending clears it.
                                endPhase = true;
                                fastMode = false;
                                landing = false;
                            }
                            if (endPhase) {
                                // The blocks sweep left while rowsD's right edge is beyond six
                                // units plus 4 and pushSpeed is negative, slowing by one each
                                // tick. With a 16 px unit, the stop edge is 100, and from -25 the
                                // blocks travel at most 325 px. When pushSpeed hits 0, the warning
                                // sign shows and the dust sprites hide.
                                if (currentD.getX() + currentD.getWidth() > currentD
                                        .getUnit() * 6
                                        + 4
                                        && pushSpeed < 0) {
                                    currentD.move(pushSpeed, 0);
                                    currentF.move(pushSpeed, 0);
                                    currentE.move(pushSpeed, 0);
                                    floor.setPosition(
                                            currentD.getX()
                                                    + currentD.getWidth(),
                                            0);
                                    if (pushSpeed < 0) {
                                        pushSpeed++;
                                    }
                                    if (pushSpeed == 0) {
                                        warningSign.setVisible(true);
                                        dustSprite1.setVisible(false);
                                        dustSprite2.setVisible(false);
                                        dustSprite3.setVisible(false);
                                        dustSprite4.setVisible(false);
                                    }
                                }

                                else if (branch < 3
                                        && pushSpeed == 0) {
                                    // branch 1 or 2 with the sweep finished: ended is set. With
                                    // gameOver, the warning hides, dust plays and pushSpeed is
                                    // reloaded, but endPhase stays set and done is unchanged, so
                                    // scrolling does not restart here.
                                    ended = true;
                                    if (gameOver) {
                                        warningSign.setVisible(false);
                                        readyFlag = true;
                                        dustActive = true;
                                        if (variant == 1
                                                || variant == 2) {
                                            pushSpeed = -18;
                                        } else {
                                            pushSpeed = -25;
                                        }
                                    }
                                } else if (branch > 3
                                        && pushSpeed == 0) {
                                    // branch 4 to 7: as above, but with gameOver done becomes true
                                    // and endPhase clears, so scrolling resumes at the end of this
                                    // tick.
                                    ended = true;
                                    if (gameOver) {
                                        warningSign.setVisible(false);
                                        done = true;
                                        endPhase = false;
                                        readyFlag = true;
                                        dustActive = true;
                                        if (variant == 1
                                                || variant == 2) {
                                            pushSpeed = -18;
                                        } else {
                                            pushSpeed = -25;
                                        }
                                    }
                                } else {
                                    // Reached for branch 3 once pushSpeed is 0, and for any branch
                                    // when the edge is reached while pushSpeed is still negative.
                                    // Unless warningActive is set, the four dust sprites show in a
                                    // column at x 35, at y 0, 80, 160 and 240. The gameOver reset
                                    // then matches branches 4 to 7.
                                    ended = true;
                                    if (!warningActive) {
                                        dustSprite1.setVisible(true);
                                        dustSprite1.setPosition(35, 0);
                                        dustSprite2.setVisible(true);
                                        dustSprite2.setPosition(35, 80);
                                        dustSprite3.setVisible(true);
                                        dustSprite3.setPosition(35, 160);
                                        dustSprite4.setVisible(true);
                                        dustSprite4.setPosition(35, 240);
                                    }

                                    if (gameOver) {
                                        warningSign.setVisible(false);
                                        done = true;
                                        endPhase = false;
                                        readyFlag = true;
                                        dustActive = true;
                                        if (variant == 1
                                                || variant == 2) {
                                            pushSpeed = -18;
                                        } else {
                                            pushSpeed = -25;
                                        }
                                    }
                                }
                            }
                        }

                        // While scrolling, a first rowsD block left of x 0 slides back right 7 px
                        // a tick, dragging rowsF, rowsE and the floor with it. This also clears
                        // ended and gameOver, and warningActive follows the current variant: on
                        // for 1 or 2.
                        if (scrolling) {
                            Block D = (Block) rowsD.elementAt(0);
                            Block F = (Block) rowsF.elementAt(0);
                            Block E = (Block) rowsE.elementAt(0);

                            if (D.getX() < 0) {

                                ended = false;
                                gameOver = false;

                                D.move(7, 0);
                                F.move(7, 0);
                                E.move(7, 0);
                                floor.setPosition(
                                        D.getX() + D.getWidth(),
                                        floor.getY());
                                if (variant == 1
                                        || variant == 2) {
                                    warningActive = true;
                                } else {
                                    warningActive = false;
                                }
                            }

                        }

                        // From here on, this tick's rowsE, rowsF and bonus handling, and the score
                        // timer, use the new value.
                        scrolling = done;
                        // The box is the full sprite in anim state 1; otherwise it is inset 10 px
                        // from the top and trimmed by 10 and 20 px.
                        if (ant.getAnimState() == 1) {
                            ant.setBounds(0, 0,
                                    ant.getWidth(),
                                    ant.getHeight());
                        } else {
                            ant.setBounds(0, 10,
                                    ant.getWidth() - 10,
                                    ant.getHeight() - 20);
                        }
                        // A rowsE hit without rowsC contact stops the ant and knocks it 20 px
                        // left. A hit while on rowsC with scrolling stopped switches to a
                        // two-frame sheet, starts endSequence and fills eyes. Only that second
                        // case ends the loop.
                        for (int y = 0; y < rowsE.size(); y++) {
                            Block obj = (Block) rowsE.elementAt(y);
                            if (ant.collides(obj, false)) {
                                if (!hitCeiling) {
                                    ant.halt(0);
                                    ant.move(-20, 0);
                                } else if (!scrolling) {
                                    ant.setImage(
                                            "/res/game/level1/ol.png",
                                            ImageCache.getInstance()
                                                    .getImage(
                                                            "/res/game/level1/ol.png")
                                                    .getWidth(),
                                            ImageCache.getInstance()
                                                    .getImage(
                                                            "/res/game/level1/ol.png")
                                                    .getHeight() / 2);
                                    ant.setFrames(new int[] { 0, 1 });
                                    endSequence = true;
                                    while (eyes.size() < 100) {
                                        eyes
                                                .addElement(new Particle(
                                                        ant.getX() + 5,
                                                        ant.getY() + 24,
                                                        0x3EEADC, random
                                                                .nextInt(5) + 2,
                                                        random.nextInt(4) + 2));
                                        // draws a value that is not used
                                        random.nextInt(15);
                                        ((Particle) eyes.lastElement()).depth = random
                                                .nextInt(20) - 10;
                                        ((Particle) eyes.lastElement())
                                                .setSpeed(random
                                                        .nextInt(13) + 6);
                                        eyes
                                                .addElement(new Particle(
                                                        ant.getX(),
                                                        ant.getY() - 5,
                                                        0x3EEADC, random
                                                                .nextInt(5) + 2,
                                                        random.nextInt(4) + 2,
                                                        "/res/game/level1/goz.png"));
                                        eyes
                                                .addElement(new Particle(
                                                        ant.getX(),
                                                        ant.getY() + 12,
                                                        0x3EEADC, random
                                                                .nextInt(5) + 2,
                                                        random.nextInt(4) + 2,
                                                        "/res/game/level1/goz.png"));

                                    }
                                    break;
                                }

                            }
                        }

                    } else {
                        // Reached when endSequence was set earlier in this tick; scrolling turns
                        // off, which stops the score timer and the scroll-driven moves.
                        scrolling = false;
                    }
                    // The full sprite box is used for the rowsF and bonus tests. The first rowsF
                    // hit puts the ant back to antY and carries it with the scroll.
                    ant.setBounds(0, 0, ant.getWidth(),
                            ant.getHeight());
                    for (int y = 0; y < rowsF.size(); y++) {
                        Block obj = (Block) rowsF.elementAt(y);
                        if (ant.collides(obj, false)) {
                            ant.setPosition(ant.getX(),
                                    antY);
                            if (scrolling) {
                                ant.move(0, -scrollSpeed);
                            }
                            break;
                        }
                    }



                    for (int y = 0; y < bonuses.size(); y++) {
                        Bonus b = (Bonus) bonuses.elementAt(y);
                        if (ant.collides(b, false)) {
                            b.setVisible(false);
                            // points may be negative, and the clamp keeps a pickup from taking the
                            // score below 0. For example, score 3 with points -5 gives 0.
                            score += b.points;
                            if (score < 0) {
                                score = 0;
                            }
                            // A kind 5 bonus flashes red, shows an active cell and removes one
                            // life. Lives start at 5, so the fifth such bonus ends the run.
                            // The break on that last one leaves the bonus in the list, inactive.
                            if (b.kind == 5) {
                                flashRed = true;

                                cells.addElement(new Cell(b.getX(),
                                        b.getY(), b.points, true));
                                lives
                                        .removeElement(lives.lastElement());

                                if (lives.size() == 0) {
                                    dying = true;
                                    endSequence = true;
                                    while (eyes.size() < 100) {
                                        eyes
                                                .addElement(new Particle(
                                                        ant.getX() + 5,
                                                        ant.getY() + 24,
                                                        0x3EEADC, random
                                                                .nextInt(5) + 2,
                                                        random.nextInt(4) + 2));
                                        // draws a value that is not used
                                        random.nextInt(15);
                                        ((Particle) eyes.lastElement()).depth = random
                                                .nextInt(20) - 10;
                                        ((Particle) eyes.lastElement())
                                                .setSpeed(random
                                                        .nextInt(13) + 6);
                                        eyes
                                                .addElement(new Particle(
                                                        ant.getX(),
                                                        ant.getY() - 5,
                                                        0x3EEADC, random
                                                                .nextInt(5) + 2,
                                                        random.nextInt(4) + 2,
                                                        "/res/game/level1/goz.png"));
                                        eyes
                                                .addElement(new Particle(
                                                        ant.getX(),
                                                        ant.getY() + 12,
                                                        0x3EEADC, random
                                                                .nextInt(5) + 2,
                                                        random.nextInt(4) + 2,
                                                        "/res/game/level1/goz.png"));

                                    }
                                    break;
                                }
                            } else {

                                // Any other kind leaves an inactive label at the bonus position.
                                cells
                                        .addElement(new Cell(b.getX(),
                                                b.getY(), b.points, false));
                            }

                            bonuses.removeElementAt(y);
                        }
                    }
                    // Walks backwards so that removing index j does not shift entries still to be
                    // visited. It removes j from all six lists to keep them aligned.
                    for (int j = rowsA.size() - 1; j >= 0; j--) {
                        Block b = (Block) rowsA.elementAt(j);
                        if (b.getY() + b.getHeight() <= 0) {
                            rowsA.removeElementAt(j);
                            rowsB.removeElementAt(j);
                            rowsC.removeElementAt(j);
                            rowsD.removeElementAt(j);
                            rowsF.removeElementAt(j);
                            rowsE.removeElementAt(j);
                        }
                    }


                    // The second set's rowsD, rowsF and rowsE blocks are right-aligned with the
                    // first rowsD block. With d1 at x -40 and 200 px wide, a 180 px d2 goes to -40
                    // + 200 - 180 = -20, so the next set follows the first set's sideways moves.
                    if (rowsD.size() > 1) {
                        Block d1 = (Block) rowsD.elementAt(0);
                        Block d2 = (Block) rowsD.elementAt(1);
                        Block f2 = (Block) rowsF.elementAt(1);
                        Block e2 = (Block) rowsE.elementAt(1);

                        d2.setPosition(
                                d1.getX() - d2.getWidth() + d1.getWidth(),
                                d2.getY());
                        f2.setPosition(
                                d1.getX() - f2.getWidth() + d1.getWidth(),
                                f2.getY());
                        e2.setPosition(
                                d1.getX() - e2.getWidth() + d1.getWidth(),
                                e2.getY());
                    }
                } else {
                    // End sequence: every fourth frame, the ant is unlocked if its live state is
                    // 1; otherwise its animation steps.
                    if (frame % 4 == 0) {
                        if (ant.getLiveState() == 1) {
                            ant.setLocked(false);
                        }

                        else {
                            ant.advance();
                        }

                    }
                    // Each eyes particle moves vertically by its depth on every tick, on top of
                    // its own update. It is removed once it is more than a screen width left of
                    // the edge.
                    for (int y = 0; y < eyes.size(); y++) {
                        Particle obj2 = (Particle) eyes.elementAt(y);
                        obj2.y = obj2.y + obj2.depth;
                        obj2.update();

                        if (obj2.x < -ScreenInfo.getInstance().getWidth()) {
                            eyes.removeElementAt(y);
                        }

                    }
                    // The same dust stepping as in normal play, so a started dust cycle still
                    // finishes.
                    if (dustActive) {
                        if (frame % 10 == 0) {
                            if (dustSprite1.getPhase() != 2) {
                                dustSprite1.advance();
                                dustSprite2.advance();
                                dustSprite3.advance();
                                dustSprite4.advance();

                            } else {
                                dustSprite1.setVisible(false);
                                dustSprite2.setVisible(false);
                                dustSprite3.setVisible(false);
                                dustSprite4.setVisible(false);
                                dustActive = false;
                                dustSprite1.setPhase(0);
                                dustSprite2.setPhase(0);
                                dustSprite3.setPhase(0);
                                dustSprite4.setPhase(0);
                            }
                        }
                    }
                    // Reads index 0 of rowsD, rowsF and rowsE, which must be non-empty here. The
                    // blocks keep moving by the current pushSpeed, which this path does not
                    // change, until rowsD's right edge is within six units plus 4, or until dying
                    // or offScreen is set. Then reachedEnd and ended latch.
                    Block D = (Block) rowsD.elementAt(0);
                    Block F = (Block) rowsF.elementAt(0);
                    Block E = (Block) rowsE.elementAt(0);
                    if (D.getX() + D.getWidth() > D.getUnit() * 6
                            + 4 && !reachedEnd && !dying && !offScreen) {
                        D.move(pushSpeed, 0);
                        F.move(pushSpeed, 0);
                        E.move(pushSpeed, 0);
                        floor.setPosition(D.getX() + D.getWidth(), 0);
                    } else {
                        reachedEnd = true;
                        ended = true;
                    }
                    // With reachedEnd set and rowsD left of 0, a gameOver slides the blocks back
                    // right 7 px a tick. In every other case, the scores of levels 0 to 7 are
                    // reset and saved, level 8 saves the current score, and gameOver opens the
                    // gameoverscreen menu. This runs on every such tick, including ticks before
                    // reachedEnd is set.
                    if (D.getX() < 0 && reachedEnd) {
                        if (gameOver) {

                            D.move(7, 0);
                            F.move(7, 0);
                            E.move(7, 0);
                            floor.setPosition(D.getX() + D.getWidth(),
                                    floor.getY());
                        }
                    } else {

                        GameState.getInstance().getLevel(0).setScore(0);
                        GameState.getInstance().getLevel(0).save();


                        GameState.getInstance().getLevel(1).setScore(0);
                        GameState.getInstance().getLevel(1).save();


                        GameState.getInstance().getLevel(2).setScore(0);
                        GameState.getInstance().getLevel(2).save();


                        GameState.getInstance().getLevel(3).setScore(0);
                        GameState.getInstance().getLevel(3).save();


                        GameState.getInstance().getLevel(4).setScore(0);
                        GameState.getInstance().getLevel(4).save();


                        GameState.getInstance().getLevel(5).setScore(0);
                        GameState.getInstance().getLevel(5).save();


                        GameState.getInstance().getLevel(6).setScore(0);
                        GameState.getInstance().getLevel(6).save();


                        GameState.getInstance().getLevel(7).setScore(0);
                        GameState.getInstance().getLevel(7).save();


                        GameState.getInstance().getLevel(8).setScore(score);
                        GameState.getInstance().getLevel(8).save();
                        if (gameOver) {
                            new ActionCommand(this, "OPENMENU",
                                    "gameoverscreen").execute();
                        }
                    }




                    // The same right alignment of the second row set as in normal play.
                    if (rowsD.size() > 1) {
                        Block d1 = (Block) rowsD.elementAt(0);
                        Block d2 = (Block) rowsD.elementAt(1);
                        Block f2 = (Block) rowsF.elementAt(1);
                        Block e2 = (Block) rowsE.elementAt(1);

                        d2.setPosition(
                                d1.getX() - d2.getWidth() + d1.getWidth(),
                                d2.getY());
                        f2.setPosition(
                                d1.getX() - f2.getWidth() + d1.getWidth(),
                                f2.getY());
                        e2.setPosition(
                                d1.getX() - e2.getWidth() + d1.getWidth(),
                                e2.getY());
                    }

                    // The particle pools keep being refilled during the end sequence.
                    updateParticles();
                }
                // Two points per 30 frames of scrolling, so 300 scrolling frames add 20. Scrolling
                // is turned off in the tick that sets endSequence.
                if (frame % 30 == 0) {
                    if (scrolling) {
                        score += 2;
                    }

                }
                // Counted only for loaded level 8 ticks.
                frame++;
            }
        }

    }

    /**
     * Keeps dust at 20 particles and smoke at 40. New dust starts at (120, 180) and new smoke at
     * (30, 10). Dust is removed once either coordinate is negative. Smoke is removed once y
     * exceeds three screen widths or x exceeds four screen heights; on 240 by 320 that means y
     * over 720 or x over 1280.
     */
    private void updateParticles() {
        while (dust.size() < 20) {
            dust.addElement(new Particle(120, 180, 0x999999));
        }
        while (smoke.size() < 40) {
            smoke.addElement(new Particle(30, 10, 0x999999));
        }
        for (int y = 0; y < dust.size(); y++) {
            Particle obj = (Particle) dust.elementAt(y);
            if (obj.x < 0 || obj.y < 0) {
                dust.removeElementAt(y);
            }
        }
        for (int y = 0; y < smoke.size(); y++) {
            Particle obj = (Particle) smoke.elementAt(y);
            if (obj.y > ScreenInfo.getInstance().getWidth() * 3
                    || obj.x > ScreenInfo.getInstance().getHeight() << 2) {
                smoke.removeElementAt(y);
            }
        }
    }

    /**
     * Levels 0 to 7 load story images s1 to s8 and start a task that repeats every second from
     * the start. Level 8 builds the playfield from scratch.
     */
    public final void levelChanged(int level) {
        // Each story level pairs its picture with its own task class, each given this screen. The
        // new Timer replaces the reference held in storyTimer.
        switch (level) {
        case 0:
            storyImage = new Drawable("/res/story/s1.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvanceHoldTask(this), 0, 1000);
            break;
        case 1:
            storyImage = new Drawable("/res/story/s2.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvancePollTask(this), 0, 1000);
            break;
        case 2:
            storyImage = new Drawable("/res/story/s3.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvanceWaitTask(this), 0, 1000);
            break;
        case 3:
            storyImage = new Drawable("/res/story/s4.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvanceDelayTask(this), 0, 1000);
            break;
        case 4:
            storyImage = new Drawable("/res/story/s5.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvanceCountdownTask(this), 0, 1000);
            break;

        case 5:
            storyImage = new Drawable("/res/story/s6.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvanceTask(this), 0, 1000);
            break;
        case 6:
            storyImage = new Drawable("/res/story/s7.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvanceTimeoutTask(this), 0, 1000);
            break;
        case 7:
            storyImage = new Drawable("/res/story/s8.jpg");
            storyTimer = new Timer();
            storyTimer.schedule(new LevelAdvanceLongTask(this), 0, 1000);
            break;

        case 8:
            // loaded goes false first, so update and paint skip the playfield while the fields
            // below are replaced.
            loaded = false;
            // A new ant and block factory are created each time level 8 is entered.
            ant = new Ant();
            props = new ObstacleFactory();
            floor = new Drawable("/res/game/level1/bot.png");
            // The floor starts just off the right edge; later it is pinned to the right edge of
            // the first rowsD block.
            floor.setPosition(ScreenInfo.getInstance().getWidth(), 0);
            // Each background gets a second copy one screen lower, which the wrap in update needs
            // to keep the screen covered.
            bgNear = new Drawable("/res/game/level1/fon2.png");
            bgNear.setPosition(0, 0);
            bgNear2 = new Drawable("/res/game/level1/fon2.png");
            bgNear2.setPosition(0, ScreenInfo.getInstance().getHeight());
            bgFar = new Drawable("/res/game/level1/fon.png");
            bgFar.setPosition(0, 0);
            bgFar2 = new Drawable("/res/game/level1/fon.png");
            bgFar2.setPosition(0, ScreenInfo.getInstance().getHeight());

            warningSign = new Drawable("/res/game/level1/hoynk.png");
            warningSign.setVisible(false);
            // Frame width is a third of the image width, matching the three phases that update
            // steps through before hiding the sprites.
            dustSprite1 = new Sprite("/res/game/level1/toz.png",
                    ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getWidth()
                            / 3, ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getHeight());
            dustSprite1.setVisible(false);
            dustSprite2 = new Sprite("/res/game/level1/toz.png",
                    ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getWidth()
                            / 3, ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getHeight());
            dustSprite2.setVisible(false);
            dustSprite3 = new Sprite("/res/game/level1/toz.png",
                    ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getWidth()
                            / 3, ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getHeight());
            dustSprite3.setVisible(false);
            dustSprite4 = new Sprite("/res/game/level1/toz.png",
                    ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getWidth()
                            / 3, ImageCache.getInstance()
                            .getImage("/res/game/level1/toz.png").getHeight());
            dustSprite4.setVisible(false);

            pipeA = new Sprite("/res/game/level1/boru.png");
            // The decorations start below the screen at one, five, six and eight screen heights.
            // At the slowest rise of 3 px a tick, cloudA at y 1600 on a 320 px screen needs (1600
            // - 320) / 3, about 427 ticks, to enter view.
            pipeA.setPosition(0, ScreenInfo.getInstance().getHeight());
            cloudA = new Sprite("/res/game/level1/kok.png");
            cloudA.setPosition(ScreenInfo.getInstance().getWidth()
                    - cloudA.getWidth(), ScreenInfo.getInstance().getHeight()
                    * 5);
            cloudB = new Sprite("/res/game/level1/kok2.png");
            cloudB.setPosition(ScreenInfo.getInstance().getWidth()
                    - cloudB.getWidth(), ScreenInfo.getInstance().getHeight()
                    * 6);
            pipeB = new Sprite("/res/game/level1/boru2.png");
            pipeB.setPosition(0, ScreenInfo.getInstance().getHeight() << 3);





            // Fresh lists drop the rows, hazards, particles, bonuses, labels and lives of an
            // earlier run.
            rowsA = new Vector();
            rowsB = new Vector();
            rowsC = new Vector();
            rowsD = new Vector();
            rowsF = new Vector();
            rowsE = new Vector();
            hazardsA = new Vector();
            hazardsB = new Vector();
            hazardsC = new Vector();
            hazardsD = new Vector();
            dust = new Vector();
            smoke = new Vector();
            eyes = new Vector();

            bonuses = new Vector();
            cells = new Vector();
            lives = new Vector();
            // Five lives, stacked at x 3 and 14 px apart from the bottom up. With a 320 px
            // screen and 10 px icons, y is 310, 296, 282, 268 and 254.
            while (lives.size() < 5) {
                lives.addElement(new Pointer());
            }
            for (int y = 0; y < lives.size(); y++) {
                Pointer obj = (Pointer) lives.elementAt(y);
                obj.setPosition(
                        3,
                        ScreenInfo.getInstance().getHeight() - obj.getHeight()
                                - (y * 14));
            }


            // One block per row list, using the first sprite of each pair, so the lists start
            // aligned at size 1.
            rowsA.addElement(props.spriteA());
            rowsC.addElement(props.spriteC());
            rowsB.addElement(props.spriteE());
            rowsD.addElement(props.spriteG());
            rowsE.addElement(props.spriteI());
            rowsF.addElement(props.spriteK());




            // frame restarts at 0, so the modulo schedules start in step.
            frame = 0;
            secondTimer = new Timer();
            readyTimer = new Timer();
            flagTimer = new Timer();
            clearTimer = new Timer();
            // Three tasks start at once and repeat every 1000 ms. The ready task's period is drawn
            // once here, from 250 to 1049 ms. All four timers are registered with TimerRegistry.
            secondTimer.schedule(new RandomDelayTask(this), 0, 1000);
            clearTimer.schedule(new PendingClearTask(this), 0, 1000);
            readyTimer.schedule(new PendingReadyTask(this), 0, random
                    .nextInt(800) + 250);
            flagTimer.schedule(new PendingFlagTask(this), 0, 1000);
            TimerRegistry.getInstance().register(secondTimer);
            TimerRegistry.getInstance().register(readyTimer);
            TimerRegistry.getInstance().register(flagTimer);
            TimerRegistry.getInstance().register(clearTimer);

            // Sets tick and paint durations of 40 on the framework screen.
            setTickDuration(40);
            setPaintDuration(40);
            // The sound is preloaded and started here, and update restarts it whenever it stops.
            SoundManager.getInstance().preload("/res/framework/sounds/menu.mid");
            SoundManager.getInstance().play("/res/framework/sounds/menu.mid");

            // If the cache is not loaded at this point, loaded stays false and level 8 neither
            // draws nor updates.
            if (ImageCache.getInstance().isLoaded()) {
                loaded = true;
            }
            break;

        default:
        }
    }


}
