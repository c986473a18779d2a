/*
 * Runs a tile-based puzzle level in which grandmother and scout figures walk a map and turn when
 * they touch direction arrows the player has placed. Level 0 shows a level-select list instead.
 * levelChanged hands control either to the selector or to init, which rebuilds the shared static
 * vectors, the tiled map and the layer manager from the per-level tables in iVariables. tick then
 * drives each frame: the camera offset LmX, figure movement after start, arrow turns, the
 * grandmother–scout game-over check, and the win countdown that saves scores and builds the next
 * level. keyPressed edits arrows and the bar cursor, and paint draws the view window, the bar and
 * the arrow counts.
 */
package valroNo;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.GameObjectHolder;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Main gamecanvas of the application. Contains all the game mechanics;
 */
public class MIDPCanvas extends EGameCanvas {

    /**
     * When true, init schedules a fresh one-second timer and zeroes elapsedSeconds. tick sets it
     * false during play, so a restart from the start slot keeps the running clock. The
     * level-advance path sets it true again after clearing TimerHolder.
     */
    private boolean timerNeeded = true;
    /**
     * contains all the layers of the game, Sprites and TiledLayers
     */
    public static EFLayerManager efLm;
    /**
     * Special Sprites of the game
     */
    public static EFTiledLayer efTl, efTlBar;
    /**
     * sprYouWin is built only at win tick 55 on levels below 15 and is painted from tick 60.
     * sprFreeEyes is the free-look marker that the camera follows while freeEyesMode is on.
     */
    public EFSprite sprYouWin, sprFreeEyes, sprPolosa;
    /**
     * Bar cursor. Its x picks the slot that determinateDirection and paint act on: 0 right, 64
     * down, 128 left, 192 up, 256 start.
     */
    private Cursor cursor;
    /**
     * Level list, rebuilt whenever levelChanged receives 0. paint and tick use it while the
     * current level is 0.
     */
    public LevelSelect LevelSelect;
    /**
     * Cleared while levelChanged rebuilds state, so paint and tick do nothing mid-build.
     */
    private boolean active;
    /**
     * gameOver stops the arrow-turn checks in tick once a grandmother meets a scout or the final
     * win is handled. inGame gates game painting and ticking for levels above 0.
     */
    private boolean gameOver, inGame;
    /**
     * True while the player is choosing or placing an arrow. It is toggled by the confirm keys,
     * and by determinateDirection when the chosen slot has no arrows left.
     */
    private boolean directionMode;
    /**
     * Set when confirm is pressed on the start slot; while it is true, tick moves every figure
     * each frame. A second confirm on the start slot clears it and rebuilds the level.
     */
    private boolean resetPending;
    /**
     * While true, keyPressed ignores the arrow keys and tick moves sprFreeEyes from the held key
     * states instead.
     */
    private boolean freeEyesMode;
    /**
     * Level number starting at 1; every level table in iVariables is read at index iLevel - 1.
     */
    public static int iLevel = 1;
    /**
     * Horizontal offset of the view window into the map, shared with the static scroll helper.
     */
    public static int LmX;
    /**
     * These hold the most recently created figures. The addXDirection methods read lastGrandMam's
     * size for arrow collision boxes, and setPositionInStart plus the win and game-over paths use
     * lastScout.
     */
    private Person lastGrandMam;
    private Person lastScout;
    /**
     * Figures by kind; the win countdown starts once vecGrandMam is empty.
     */
    public static Vector vecGrandMam;
    public static Vector vecScoute;
    /**
     * All arrows in the order right, down, left, up, as merged by addMainVec; only the
     * arrow-overlap check iterates it.
     */
    public static Vector vecDirection;
    /**
     * Arrows per kind. disableActiveElemInVector and collizedWithDirection tell the kinds apart by
     * comparing a vector reference against these fields.
     */
    public static Vector vecDirectUp;
    public static Vector vecDirectDown;
    public static Vector vecDirectLeft;
    public static Vector vecDirectRight;
    /**
     * Screen size, captured in init from ResolutionHandler; the view window and all centring math
     * use it.
     */
    public static int iDispWidth;
    public static int iDispHeight;
    /**
     * Last arrow created; setPositionDirection sizes collision boxes from it.
     */
    private SpriteDirection lastDirection;
    /**
     * Set by activeElemInVector when an arrow is taken out, and cleared by
     * disableActiveElemInVector when that arrow is confirmed.
     */
    public boolean arrowUnconfirmed;
    /**
     * Set at win tick 55 on level 15. The next tick saves the score and opens the win screen, then
     * clears it.
     */
    public boolean bYouWin;
    /**
     * Arrows left per kind. They start from the level tables and drop by one when an arrow is
     * confirmed; paint shows them beside each slot.
     */
    private int countUp, countDown, countLeft, countRight;
    /**
     * Cached result of sCore; it is kept unchanged when the level falls outside every scoring
     * band.
     */
    private int score;
    /**
     * Ticks before the confirm keys respond again; set to 30 and counted down at the end of each
     * tick.
     */
    private int keyCooldown;
    /**
     * Ticks since vecGrandMam emptied; reset by init.
     */
    private int winTimer;
    /**
     * Animated-tile indices returned by createAnimatedTile for base tiles 11, 18, 17 and 20. The
     * barrier check treats cells holding the negative indices -1 to -4 as blocked.
     */
    public int Anim_Tile_11;
    public int Anim_Tile_18;
    public int Anim_Tile_17, Anim_Tile_20;
    /**
     * Position in iVariables.seqAnimationPit for the pit animation.
     */
    public int indexAnim;
    /**
     * Pixels the free-look marker and the camera move per tick.
     */
    public int speedFreeEyes = 5;
    /**
     * Second counter; registered with TimerHolder so the level-advance path can stop it through
     * clearAll.
     */
    private Timer timer;
    /**
     * The timer task increments this once per second, starting immediately. init() resets it only
     * when it schedules a new timer.
     */
    private int elapsedSeconds;

    /**
     * Level 0 shows the selector and leaves play. A negative value changes nothing.
     */
    public void levelChanged(int newLevel) {
        if (newLevel == 0) {
            active = false;
            LevelSelect = new LevelSelect();
            active = true;
            inGame = false;
        }
        // active and inGame stay false until init returns, so tick and paint skip the half-built
        // level. iLevel is taken from LevelHolder, not from newLevel.
        if (newLevel > 0) {
            inGame = false;
            active = false;
            iLevel = LevelHolder.getInstance().getCurrentLevel();
            init();
            active = true;
            inGame = true;
        }
    }

