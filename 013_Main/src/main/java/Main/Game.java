/*
 * Runs a picture game in which the player moves two linked cursors over a level image to find
 * hidden targets. initialize builds the sprite groups, cursors and penalty timer, then calls
 * setupLevel, which picks an unused picture for the current difficulty, loads its targets and
 * rebuilds the HUD counters. update moves the cursors from the polled key state, steps the penalty
 * timer and, once a transition ends, scores the level and sets up the next one. keyPressed tests
 * the cursors against the targets, takes life on a miss and starts the transition when every
 * target is found. paint draws everything, and on zero life or a win it saves the score and opens
 * a menu; score, paused and playing are static and shared.
 */
package Main;

import com.rennolix.efw.ui.UIAction;
import com.rennolix.efw.ui.UIComponent;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import unnamed.GameManager;
import unnamed.Sprite;
import unnamed.ResourceManager;
import unnamed.SpriteGroup;
import unnamed.LevelManager;
import unnamed.InputManager;
import unnamed.Screen;
import unnamed.ImageCache;

/**
 * Main game class.
 * @see Target
 * @see Counter
 */
public final class Game
    extends UIComponent {
    /** players score */
    static private int score;
    /**
     * One shared generator picks the picture number for each new level.
     */
    private static Random random = new Random();
    /**
     * Targets of the current level, taken from LevelManager in setupLevel and emptied there before
     * the next picture is chosen.
     */
    private Vector targets;
    /**
     * Keeps every target sprite added to targetGroup, so that setupLevel can take them out of the
     * group again.
     */
    private Vector targetSprites;
    private String imagePrefix;
    private String imageSuffix;
    private String difficulty;
    private SpriteGroup targetGroup;
    private SpriteGroup cursorGroup;
    private SpriteGroup effectGroup;
    private SpriteGroup hudGroup;
    private Sprite cursor;
    private Sprite cursor2;
    public static boolean paused;
    /**
     * True while a level is being played; false while a transition runs, and keyPressed then
     * passes fire keys to the transition.
     */
    public static boolean playing;
    /**
     * True while the penalty timer animation is showing after a miss; update steps it until it
     * ends.
     */
    private boolean penalty;
    /**
     * Life given to the countdown counter at the start of every level.
     */
    private int startLife;
    private int level;
    private int hits;
    private int targetTotal;
    private int randomValue;
    private int cursorSpeed;
    /**
     * Highest picture number for the loaded difficulty, so pictures are drawn from 0 to
     * levelRange.
     */
    private int levelRange;
    /**
     * Half the height of the level image; it bounds the upper cursor and separates the two cursors
     * vertically.
     */
    private int halfHeight;
    private int levelWidth;
    private boolean initialized = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Picture numbers already used at the current difficulty, where 0 marks a free slot; when the
     * last slot is filled, setupLevel moves to the next difficulty.
     */
    private int[] activeSlots;
    /**
     * With ten slots per array, each difficulty gives ten pictures before the next one starts.
     */
    private  int sizeA = 10;
    private  int sizeB = 10;
    private  int sizeC = 10;
    private int[] slotsA = new int[sizeA];
    private int[] slotsB = new int[sizeB];
    private int[] slotsC = new int[sizeC];
    /**
     * Cursor frame sequence: twelve steps over frames 0 to 3, with each frame held for three
     * updates.
     */
    private int[] cursorSlots = new int[12];
    /**
     * Penalty timer sequence: eighteen steps over frames 0 to 2, with each frame held for six
     * updates.
     */
    private int[] timerSlots = new int[18];
    private Sprite timer;
    private Image levelImage;
    private Counter lifeCounter;
    private Counter levelCounter;
    private Counter hitCounter;
    private Counter targetCounter;
    /**
     * Non-null only between clearing a level and the start of the next one.
     */
    private Transition transition;
    private boolean bonusLevel;
    private boolean duplicate;
    private int selectedTarget;
    /**
     * Set once the last picture of "Hard" is cleared; it freezes the cursors and makes paint open
     * the win screen.
     */
    private boolean won;
    /**
     * Life taken for each fire press that finds no type 1 target.
     */
    private int penaltyAmount = 5;

    public Game(MIDlet m) {
        /*
         * Build the frame sequences of the cursor and the penalty timer.
         */
        fillSlots(cursorSlots, 3, 3);
        // fillSlots(timerSlots, 6, 2) gives [0 x6, 1 x6, 2 x6].
        fillSlots(timerSlots, 6, 2);
    }

    /**
     * Sets up a new game. The first call only marks the screen as initialized.
     */
    public final void initialize() {
        // Each call after the first rebuilds the whole game, including setting score back to 0, so
        // it also serves to start a new game.
        if (initialized) {
            /*
             * Get the maximum width and height.
             */
            screenWidth = Screen.getInstance().getWidth();
            screenHeight = Screen.getInstance().getHeight();
            /*
             * Clear players score.
             */
            score = 0;
            /*
             * Turn off pausing.
             */
            paused = false;
            targetSprites = new Vector();
            /*
             * Create the different sprite groups used during the game.
             */
            targetGroup = new SpriteGroup();
            cursorGroup = new SpriteGroup();
            effectGroup = new SpriteGroup();
            hudGroup = new SpriteGroup();
            // Picture paths are built as prefix + difficulty + number + suffix, e.g.
            // "/image/imgEasy7.jpg" for picture 7 at "Easy".
            imagePrefix = "/image/img";
            imageSuffix = ".jpg";
            difficulty = "Easy";
            // Must run before setupLevel, which needs levelRange and bonusLevel.
            loadLevel();
            // Frame width is a third of the sheet, matching the three frame indexes in timerSlots.
            timer = new Sprite("/image/decTime.png",
                               ImageCache.getInstance().getImage(
                "/image/decTime.png").getWidth() / 3,
                               ImageCache.getInstance().getImage(
                "/image/decTime.png").getHeight());
            timer.setFrameSequence(timerSlots);
            timer.setVisible(false);
            // Frame width is a quarter of the sheet, matching frames 0 to 3 in cursorSlots.
            cursor = new Sprite("/image/cursor.png",
                                ImageCache.getInstance().getImage(
                "/image/cursor.png").getWidth() >>
                                2,
                                ImageCache.getInstance().getImage(
                "/image/cursor.png").getHeight());
            cursorGroup.add(cursor);
            cursor.setFrameSequence(cursorSlots);
            // The second cursor uses the same sheet and always moves by the same amount as the
            // first, half the image height lower.
            cursor2 = new Sprite("/image/cursor.png",
                ImageCache.getInstance().getImage("/image/cursor.png").getWidth() >>
                2,
                ImageCache.getInstance().getImage("/image/cursor.png").getHeight());
            cursorGroup.add(cursor2);
            cursor2.setFrameSequence(cursorSlots);
            cursorSpeed = 3;
            level = 1;
            startLife = 200;
            activeSlots = slotsA;
            won = false;
            playing = true;
            penalty = false;
            // Needs timer, cursor and cursor2 to exist already, because setupLevel positions them.
            setupLevel();
        }
        initialized = true;
    }

    /**
     * Loads the targets of the current difficulty and blocks in a spin loop until LevelManager
     * reports it is loaded; bonusLevel decides whether setupLevel picks a new picture.
     */
    private void loadLevel() {
        LevelManager.getInstance().loadDifficulty(difficulty);
        while (!LevelManager.getInstance().loaded) {}
        bonusLevel = LevelManager.getInstance().isAvailable();
        levelRange = LevelManager.getInstance().levelCount;
    }


    private void setupLevel() {
        targetTotal = 0;
        // A non-zero last slot means all ten pictures of this difficulty are used. The == string
        // tests work because difficulty is only ever assigned these same literals, which are
        // interned.
        if (activeSlots[activeSlots.length - 1] != 0) {
            if (difficulty == "Easy") {
                difficulty = "Medium";
                activeSlots = slotsB;
                loadLevel();
            } else if (difficulty == "Medium") {
                difficulty = "Hard";
                activeSlots = slotsC;
                loadLevel();
            } else if (difficulty == "Hard") {

            } else {
                loadLevel();
            }
        }
        // When bonusLevel is false, the old targets and image are kept and only the timer,
        // counters and cursors are reset.
        if (bonusLevel) {
            if (targets != null) {
                targets.removeAllElements();
            }

            // Walking backwards keeps the indexes that remain valid while elements are removed.
            for (int i = targetSprites.size() - 1; i >= 0; i--) {
                Sprite temp = (Sprite) targetSprites.elementAt(i);
                targetSprites.removeElement(temp);
                targetGroup.remove(temp);
            }
            /* Pick a random picture that has not been shown yet and store it in a free slot. */
            do {
                // The unsigned shift clears the sign bit, so with levelRange 20 the result is 0 to
                // 20. Picture 0 always matches a free slot, so it is never kept while any slot is
                // empty.
                randomValue = (random.nextInt() >>> 1) % (levelRange + 1);
                int i = 0;
                duplicate = false;
                // The first pass only checks whether the number is already used; the second stores
                // it in the first free slot.
                while (!duplicate && i < activeSlots.length) {
                    if (activeSlots[i] == randomValue) {
                        duplicate = true;
                    }
                    i++;
                }
                if (!duplicate) {
                    for (i = 0; i < activeSlots.length; i++) {
                        if (activeSlots[i] == 0) {
                            activeSlots[i] = randomValue;
                            selectedTarget = randomValue;
                            break;
                        }
                    }
                }
            }
            while (duplicate);

            LevelManager.getInstance().selectLevel(selectedTarget);
            targets = LevelManager.getInstance().targets;
            // Only type 1 targets are counted for the target counter and the hit counter, but
            // allSettled still waits for every target.
            for (int i = targets.size() - 1; i >= 0; i--) {
                Target t;
                t = (Target) targets.elementAt(i);
                if (t.getType() == 1) {
                    targetTotal++;
                }
            }
            try {
                // If loading fails, the stack trace is printed and halfHeight and levelWidth keep
                // their previous values.
                levelImage = Image.createImage(imagePrefix +
                                               difficulty + selectedTarget +
                                               imageSuffix);
                halfHeight = levelImage.getHeight() >> 1;
                levelWidth = levelImage.getWidth();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }

        // Centres one timer frame on the screen; the sheet width divided by 6 is half of one
        // third-width frame.
        timer.setPosition((screenWidth >> 1) -
                      ((ImageCache.getInstance().getImage("/image/decTime.png").
                        getWidth() / 6)),
                      (screenHeight >> 1) -
                      ((ImageCache.getInstance().getImage("/image/decTime.png").
                        getHeight() >> 1)));

        hits = 0;

        /* Create the counters. */
        if (levelCounter != null) {
            hudGroup.remove(levelCounter.getSprite());
        }
        levelCounter = new Counter(4, 1, 9, 9);
        if (lifeCounter != null) {
            hudGroup.remove(lifeCounter.getSprite());
        }

        lifeCounter = new Counter(4, 1, 9, 9);

        // Life starts at startLife and, once started, counts down; paint ends the game when it
        // reaches 0.
        lifeCounter.value = startLife;

        lifeCounter.setCountdown(true);
        lifeCounter.start();
        if (hitCounter != null) {
            hudGroup.remove(hitCounter.getSprite());
        }
        hitCounter = new Counter(4, 1, 9, 9);

        if (targetCounter != null) {
            hudGroup.remove(targetCounter.getSprite());
        }

        targetCounter = new Counter(4, 1, 9, 9);

        // Counters sit in a row 10 pixels above the bottom of the screen, over the bar image that
        // paint draws.
        levelCounter.setPosition(40, screenHeight - 10);
        lifeCounter.setPosition(90, screenHeight - 10);
        hitCounter.setPosition(140, screenHeight - 10);
        targetCounter.setPosition(160, screenHeight - 10);

        hudGroup.add(levelCounter.getSprite());
        levelCounter.setValue(level);
        hudGroup.add(lifeCounter.getSprite());

        hudGroup.add(hitCounter.getSprite());
        hitCounter.setValue(hits);

        hudGroup.add(targetCounter.getSprite());
        targetCounter.setValue(targetTotal);
        // The upper cursor starts a quarter of the image height down and the lower one half an
        // image height below it, both at the horizontal centre.
        cursor.setPosition(screenWidth >> 1, halfHeight >> 1);
        cursor2.setPosition(screenWidth >> 1, (halfHeight >> 1) + halfHeight);

        addTargets();
    }

    /**
     * Fills the array backwards, starting with baseNumber in the last slot and
     * decreasing the value by one every fillSeed slots.
     */
    private static void fillSlots(int[] slots, int fillSeed,
                                  int baseNumber) {
        for (int i = slots.length - 1; i >= 0; i--) {
            if (i != slots.length - 1) {
                // Example: 12 slots with fillSeed 3 and baseNumber 3 give
                // [0,0,0,1,1,1,2,2,2,3,3,3].
                if ( ( (i + 1) % fillSeed) == 0) {
                    slots[i] = slots[i + 1] - 1;
                } else {
                    slots[i] = slots[i + 1];
                }
            } else {
                slots[i] = baseNumber;
            }
        }
    }

    private void addTargets() {
        // Each target sprite goes both into the drawn group and into targetSprites, so the next
        // setupLevel can remove it.
        for (int i = targets.size() - 1; i >= 0; i--) {
            Target target;
            target = (Target) targets.elementAt(i);
            target.setOffset(halfHeight);
            Sprite t2 = target.getSprite();
            targetSprites.addElement(t2);
            targetGroup.add(t2);
        }
    }

    /**
     * Checks to see if the cursor would fly off the screen if it were to move by
     * the given y parameter.
     *
     * @param y distance to move up or down
     * @return whether or not it is allowed
     */
    private boolean isOutOfBounds(int y) {
        // Returns true when the move would leave the range from 0 to halfHeight minus a quarter of
        // the cursor height. Only the upper cursor is tested, because the lower one moves by the
        // same amount.
        boolean result = false;
        if ( (cursor.getY() + y) >
            (halfHeight - (cursor.getHeight() >> 2))
            || (cursor.getY() + y) < 0) {
            result = true;
        }
        return result;
    }

    /**
     * dir is 32 for right and 4 for left, as update passes them. The test runs before the move, so
     * a cursor can go one step past an edge before it jumps to the other side, together with its
     * twin.
     */
    private void wrapCursor(int dir) {
        if ( (cursor.getX() > levelWidth) && dir == 32) {
            cursor.setPosition(-cursor.getWidth(), cursor.getY());
            cursor2.setPosition(-cursor2.getWidth(), cursor2.getY());
            return;
        }
        if (cursor.getX() < -cursor.getWidth() && dir == 4) {
            cursor.setPosition(levelWidth, cursor.getY());
            cursor2.setPosition(levelWidth, cursor2.getY());
        }
    }

    /**
     * keyPressed
     *
     * @param keyCode int
     */
    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        switch (keyCode) {
            // Only these two key codes act; every other key is ignored here after the superclass
            // call.
            case 225:
            case 205:
                if (playing) {

                    if (!allSettled()) {
                        boolean anyHit = false;

                        for (int i = targets.size() - 1; i >= 0; i--) {
                            Target t;
                            t = (Target) targets.elementAt(i);
                            if (t.isFound()) {
                                continue;
                            }
                            // A target counts as found if either cursor position hits it.
                            t.checkHit(cursor.getX(), cursor.getY());
                            t.checkHit(cursor2.getX(), cursor2.getY());
                            if (t.isFound()) {
                                if (t.getType() == 1) {
                                    anyHit = true;
                                    hits++;
                                    hitCounter.setValue(hits);
                                }
                            }
                        }
                        // A press that finds no type 1 target takes 5 life, but only while life is
                        // above 5, so a penalty never brings life to 0. For example, at 5 life
                        // nothing is taken.
                        if (!anyHit) {

                            if (lifeCounter.value > penaltyAmount) {
                                lifeCounter.value -= penaltyAmount;
                                penalty = true;
                                timer.setVisible(true);
                            }
                        }
                    }
                    // The game is won only when the last "Hard" slot is used and every target of
                    // that picture is found.
                    if (allSettled() && difficulty == "Hard" &&
                        (activeSlots[activeSlots.length - 1] != 0)) {
                        won = true;
                    }
                    // Otherwise a cleared picture starts the transition, and update loads the next
                    // level when it finishes.
                    if (won == false && allSettled()) {
                        playing = false;
                        transition = new Transition(effectGroup, screenWidth,
                            screenHeight);
                    }
                }
                // The same press that starts a transition also reaches handleKey, because playing
                // has just become false.
                if (!playing) {
                    transition.handleKey();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when every target is found, including when the list is empty.
     */
    private boolean allSettled() {
        boolean flag = true;
        Target t;
        for (int i = targets.size() - 1; i >= 0; i--) {
            t = (Target) targets.elementAt(i);
            if (t.isFound()) {
                continue;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    /**
     * paint
     *
     * @param g Graphics
     */
    public final void paint(Graphics g) {
        // Shifts drawing so that the game area is centred on a canvas that may be larger.
        g.translate( (Screen.getInstance().getCanvasWidth() - Screen.getInstance().getWidth()) >> 1,
                    (Screen.getInstance().getCanvasHeight() - Screen.getInstance().getHeight()) >> 1);

        if (levelImage != null) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
            g.drawImage(levelImage, 0, 0, 20);
        }
        targetGroup.paint(g, 0, 0);
        cursorGroup.paint(g, 0, 0);
        effectGroup.paint(g, 0, 0);
        timer.paint(g);
        g.drawImage(ImageCache.getInstance().getImage("/image/bar.png"),
                      0,
                      screenHeight -
                      (ImageCache.getInstance().getImage("/image/bar.png").getHeight()),
                      Graphics.LEFT | Graphics.TOP);
        hudGroup.paint(g, 0, 0);
        // This runs on every paint while life is 0: it saves the score to the current record and
        // opens the game over menu.
        if (lifeCounter.value == 0) {
            ResourceManager.getInstance().activate(ResourceManager.getInstance().getResource("space"));
            int scoreIndex = GameManager.getInstance().getCurrentIndex();
            GameManager.getInstance().getRecord(scoreIndex).setScore(score);
            GameManager.getInstance().getRecord(scoreIndex).save();
            UIAction dialogMenu = new UIAction(this, "OPENMENU",
                                             "gameoverscreen");
            dialogMenu.perform();
        }
        if (won) {
            ResourceManager.getInstance().activate(ResourceManager.getInstance().getResource("space"));
            int scoreIndex = GameManager.getInstance().getCurrentIndex();
            GameManager.getInstance().getRecord(scoreIndex).setScore(score);
            GameManager.getInstance().getRecord(scoreIndex).save();
            UIAction dialogMenu = new UIAction(this, "OPENMENU",
                                             "youwinscreen");
            dialogMenu.perform();
        }

    }

    /**
     * update
     */
    public final void update() {

        // Returns early until initialize has run for the second time and created the cursors.
        if (cursor == null && cursor2 == null) {
            return;
        }
        cursor.nextFrame();
        cursor2.nextFrame();
        if (won) {
            return;
        }
        // Keys are polled each tick, and only one direction applies, checked in the order up,
        // down, left, right.
        int keyStates = InputManager.getInstance().getCanvas().getKeyStates();
        if ( (keyStates & GameCanvas.UP_PRESSED) != 0) {
            int dy = -cursorSpeed;
            if (isOutOfBounds(dy)) {
                dy = 0;
            }
            cursor.move(0, dy);
            cursor2.move(0, dy);
        } else if ( (keyStates & GameCanvas.DOWN_PRESSED) != 0) {
            int dy = cursorSpeed;
            if (isOutOfBounds(dy)) {
                dy = 0;
            }
            cursor.move(0, dy);
            cursor2.move(0, dy);
        } else if ( (keyStates & GameCanvas.LEFT_PRESSED) != 0) {
            int dx = -cursorSpeed;
            wrapCursor(4);
            cursor.move(dx, 0);
            cursor2.move(dx, 0);
        } else if ( (keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
            int dx = cursorSpeed;
            wrapCursor(32);
            cursor.move(dx, 0);
            cursor2.move(dx, 0);
        }
        if (transition != null) {
            if (transition.isFinished()) {
                playing = true;
                transition.dispose();
                transition = null;
                levelImage = null;
                // Level bonus: clearing level 3 with 120 life left adds 3000 + 1200 = 4200 to
                // score.
                int br = (level * 1000) + (lifeCounter.value * 10);
                score += br < 0 ? 0 : br;
                // The level is raised before setupLevel so that the level counter shows the new
                // number.
                level++;
                setupLevel();
            }
        }
        if (penalty) {
            // When the last of the 18 sequence steps is reached, the timer is reset and hidden;
            // until then it moves one step per update.
            if (timer.getFrame() == (timerSlots.length - 1)) {
                penalty = false;
                timer.setFrame(0);
                timer.setVisible(false);
            } else {
                timer.nextFrame();
            }
        }
    }
}