    /**
     * Builds a level from the iVariables tables for iLevel. Grandmothers must be added before any
     * arrow, because arrow collision boxes use lastGrandMam's size. The arrow vectors must be
     * filled before addMainVec merges them. Calling this again resets the level in place, which is
     * how the start slot restarts play.
     */
    public void init() {
        // Empties the framework's object registry and clears the barrier flag, so nothing carries
        // over from a previous build.
        GameObjectHolder.getInstance().clearAll();
        ControllerColision.getInstance().setCollision(false);

        directionMode = false;
        resetPending = false;
        arrowUnconfirmed = false;
        freeEyesMode = false;
        gameOver = false;

        iDispWidth = ResolutionHandler.getInstance().getCurrentWidth();
        iDispHeight = ResolutionHandler.getInstance().getCurrentHeight();

        vecGrandMam = new Vector();
        vecScoute = new Vector();
        vecDirectDown = new Vector();
        vecDirectUp = new Vector();
        vecDirectLeft = new Vector();
        vecDirectRight = new Vector();
        vecDirection = new Vector();
        keyCooldown = 0;
        winTimer = 0;
        // LmX is zeroed before sprFreeEyes is placed, so the marker starts at screen centre. On a
        // 240x320 screen that is (120, 160).
        LmX = 0;
        score = 0;
        efLm = new EFLayerManager();


        // Cursor starts at x 0, the right-arrow slot, in the bottom 30-pixel bar row.
        cursor = new Cursor("/res/framework/images/gameImages/cursor.png", 64, 30);
        sprFreeEyes = new EFSprite("/res/framework/images/gameImages/cursorFree.png", 13, 15);

        sprFreeEyes.setVisible(false);
        sprFreeEyes.setPosition(LmX + iDispWidth / 2, iDispHeight / 2);
        // Tiles are 30x30, the same size as figures and arrows, so a pixel position divided by 30
        // gives its cell.
        efTl = new EFTiledLayer(10, 8, "/res/framework/images/gameImages/location.png", 30, 30);
        cursor.setPosition(0, getHeight() - 30);

        // createAnimatedTile returns negative indices. These four share one animation, which
        // animationTileLayer drives.
        Anim_Tile_11 = efTl.createAnimatedTile(11);
        Anim_Tile_18 = efTl.createAnimatedTile(18);
        Anim_Tile_17 = efTl.createAnimatedTile(17);
        Anim_Tile_20 = efTl.createAnimatedTile(20);



        // Registers the shared objects with GameObjectHolder, which clearAll emptied above.
        GameObjectHolder.getInstance().addGameObject(cursor);
        GameObjectHolder.getInstance().addGameObject(sprFreeEyes);
        GameObjectHolder.getInstance().addGameObject(sprYouWin);
        GameObjectHolder.getInstance().addGameObject(efTl);

        // The counts are zero-based lookups, so iLevel must be at least 1 and within the table
        // length.
        countUp = iVariables.LEVEL_UP_DIRECT_SIZE[iLevel - 1];
        countDown = iVariables.LEVEL_DOWN_DIRECT_SIZE[iLevel - 1];
        countLeft = iVariables.LEVEL_LEFT_DIRECT_SIZE[iLevel - 1];
        countRight = iVariables.LEVEL_RIGHT_DIRECT_SIZE[iLevel - 1];

        // Each entry is {column, row, direction}, and multiplying by 30 turns cells into pixels.
        // An entry {3, 2, d} places a figure at (90, 60).
        for (int i = 0; i < iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1].length; i++) {
            addGrandMam(iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1][i][0] * 30, iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1][i][1] * 30, iVariables.LEVEL_POSITION_GRANDMAM[iLevel - 1][i][2]);
        }

        for (int i = 0; i < iVariables.LEVEL_POSITION_SCOUNT[iLevel - 1].length; i++) {
            addScout(iVariables.LEVEL_POSITION_SCOUNT[iLevel - 1][i][0] * 30, iVariables.LEVEL_POSITION_SCOUNT[iLevel - 1][i][1] * 30, iVariables.LEVEL_POSITION_SCOUNT[iLevel - 1][i][2]);
        }

        // Arrows are created hidden and inactive, one per allowed use; activeElemInVector later
        // picks the first hidden one.
        for (int i = 0; i < iVariables.LEVEL_UP_DIRECT_SIZE[iLevel - 1]; i++) {
            addUpDirection();
        }

        for (int i = 0; i < iVariables.LEVEL_DOWN_DIRECT_SIZE[iLevel - 1]; i++) {
            addDownDirection();
        }

        for (int i = 0; i < iVariables.LEVEL_RIGHT_DIRECT_SIZE[iLevel - 1]; i++) {
            addRightDirection();
        }

        for (int i = 0; i < iVariables.LEVEL_LEFT_DIRECT_SIZE[iLevel - 1]; i++) {
            addLeftDirection();
        }

        efLm.append(sprFreeEyes);

        // vecDirection receives the same objects in the order right, down, left, up.
        addMainVec(vecDirectRight);
        addMainVec(vecDirectDown);
        addMainVec(vecDirectLeft);
        addMainVec(vecDirectUp);

        // Table rows index i and columns index j, so setCell takes (column, row). A cell whose
        // base tile is 11, 18, 17 or 20 is overwritten with the matching animated index.
        for (int i = 0; i < iVariables.arr_Bgr_All[iLevel - 1].length; i++) {
            for (int j = 0; j < iVariables.arr_Bgr_All[iLevel - 1][i].length; j++) {
                efTl.setCell(j, i, iVariables.arr_Bgr_All[iLevel - 1][i][j]);

                if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 11) {
                    efTl.setCell(j, i, Anim_Tile_11);
                }
                if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 18) {
                    efTl.setCell(j, i, Anim_Tile_18);
                }
                if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 17) {
                    efTl.setCell(j, i, Anim_Tile_17);
                }
                if (iVariables.arr_Bgr_All[iLevel - 1][i][j] == 20) {
                    efTl.setCell(j, i, Anim_Tile_20);
                }
            }
        }

        efLm.append(efTl);

        // The count is zeroed before scheduling so the new timer starts from 0. TimerHolder keeps
        // the timer so that clearAll can cancel it on level advance.
        if (this.timerNeeded == true) {
            this.timer = new Timer();
            TimerHolder.getInstance().addTimer(timer);
            elapsedSeconds = 0;
            // counts elapsed seconds, used by the score
            this.timer.schedule(new TimerTask() {

                public void run() {
                    elapsedSeconds++;
                }
            }, 0, 1000);
        }

    }

    /**
     * Creates a 30x30 grandmother at pixel (x, y) facing dir, picks the walking frame sequence
     * that matches dir, and registers it in vecGrandMam, the layer manager and GameObjectHolder. A
     * dir matching none of the four constants leaves the default frame sequence.
     */
    public void addGrandMam(int x, int y, int dir) {
        lastGrandMam = new Person("/res/framework/images/gameImages/grandMother.png", 30, 30);
        lastGrandMam.setPosition(x, y);
        lastGrandMam.direction = dir;
        if (dir == lastGrandMam.left) {
            lastGrandMam.setFrameSequence(iVariables.seqLeftMOve);
        }
        if (dir == lastGrandMam.right) {
            lastGrandMam.setFrameSequence(iVariables.seqRightMOve);
        }
        if (dir == lastGrandMam.up) {
            lastGrandMam.setFrameSequence(iVariables.seqUpMOve);
        }
        if (dir == lastGrandMam.down) {
            lastGrandMam.setFrameSequence(iVariables.seqDownMOve);
        }

        vecGrandMam.addElement(lastGrandMam);
        efLm.append(lastGrandMam);
        GameObjectHolder.getInstance().addGameObject(lastGrandMam);
    }

    /**
     * Same steps as addGrandMam, but with the scout image and vecScoute. lastScout then supplies
     * the direction constants that setPositionInStart compares against.
     */
    public void addScout(int x, int y, int dir) {
        lastScout = new Person("/res/framework/images/gameImages/scoute.png", 30, 30);
        lastScout.setPosition(x, y);
        lastScout.direction = dir;
        if (dir == lastScout.left) {
            lastScout.setFrameSequence(iVariables.seqLeftMOve);
        }
        if (dir == lastScout.right) {
            lastScout.setFrameSequence(iVariables.seqRightMOve);
        }
        if (dir == lastScout.up) {
            lastScout.setFrameSequence(iVariables.seqUpMOve);
        }
        if (dir == lastScout.down) {
            lastScout.setFrameSequence(iVariables.seqDownMOve);
        }

        vecScoute.addElement(lastScout);
        efLm.append(lastScout);
        GameObjectHolder.getInstance().addGameObject(lastScout);
    }

    /**
     * Puts every figure in the vector at one pixel spot, facing direction, stopped and visible,
     * with the matching frame sequence. The direction constants are read from lastScout, so at
     * least one scout must exist.
     */
    public void setPositionInStart(Vector arrayScoutAndGrandMam, int X, int Y, int direction) {
        for (int i = 0; i < arrayScoutAndGrandMam.size(); i++) {
            Person person = ((Person) arrayScoutAndGrandMam.elementAt(i));
            person.setPosition(X, Y);
            person.direction = direction;
            person.setPersonMoving(false);
            person.setVisible(true);
            if (direction == lastScout.left) {
                person.setFrameSequence(iVariables.seqLeftMOve);
            }
            if (direction == lastScout.right) {
                person.setFrameSequence(iVariables.seqRightMOve);
            }
            if (direction == lastScout.up) {
                person.setFrameSequence(iVariables.seqUpMOve);
            }
            if (direction == lastScout.down) {
                person.setFrameSequence(iVariables.seqDownMOve);
            }
        }
    }

    /**
     * Hides every arrow and gives each a 2x2 collision box at the centre of lastDirection's frame,
     * which is (14, 14) for a 30x30 frame. It needs at least one arrow already created.
     */
    public void setPositionDirection() {
        for (int i = 0; i < vecDirection.size(); i++) {
            SpriteDirection spriteDirection = ((SpriteDirection) vecDirection.elementAt(i));
            spriteDirection.sprDirection.defineCollisionRectangle(lastDirection.sprDirection.getWidth() / 2 - 1, lastDirection.sprDirection.getHeight() / 2 - 1, 2, 2);
            spriteDirection.sprDirection.setVisible(false);
        }
    }

    /**
     * Creates a hidden up arrow with a 2x2 centre collision box sized from lastGrandMam, so a
     * grandmother must already exist, then registers it with the layer manager and
     * GameObjectHolder.
     */
    public void addUpDirection() {
        lastDirection = new SpriteDirection("/res/framework/images/gameImages/up.png", 30, 30);
        lastDirection.sprDirection.defineCollisionRectangle(lastGrandMam.getWidth() / 2 - 1, lastGrandMam.getHeight() / 2 - 1, 2, 2);
        vecDirectUp.addElement(lastDirection);
        lastDirection.sprDirection.setVisible(false);
        efLm.append(lastDirection.sprDirection);
        GameObjectHolder.getInstance().addGameObject(lastDirection.sprDirection);
    }

    /**
     * Appends every element of vec to vecDirection, so both vectors hold the same SpriteDirection
     * objects.
     */
    public void addMainVec(Vector vec) {
        for (int i = 0; i < vec.size(); i++) {
            vecDirection.addElement(vec.elementAt(i));
        }
    }

    /**
     * Reuses the up image. The reference pixel at (15, 15) is the centre of the 30x30 frame, so
     * setTransform turns the arrow about its centre instead of shifting it. TRANS_MIRROR_ROT180
     * flips it to point down.
     */
    public void addDownDirection() {
        lastDirection = new SpriteDirection("/res/framework/images/gameImages/up.png", 30, 30);
        lastDirection.sprDirection.defineCollisionRectangle(lastGrandMam.getWidth() / 2 - 1, lastGrandMam.getHeight() / 2 - 1, 2, 2);
        lastDirection.sprDirection.defineReferencePixel(15, 15);
        lastDirection.sprDirection.setTransform(Sprite.TRANS_MIRROR_ROT180);
        vecDirectDown.addElement(lastDirection);
        lastDirection.sprDirection.setVisible(false);
        efLm.append(lastDirection.sprDirection);
        GameObjectHolder.getInstance().addGameObject(lastDirection.sprDirection);
    }

    /**
     * Same as addDownDirection; TRANS_MIRROR_ROT270 turns the up image to point left.
     */
    public void addLeftDirection() {
        lastDirection = new SpriteDirection("/res/framework/images/gameImages/up.png", 30, 30);
        lastDirection.sprDirection.defineCollisionRectangle(lastGrandMam.getWidth() / 2 - 1, lastGrandMam.getHeight() / 2 - 1, 2, 2);
        lastDirection.sprDirection.defineReferencePixel(15, 15);
        lastDirection.sprDirection.setTransform(Sprite.TRANS_MIRROR_ROT270);
        vecDirectLeft.addElement(lastDirection);
        lastDirection.sprDirection.setVisible(false);
        efLm.append(lastDirection.sprDirection);
        GameObjectHolder.getInstance().addGameObject(lastDirection.sprDirection);
    }

    /**
     * Same as addDownDirection; TRANS_MIRROR_ROT90 turns the up image to point right.
     */
    public void addRightDirection() {
        lastDirection = new SpriteDirection("/res/framework/images/gameImages/up.png", 30, 30);
        lastDirection.sprDirection.defineCollisionRectangle(lastGrandMam.getWidth() / 2 - 1, lastGrandMam.getHeight() / 2 - 1, 2, 2);
        lastDirection.sprDirection.defineReferencePixel(15, 15);
        lastDirection.sprDirection.setTransform(Sprite.TRANS_MIRROR_ROT90);
        vecDirectRight.addElement(lastDirection);
        lastDirection.sprDirection.setVisible(false);
        efLm.append(lastDirection.sprDirection);
        GameObjectHolder.getInstance().addGameObject(lastDirection.sprDirection);
    }

    /**
     * For each active arrow, nudges LmX 4 pixels toward the offset that centres the arrow, then
     * pins it at either end of the map. On a 240-wide screen, an arrow at x 300 gives target 180,
     * so LmX 100 becomes 104. An arrow at x 120 or less forces LmX to 0, and one within 120 of the
     * map's right edge forces LmX to map width minus 240.
     */
    private static void scrollToDirections(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            SpriteDirection spriteDirection = ((SpriteDirection) vector.elementAt(i));
            if (spriteDirection.getDirectionActivity() == true) {
                if (LmX <= spriteDirection.sprDirection.getX() - iDispWidth / 2) {
                    LmX += 4;
                }
                if (LmX >= spriteDirection.sprDirection.getX() - iDispWidth / 2) {
                    LmX -= 4;
                }
                if (spriteDirection.sprDirection.getX() <= iDispWidth / 2) {
                    LmX = 0;
                }
                if (spriteDirection.sprDirection.getX() >= efTl.getWidth() - iDispWidth / 2) {
                    LmX = efTl.getWidth() - iDispWidth;
                }
            }
        }
    }

    /**
     * Called every tick. While directionMode is on and the slot under the cursor has arrows left,
     * it activates one arrow of that kind. An empty down, left or up slot turns directionMode off
     * instead, and an empty right slot does nothing. On the start slot, directionMode on sets
     * resetPending so figures start moving. Once directionMode is off again with resetPending set,
     * it clears the flag and rebuilds the level through init.
     */
    public void determinateDirection() {
        if (cursor.getX() == 0 && directionMode == true && countRight != 0) {
            activeElemInVector(vecDirectRight);
            return;
        }
        if (cursor.getX() == 64 && directionMode == true) {
            if (countDown != 0) {
                activeElemInVector(vecDirectDown);
                return;
            } else {
                directionMode = !directionMode;
            }
        }
        if (cursor.getX() == 128 && directionMode == true) {
            if (countLeft != 0) {
                activeElemInVector(vecDirectLeft);
                return;
            } else {
                directionMode = !directionMode;
            }
        }
        if (cursor.getX() == 192 && directionMode == true) {
            if (countUp != 0) {
                activeElemInVector(vecDirectUp);
                return;
            } else {
                directionMode = !directionMode;
            }
        }
        if (cursor.getX() == 256) {
            if (directionMode == true) {
                resetPending = true;
                return;
            } else {
                if (resetPending == true) {
                    resetPending = false;
                    if (resetPending == false) {
                        init();
                    }
                }
            }
        }
    }

    /**
     * The score falls with elapsed seconds (elapsedSeconds), and the penalty per second shrinks in
     * higher level bands. Example: level 2 after 50 s gives 5000 - 2000 - 40 = 2960. Level 5 after
     * 100 s gives 5000 - 1000 + 300 = 4300. A level outside 1..15 leaves the previous score in
     * place. The result never drops below 0.
     */
    public int sCore() {

        // Level 3 after 10 s gives 5000 - 400 - 60 = 4540.
        if (iLevel < 4) {
            score = 5000 - elapsedSeconds * 40 - (iLevel * 20);
        }

        if (iLevel < 8 && iLevel > 3) {
            score = 5000 - elapsedSeconds * 10 + (iLevel * 60);
        }

        // Level 10 after 200 s gives 5000 - 1000 + 700 = 4700.
        if (iLevel > 7 && iLevel < 13) {
            score = 5000 - elapsedSeconds * 5 + (iLevel * 70);
        }
        // Level 15 after 300 s gives 5000 - 900 + 1500 = 5600.
        if (iLevel > 12 && iLevel <= 15) {
            score = 5000 - elapsedSeconds * 3 + (iLevel * 100);
        }

        if (score < 0) {
            score = 0;
        }
        return score;
    }

    //Collision
    public void collizedDirectionWithDirection() {
        // Ordered pairs of visible arrows are compared until two overlap. The outcome is left in
        // ControllerColision's blocked flag, which keyPressed reads.
        for (int i = 0; i < vecDirection.size(); i++) {
            SpriteDirection dir1 = ((SpriteDirection) vecDirection.elementAt(i));

            for (int j = 0; j < vecDirection.size(); j++) {
                SpriteDirection dir2 = ((SpriteDirection) vecDirection.elementAt(j));

                // Same-index pairs are skipped, and the test is pixel-level. Each visible pair
                // that does not overlap clears the flag. With fewer than two visible arrows
                // nothing is compared and the flag keeps its earlier value.
                if (i != j) {
                    if (dir1.sprDirection.isVisible() == true && dir2.sprDirection.isVisible() == true) {
                        if (dir1.sprDirection.collidesWith(dir2.sprDirection, true) == true) {
                            ControllerColision.getInstance().setBlockedDirection(true);
                            return;
                        } else {
                            ControllerColision.getInstance().setBlockedDirection(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the barrier flag when an active, visible arrow overlaps a grandmother or scout by
     * rectangle (not pixels), or sits on a cell of tile 14 or of an animated index -1 to -4. The
     * cell comes from the arrow's top-left corner divided by 30, so (210, 150) reads column 7, row
     * 5. The test repeats for each grandmother–scout pair; with no scouts nothing is tested and
     * the flag keeps its previous value.
     */
    public void collisionDirectionWitnBarriers() {
        for (int i = 0; i < vecDirection.size(); i++) {
            SpriteDirection direction = ((SpriteDirection) vecDirection.elementAt(i));
            if (direction.sprDirection.isVisible() == true) {

                for (int index = 0; index < vecGrandMam.size(); index++) {
                    Person person1 = ((Person) vecGrandMam.elementAt(index));

                    for (int in = 0; in < vecScoute.size(); in++) {
                        Person person2 = ((Person) vecScoute.elementAt(in));

                        if (direction.getDirectionActivity() == true) {
                            if (direction.sprDirection.collidesWith(person1, false) || efTl.getCell(direction.sprDirection.getX() / 30, direction.sprDirection.getY() / 30) == 14 || efTl.getCell(direction.sprDirection.getX() / 30, direction.sprDirection.getY() / 30) == -1 || efTl.getCell(direction.sprDirection.getX() / 30, direction.sprDirection.getY() / 30) == -2 || efTl.getCell(direction.sprDirection.getX() / 30, direction.sprDirection.getY() / 30) == -3 || efTl.getCell(direction.sprDirection.getX() / 30, direction.sprDirection.getY() / 30) == -4 || direction.sprDirection.collidesWith(person2, false)) {
                                ControllerColision.getInstance().setCollision(true);
                                break;
                            } else {
                                ControllerColision.getInstance().setCollision(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any pixel-level overlap between a grandmother and a scout ends the level. The sCore result
     * is stored for the level through LevelHolder and the game-over menu opens. The loops keep
     * running, so every colliding pair repeats these steps in the same tick.
     */
    public void collisionGranDMamWithScout() {
        for (int i = 0; i < vecGrandMam.size(); i++) {
            Person person1 = ((Person) vecGrandMam.elementAt(i));
            for (int j = 0; j < vecScoute.size(); j++) {
                Person person2 = ((Person) vecScoute.elementAt(j));
                if (person1.collidesWith(person2, true) == true) {
                    gameOver = true;
                    LevelHolder.getInstance().getLevel(iLevel).setCurrentScore(sCore());
                    LevelHolder.getInstance().getLevel(iLevel).saveLevelInfo();
                    lastScout.getTotalScore();

                    Action action = new Action(this, "OPENMENU", "gameoverscreen");
                    action.doAction();
                }
            }
        }
    }

    /**
     * Key codes come in pairs with shared behaviour: 202 and 221 move active arrows up, 208 and
     * 222 move them down, 204 and 223 left, 206 and 224 right, and 205 and 225 confirm. 212
     * toggles free look. An arrow move applies to every active arrow in all four vectors, and
     * arrowUnconfirmed keeps that to one arrow.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case 202:
                if (freeEyesMode == false && LevelHolder.getInstance().getCurrentLevel() != 0) {
                    moveDirectAndDeterminationVector(vecDirectLeft, "up");
                    moveDirectAndDeterminationVector(vecDirectDown, "up");
                    moveDirectAndDeterminationVector(vecDirectRight, "up");
                    moveDirectAndDeterminationVector(vecDirectUp, "up");
                    return;
                }
                break;

            case 204:
                if (freeEyesMode == false) {
                    // This runs once for each grandmother that is not moving. With two stationary
                    // grandmothers the cursor or arrow steps twice, and once all grandmothers move
                    // the key does nothing.
                    for (int index = 0; index < vecGrandMam.size(); index++) {
                        Person person = (Person) vecGrandMam.elementAt(index);
                        if (person.getPersonMoving() == false) {
                            if (cursor.getCursorActivity() == true) {
                                cursor.movingCursorLeft();
                            } else if (LevelHolder.getInstance().getCurrentLevel() != 0) {
                                moveDirectAndDeterminationVector(vecDirectLeft, "left");
                                moveDirectAndDeterminationVector(vecDirectDown, "left");
                                moveDirectAndDeterminationVector(vecDirectRight, "left");
                                moveDirectAndDeterminationVector(vecDirectUp, "left");
                            }
                        }
                    }
                    return;
                }
                break;

            case 205: // place a direction or confirm the placed one
                // The first press enters directionMode. A later press runs both overlap checks
                // first and confirms the arrow only if it overlaps neither another arrow nor a
                // barrier; otherwise the press has no effect and the arrow stays active. Either
                // successful path blocks the key for 30 ticks.
                if (keyCooldown == 0) {
                    if (directionMode == false) {
                        directionMode = true;
                        keyCooldown = 30;
                        return;
                    }
                    if (LevelHolder.getInstance().getCurrentLevel() != 0) {
                        collizedDirectionWithDirection();
                        collisionDirectionWitnBarriers();
                        if (ControllerColision.getInstance().getCollision() == false && ControllerColision.getInstance().getBlockedDirection() == false) {
                            directionMode = false;
                            disableActiveElemInVector(vecDirectDown);
                            disableActiveElemInVector(vecDirectUp);
                            disableActiveElemInVector(vecDirectRight);
                            disableActiveElemInVector(vecDirectLeft);
                            keyCooldown = 30;
                            return;
                        }
                    }
                }
                break;

            case 206:
                if (freeEyesMode == false) {
                    // Unlike left, this runs regardless of whether any figure is moving.
                    if (cursor.getCursorActivity() == true) {
                        cursor.movingCursorRight();
                        return;
                    }
                    if (LevelHolder.getInstance().getCurrentLevel() != 0) {
                        moveDirectAndDeterminationVector(vecDirectLeft, "right");
                        moveDirectAndDeterminationVector(vecDirectDown, "right");
                        moveDirectAndDeterminationVector(vecDirectRight, "right");
                        moveDirectAndDeterminationVector(vecDirectUp, "right");
                        return;
                    }
                }
                break;

            // There is no return here, but break reaches the same end of the method.
            case 208:
                if (freeEyesMode == false && LevelHolder.getInstance().getCurrentLevel() != 0) {
                    moveDirectAndDeterminationVector(vecDirectLeft, "down");
                    moveDirectAndDeterminationVector(vecDirectDown, "down");
                    moveDirectAndDeterminationVector(vecDirectRight, "down");
                    moveDirectAndDeterminationVector(vecDirectUp, "down");
                }
                break;

            case 212: //Free Eyes
                // This toggles only the flag. tick then shows or hides the marker and hands the
                // held keys to it.
                if (freeEyesMode == false) {
                    freeEyesMode = true;
                    return;
                }
                freeEyesMode = false;
                return;

            case 221:
                if (freeEyesMode == false && LevelHolder.getInstance().getCurrentLevel() != 0) {
                    moveDirectAndDeterminationVector(vecDirectLeft, "up");
                    moveDirectAndDeterminationVector(vecDirectDown, "up");
                    moveDirectAndDeterminationVector(vecDirectRight, "up");
                    moveDirectAndDeterminationVector(vecDirectUp, "up");
                    return;
                }
                break;

            case 222:
                if (freeEyesMode == false && LevelHolder.getInstance().getCurrentLevel() != 0) {
                    moveDirectAndDeterminationVector(vecDirectLeft, "down");
                    moveDirectAndDeterminationVector(vecDirectDown, "down");
                    moveDirectAndDeterminationVector(vecDirectRight, "down");
                    moveDirectAndDeterminationVector(vecDirectUp, "down");
                    return;
                }
                break;

            case 223:
                if (freeEyesMode == false) {
                    for (int index = 0; index < vecGrandMam.size(); index++) {
                        Person person = (Person) vecGrandMam.elementAt(index);
                        if (person.getPersonMoving() == false) {
                            if (cursor.getCursorActivity() == true) {
                                cursor.movingCursorLeft();
                            } else if (LevelHolder.getInstance().getCurrentLevel() != 0) {
                                moveDirectAndDeterminationVector(vecDirectLeft, "left");
                                moveDirectAndDeterminationVector(vecDirectDown, "left");
                                moveDirectAndDeterminationVector(vecDirectRight, "left");
                                moveDirectAndDeterminationVector(vecDirectUp, "left");
                            }
                        }
                    }
                    return;
                }
                break;

            case 224:
                if (freeEyesMode == false) {
                    if (cursor.getCursorActivity() == true) {
                        cursor.movingCursorRight();
                        return;
                    }
                    if (LevelHolder.getInstance().getCurrentLevel() != 0) {
                        moveDirectAndDeterminationVector(vecDirectLeft, "right");
                        moveDirectAndDeterminationVector(vecDirectDown, "right");
                        moveDirectAndDeterminationVector(vecDirectRight, "right");
                        moveDirectAndDeterminationVector(vecDirectUp, "right");
                        return;
                    }
                }
                break;

            case 225: // place a direction or confirm the placed one
                // Same confirm logic as key 205.
                if (keyCooldown == 0) {
                    if (directionMode == false) {
                        directionMode = true;
                        keyCooldown = 30;
                        return;
                    }
                    if (LevelHolder.getInstance().getCurrentLevel() != 0) {
                        collizedDirectionWithDirection();
                        collisionDirectionWitnBarriers();
                        if (ControllerColision.getInstance().getCollision() == false && ControllerColision.getInstance().getBlockedDirection() == false) {
                            directionMode = false;
                            disableActiveElemInVector(vecDirectDown);
                            disableActiveElemInVector(vecDirectUp);
                            disableActiveElemInVector(vecDirectRight);
                            disableActiveElemInVector(vecDirectLeft);
                            keyCooldown = 30;
                            return;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Confirms the active arrow in one vector. The arrow stays visible where it was placed but
     * leaves the active state, the cursor returns, and the count for that kind drops by one, so
     * countDown 2 becomes 1. The kind is found by reference comparison with the static fields.
     * Nothing changes while the barrier flag is set.
     */
    public void disableActiveElemInVector(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            SpriteDirection spriteDirection = ((SpriteDirection) vector.elementAt(i));
            if (ControllerColision.getInstance().getCollision() == false) {
                if (spriteDirection.getDirectionActivity() == true) {
                    spriteDirection.setDirectionActivity(false);
                    cursor.setVisible(true);
                    cursor.setCursorActivity(true);
                    arrowUnconfirmed = false;
                    if (vector == vecDirectUp) {
                        countUp--;
                    }
                    if (vector == vecDirectDown) {
                        countDown--;
                    }
                    if (vector == vecDirectLeft) {
                        countLeft--;
                    }
                    if (vector == vecDirectRight) {
                        countRight--;
                    }
                }
            }
        }
    }

    /**
     * For each moving figure in vector1 and each arrow in vector2, turns the figure toward
     * vector2's kind when it reaches the arrow. Each block handles one current heading: a position
     * window along that heading must hold, then the figure's box shrinks to 5x5 at its centre and
     * a pixel-level hit sets the new heading. Otherwise the box is set to 10x10. The blocks run in
     * sequence, so a heading changed by one block is checked again by the next.
     */
    public void collizedWithDirection(Vector vector1, Vector vector2) {
        for (int j = 0; j < vector1.size(); j++) {
            Person person = ((Person) vector1.elementAt(j));
            for (int i = 0; i < vector2.size(); i++) {
                SpriteDirection spriteDirection = ((SpriteDirection) vector2.elementAt(i));
                if (person.getPersonMoving() == true) {

                    //moving down
                    if (vector2 == vecDirectDown) {
                        // Heading right: a 30-wide figure at x 100 passes the window for an arrow
                        // at x 120, since 132 >= 120 and 130 < 150.
                        if (person.direction == person.right) {
                            if (person.getX() + (person.getWidth() + 2) >= spriteDirection.sprDirection.getX() && person.getX() + person.getWidth() < spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth()) {
                                // For a 30x30 figure the box is (12, 12, 5, 5), so the turn
                                // happens only when the figure's centre area overlaps the arrow.
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.down;
                                }
                            }
                        } else {
                            // Box (10, 10, 10, 10) for a 30x30 figure; it is set whenever the
                            // heading does not match this block.
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.left) {
                            if (person.getX() <= spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth() && person.getX() >= spriteDirection.sprDirection.getX()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.down;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.up) {
                            // Heading up: the figure's top must lie within the arrow's vertical
                            // span. A figure at y 130 passes for an arrow at y 120 (130 <= 150 and
                            // 130 >= 120).
                            if (person.getY() <= spriteDirection.sprDirection.getY() + spriteDirection.sprDirection.getHeight() && person.getY() >= spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.down;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.down) {
                            // Heading down: for an arrow at y 120, a figure at y 119 qualifies
                            // (149 >= 120, 121 > 120), while one at y 118 does not.
                            if (person.getY() + person.getHeight() >= spriteDirection.sprDirection.getY() && person.getY() + 2 > spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.down;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                    }

                    //moving up
                    if (vector2 == vecDirectUp) {
                        if (person.direction == person.right) {
                            // For a figure at x 100 and an arrow at x 100 this passes: 132 >= 100
                            // and 128 < 130.
                            if (person.getX() + (person.getWidth() + 2) >= spriteDirection.sprDirection.getX() && person.getX() + person.getWidth() - 2 < spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.up;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }

                        if (person.direction == person.left) {
                            if (person.getX() <= spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth() && person.getX() >= spriteDirection.sprDirection.getX()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.up;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }

                        if (person.direction == person.up) {
                            if (person.getY() <= spriteDirection.sprDirection.getY() + spriteDirection.sprDirection.getHeight() && person.getY() >= spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.up;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }

                        if (person.direction == person.down) {
                            // For an arrow at y 120, a figure at y 118 qualifies: 148 >= 120 and
                            // 120 >= 120.
                            if (person.getY() + person.getHeight() >= spriteDirection.sprDirection.getY() && person.getY() + 2 >= spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.up;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                    }

                    //moving left
                    if (vector2 == vecDirectLeft) {
                        // Uses the same windows as the down block; a hit sets the heading to left.
                        if (person.direction == person.right) {
                            if (person.getX() + (person.getWidth() + 2) >= spriteDirection.sprDirection.getX() && person.getX() + person.getWidth() < spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.left;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.left) {
                            if (person.getX() <= spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth() && person.getX() >= spriteDirection.sprDirection.getX()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.left;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.up) {
                            if (person.getY() <= spriteDirection.sprDirection.getY() + spriteDirection.sprDirection.getHeight() && person.getY() >= spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.left;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.down) {
                            if (person.getY() + person.getHeight() >= spriteDirection.sprDirection.getY() && person.getY() + 2 > spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.left;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                    }

                    //moving right
                    if (vector2 == vecDirectRight) {
                        // Uses the same windows as the up block, except that the right-heading
                        // test has no -2; a hit sets the heading to right.
                        if (person.direction == person.right) {
                            if (person.getX() + (person.getWidth() + 2) >= spriteDirection.sprDirection.getX() && person.getX() + person.getWidth() < spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.right;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.left) {
                            if (person.getX() <= spriteDirection.sprDirection.getX() + spriteDirection.sprDirection.getWidth() && person.getX() >= spriteDirection.sprDirection.getX()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.right;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.up) {
                            if (person.getY() <= spriteDirection.sprDirection.getY() + spriteDirection.sprDirection.getHeight() && person.getY() >= spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.right;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                        if (person.direction == person.down) {
                            if (person.getY() + person.getHeight() >= spriteDirection.sprDirection.getY() && person.getY() + 2 >= spriteDirection.sprDirection.getY()) {
                                person.defineCollisionRectangle(person.getWidth() / 2 - 3, person.getHeight() / 2 - 3, 5, 5);
                                if (person.collidesWith(spriteDirection.sprDirection, true) == true) {
                                    person.direction = person.right;
                                }
                            }
                        } else {
                            person.defineCollisionRectangle(person.getWidth() / 2 - 5, person.getHeight() / 2 - 5, 10, 10);
                        }
                    }
                }
            }
        }
    }

    /**
     * This activates the first hidden, inactive arrow in the vector. arrowUnconfirmed allows only one
     * unconfirmed arrow across all four vectors at a time.
     */
    public void activeElemInVector(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            SpriteDirection dir = ((SpriteDirection) vector.elementAt(i));
            if (dir.getDirectionActivity() == false && dir.sprDirection.isVisible() == false && arrowUnconfirmed == false) {
                arrowUnconfirmed = true;
                // The arrow is placed at the view centre, then snapped down to the 30-pixel grid.
                // With LmX 100 on a 240x320 screen it goes to (220, 160), then to (210, 150).
                dir.sprDirection.setPosition(LmX + iDispWidth / 2, iDispHeight / 2);
                dir.sprDirection.setPosition((dir.sprDirection.getX() / 30 * 30), (dir.sprDirection.getY() / 30 * 30));
                dir.sprDirection.setVisible(true);
                dir.setDirectionActivity(true);
                // Inserting at index 0 puts the arrow first in the layer manager's order while it
                // is being moved.
                efLm.insert(dir.sprDirection, 0);
                // The cursor hides and stops responding, so keyPressed sends left and right to the
                // arrow instead.
                cursor.setCursorActivity(false);
                cursor.setVisible(false);
            }
        }
    }

    /**
     * Moves every active arrow in the vector one step in the named direction. A string other than
     * the four names does nothing, and the step size is decided by SpriteDirection.
     */
    public void moveDirectAndDeterminationVector(Vector vector, String direction) {
        if (direction.equals("down")) {
            for (int d = 0; d < vector.size(); d++) {
                SpriteDirection dir = ((SpriteDirection) vector.elementAt(d));
                if (dir.getDirectionActivity() == true) {
                    dir.movingSpriteDirectionDown();
                }
            }
        }
        if (direction.equals("up")) {
            for (int d = 0; d < vector.size(); d++) {
                SpriteDirection dir = ((SpriteDirection) vector.elementAt(d));
                if (dir.getDirectionActivity() == true) {
                    dir.movingSpriteDirectionUp();
                }
            }
        }
        if (direction.equals("left")) {
            for (int d = 0; d < vector.size(); d++) {
                SpriteDirection dir = ((SpriteDirection) vector.elementAt(d));
                if (dir.getDirectionActivity() == true) {
                    dir.movingSpriteDirectionLeft();
                }
            }
        }
        if (direction.equals("right")) {
            for (int d = 0; d < vector.size(); d++) {
                SpriteDirection dir = ((SpriteDirection) vector.elementAt(d));
                if (dir.getDirectionActivity() == true) {
                    dir.movingSpriteDirectionRight();
                }
            }
        }
    }

    /**
     * Called each tick from win tick 15. All four animated tiles show the same frame from
     * seqAnimationPit. When indexAnim reaches the end, that call only resets it, so a 4-entry
     * sequence repeats every 5 calls.
     */
    public void animationTileLayer() {

        if (indexAnim < iVariables.seqAnimationPit.length) {
            efTl.setAnimatedTile(Anim_Tile_11, iVariables.seqAnimationPit[indexAnim]);
            efTl.setAnimatedTile(Anim_Tile_18, iVariables.seqAnimationPit[indexAnim]);
            efTl.setAnimatedTile(Anim_Tile_17, iVariables.seqAnimationPit[indexAnim]);
            efTl.setAnimatedTile(Anim_Tile_20, iVariables.seqAnimationPit[indexAnim]);
            indexAnim++;
        } else {
            indexAnim = 0;
        }

    }

    /**
     * getKeyStates returns a bit set and each test uses ==. The marker therefore moves only when
     * exactly one direction is held; a diagonal pair moves nothing.
     */
    public void keyDown() {
        int i = getKeyStates();
        if (i == GameCanvas.RIGHT_PRESSED) {
            movingFreeEyesSpriteRight();
        }
        if (i == GameCanvas.LEFT_PRESSED) {
            movingFreeEyesSpriteLeft();
        }
        if (i == GameCanvas.UP_PRESSED) {
            movingFreeEyesSpriteUp();
        }
        if (i == GameCanvas.DOWN_PRESSED) {
            movingFreeEyesSpriteDown();
        }

    }

    /**
     * Stops once x is 0 or less. A 5-pixel step from x 3 can end at -2.
     */
    public void movingFreeEyesSpriteLeft() {
        if (sprFreeEyes.getX() > 0) {
            sprFreeEyes.move(-speedFreeEyes, 0);
        }
    }

    public void movingFreeEyesSpriteUp() {
        if (sprFreeEyes.getY() > 0) {
            sprFreeEyes.move(0, -speedFreeEyes);
        }
    }

    /**
     * Keeps the marker's bottom edge above the last 30-pixel row of the map.
     */
    public void movingFreeEyesSpriteDown() {
        if (sprFreeEyes.getY() + sprFreeEyes.getHeight() < efTl.getHeight() - 30) {
            sprFreeEyes.move(0, speedFreeEyes);
        }

    }

    /**
     * Stops when the marker's right edge reaches the map width.
     */
    public void movingFreeEyesSpriteRight() {
        if (sprFreeEyes.getX() + sprFreeEyes.getWidth() < efTl.getWidth()) {
            sprFreeEyes.move(speedFreeEyes, 0);
        }
    }

    /**
     * Draws nothing until active is set. At level 0 the selector gets the frame. In play, this
     * draws two strip images, the layers, the bottom bar, the four counts and the start label,
     * then the cursor and, from win tick 60 on levels below 15, the win sprite.
     */
    public void paint(Graphics g) {
        TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("space"));
        if (active == true) {
            if (LevelHolder.getInstance().getCurrentLevel() == 0) {

                // The selector both draws and reads the key states here.
                LevelSelect.getLevelList(g, getKeyStates());
            } else if (inGame == true) {

                // These are drawn before the layers, so the layer manager paints over them.
                g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/polosa.png"), 300, 0, 0);
                g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/polosa.png"), 0, 0, 0);

                // The view window is set after painting, so a change to LmX shows on the next
                // frame.
                efLm.paint(g, 0, 0);
                efLm.setViewWindow(LmX, 0, iDispWidth, iDispHeight);
                // Outside directionMode the plain bar is shown. Inside it, the slot under the
                // cursor picks a highlighted bar, falling back to the plain bar when that kind has
                // no arrows left. The start slot shows its own bar whatever the counts are.
                if (directionMode == false) {
                    g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"), 0, iDispHeight - 30, 0);

                } else {
                    if (cursor.getX() == 0) {

                        if (countRight > 0) {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_right.png"), 0, iDispHeight - 30, 0); //RIGHT
                        } else {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"), 0, iDispHeight - 30, 0);
                        }
                    }

                    if (cursor.getX() == 64) {
                        if (countDown > 0) {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_down.png"), 0, iDispHeight - 30, 0); //DOWN
                        } else {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"), 0, iDispHeight - 30, 0);
                        }
                    }
                    if (cursor.getX() == 128) {
                        if (countLeft > 0) {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_left.png"), 0, iDispHeight - 30, 0); //LEFT
                        } else {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"), 0, iDispHeight - 30, 0);
                        }
                    }
                    if (cursor.getX() == 192) {
                        if (countUp > 0) {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_up.png"), 0, iDispHeight - 30, 0); //UP
                        } else {
                            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar.png"), 0, iDispHeight - 30, 0);
                        }
                    }
                    if (cursor.getX() == 256) {
                        g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar_start.png"), 0, iDispHeight - 30, 0); //START
                    }
                }


                // Each count sits 38 pixels into its 64-pixel slot: 38, 102, 166, 230. The start
                // label goes into the last 64 pixels of the screen width.
                TextWriter.getInstance().drawText(g, new StringBuffer().append("x").append(String.valueOf(countRight)).toString(), 38, iDispHeight - 10 - 10);

                TextWriter.getInstance().drawText(g, new StringBuffer().append("x").append(String.valueOf(countDown)).toString(), 102, iDispHeight - 10 - 10);

                TextWriter.getInstance().drawText(g, new StringBuffer().append("x").append(String.valueOf(countLeft)).toString(), 166, iDispHeight - 10 - 10);

                TextWriter.getInstance().drawText(g, new StringBuffer().append("x").append(String.valueOf(countUp)).toString(), 230, iDispHeight - 10 - 10);

                TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("start"), (iDispWidth - 64) + 5, iDispHeight - 10 - 10);

                cursor.paint(g);

                // Level 15 never builds sprYouWin; it ends through bYouWin and the win screen
                // instead.
                if (winTimer >= 60 && iLevel != 15) {
                    sprYouWin.paint(g);
                }
            }
        }
    }

    /**
     * Per-frame update. Outside play it feeds key states to the selector. In play the order is:
     * camera, game-over check, arrow turns, figure movement after start, start-slot handling in
     * determinateDirection, the win countdown, the level-15 win screen, and the confirm cooldown.
     */
    public void tick() {
        if (active == true) {
            if (LevelHolder.getInstance().getCurrentLevel() == 0 || active == false) {
                LevelSelect.keyDownInLevelSelect(getKeyStates());
                inGame = false;
            } else if (inGame == true) {
                // From the first play tick on, init does not start a new timer, so a restart keeps
                // adding the same elapsed seconds into the score.
                timerNeeded = false;

                // Shows the marker, moves it with the held keys and pans LmX by speed toward the
                // offset that centres it, pinning LmX at the map ends. On a 240-wide screen, a
                // marker at x 200 targets 80, so LmX 60 becomes 65.
                if (freeEyesMode == true) {
                    sprFreeEyes.setVisible(true);
                    // Re-inserted at index 0 every tick so it stays first in the layer order.
                    efLm.insert(sprFreeEyes, 0);
                    keyDown();

                    EFSprite eye = sprFreeEyes;
                    int speed = speedFreeEyes;

                    if (eye.getX() <= efTl.getWidth() - iDispWidth / 2 && eye.getX() > iDispWidth / 2 && LmX < efTl.getWidth() - iDispWidth && eye.getX() - iDispWidth / 2 > LmX) {
                        LmX += speed;
                    }
                    if (eye.getX() >= iDispWidth / 2 && eye.getX() < efTl.getWidth() - iDispWidth / 2 && LmX > speed && eye.getX() - iDispWidth / 2 < LmX) {
                        LmX -= speed;
                    }

                    if (eye.getX() <= iDispWidth / 2) {
                        LmX = 0;
                    }

                    if (eye.getX() >= efTl.getWidth() - iDispWidth / 2) {
                        LmX = efTl.getWidth() - iDispWidth;
                    }

                } else {
                    sprFreeEyes.setVisible(false);
                    // While the first grandmother moves, the camera centres on it and is pinned at
                    // the map ends; a grandmother at x 400 on a 240-wide screen gives LmX 280.
                    // Each stationary grandmother instead runs the 4-pixel arrow scroll, once per
                    // grandmother.
                    for (int i1 = 0; i1 < vecGrandMam.size(); i1++) {
                        Person person = ((Person) vecGrandMam.elementAt(i1));
                        if (person.getPersonMoving() == true) {
                            if (i1 == 0) {
                                LmX = person.getX() - iDispWidth / 2;
                                if (person.getX() <= iDispWidth / 2) {
                                    LmX = 0;
                                }
                                if (person.getX() >= efTl.getWidth() - iDispWidth / 2) {
                                    LmX = efTl.getWidth() - iDispWidth;
                                }
                            }

                        } else {
                            scrollToDirections(vecDirectDown);
                            scrollToDirections(vecDirectUp);
                            scrollToDirections(vecDirectRight);
                            scrollToDirections(vecDirectLeft);
                        }
                    }

                }
                // This runs before the turn checks, so a collision in this tick skips them through
                // gameOver.
                collisionGranDMamWithScout();

                if (gameOver == false) {
                    collizedWithDirection(vecGrandMam, vecDirectDown);
                    collizedWithDirection(vecGrandMam, vecDirectLeft);
                    collizedWithDirection(vecGrandMam, vecDirectRight);
                    collizedWithDirection(vecGrandMam, vecDirectUp);

                    collizedWithDirection(vecScoute, vecDirectDown);
                    collizedWithDirection(vecScoute, vecDirectLeft);
                    collizedWithDirection(vecScoute, vecDirectRight);
                    collizedWithDirection(vecScoute, vecDirectUp);
                }

                // Runs only while resetPending is set. Each figure checks its tile, moves, is
                // reinserted at index 0, and runs its pit and magazine checks. Grandmothers use
                // failIntoPit and scouts use pitForScoute.
                if (resetPending == true) {
                    for (int index = 0; index < vecGrandMam.size(); index++) {
                        Person person = ((Person) vecGrandMam.elementAt(index));
                        person.searchTiled();
                        person.movePerson();
                        efLm.insert(person, 0);
                        person.failIntoPit();
                        person.searchTiledMagazine(vecGrandMam);
                    }
                    for (int index = 0; index < vecScoute.size(); index++) {
                        Person person = ((Person) vecScoute.elementAt(index));
                        person.searchTiled();
                        person.movePerson();
                        person.pitForScoute();
                        efLm.insert(person, 0);
                        person.searchTiledMagazine(vecScoute);
                    }
                }

                determinateDirection();

                // winTimer counts ticks after the last grandmother has gone. From tick 15 the pit
                // tiles animate. At tick 55, level 15 finishes the game, and other levels load the
                // win sprite. At tick 100 the score and the level reached are saved and the next
                // level is built.
                if (vecGrandMam.isEmpty() && bYouWin != true) {
                    winTimer++;

                    if (winTimer >= 15) {
                        animationTileLayer();
                    }

                    if (winTimer == 55) {
                        if (iLevel == 15 && vecGrandMam.isEmpty()) {
                            bYouWin = true;
                            return;
                        } else {
                            sprYouWin = new EFSprite("/res/framework/images/win.png", iDispWidth, iDispHeight);
                        }
                    }

                    // putScore keeps the better of the stored and new score, and level 15 stays
                    // 15. lastLevelValue and the lastlevel setting only rise. TimerHolder.clearAll
                    // together with timerNeeded true lets init start a fresh clock from 0.
                    if (winTimer == 100 && (iLevel < 16)) {
                        putScore(iLevel, sCore());
                        iLevel = (iLevel < 15) ? iLevel + 1 : iLevel;
                        if (iLevel > Midlet.lastLevelValue) {
                            Midlet.lastLevelValue = iLevel;
                            EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", Integer.toString(iLevel)));
                        }
                        timerNeeded = true;
                        TimerHolder.getInstance().clearAll();
                        init();
                    }
                }
                // Runs on the tick after win tick 55 set the flag, because that tick returned
                // early. It saves the level score and opens the win screen. Clearing the flag lets
                // winTimer resume counting.
                if (bYouWin == true) {
                    gameOver = true;
                    lastScout.getTotalScore();
                    LevelHolder.getInstance().getLevel(iLevel).setCurrentScore(sCore());
                    LevelHolder.getInstance().getLevel(iLevel).saveLevelInfo();
                    Action action = new Action(this, "OPENMENU", "youwinscreen");
                    action.doAction();
                    bYouWin = false;

                }
                // Counts the cooldown down by one per tick, so after a confirm the keys wait 30
                // ticks.
                if (keyCooldown <= 30 && keyCooldown > 0) {
                    keyCooldown--;
                    return;
                } else {
                    if (keyCooldown == 1) {
                        keyCooldown = 0;
                    }
                }
            }
        }

    }

    /**
     * Get the current score for a level
     *
     * @param n level number [Note: level numbers start with 1]
     * @return The score aquired for the level, 0 if no score has been aquired
     */
    public static int getScore(int n) {
        int v = 0;
        try {
            // Settings values are strings, so a stored value that is not an integer also yields 0.
            v = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + n));
        } catch (Exception ex) {
        }
        return v;
    }

    /**
     * Sets the score for a level. Only sets the score if the new score is
     * higher than the old score;
     *
     * @param n level number
     * @param sc new score
     */
    public static void putScore(int n, int sc) {
        Settings set = EMidlet.getInstance().getSettings();
        String key = "scorelevel" + n;

        int v = 0;
        try {
            v = Integer.parseInt(set.get(key));
        } catch (Exception ex) {
        }
        // The test is strictly greater: an equal score is not rewritten, and a score of 0 is never
        // stored, since the default is 0. An unreadable stored value counts as 0, so any positive
        // score replaces it.
        if (sc > v) {
            set.add(new KeyValuePair(key, Integer.toString(sc)));
        }
    }
}
