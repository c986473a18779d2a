package Main;

import com.rennolix.efw.manager.ActionCommand;
import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.GameWidget;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.midlet.MIDlet;

import unnamed.GameProgress;
import unnamed.GameSprite;
import unnamed.ImageCache;
import unnamed.InputManager;
import unnamed.LevelData;
import unnamed.RecordEntry;
import unnamed.ScreenInfo;
import unnamed.SoundManager;

/**
 * The main game screen: shows the current level image, a pair of cursors
 * the player moves to find the markers, a penalty animation and the HUD
 * counters (level, countdown, found markers, markers to find).
 */
public final class LevelScreen extends GameWidget {
    /** Total score of the current game. */
    private static int score;

    /** Picks the next level image. */
    private static java.util.Random random = new java.util.Random();
    /**
     * Static, so they are shared by all instances. While levelActive is false, a fire press only
     * moves the completion banner.
     */
    public static boolean paused, levelActive;

    /** Markers of the current level, supplied by LevelData. */
    private java.util.Vector markers;

    /** Marker sprites currently on the background layer. */
    private java.util.Vector placedSprites;

    /** Level image path parts and the current difficulty. */
    private String imagePrefix;
    private String imageSuffix;
    private String difficulty;

    private LayerManager backgroundLayer, cursorLayer, overlayLayer, hudLayer;

    /** cursor: top half of the image; cursorBottom: same x in the bottom half; timeBar: penalty animation. */
    private GameSprite cursor;
    private GameSprite cursorBottom;
    private GameSprite timeBar;

    /** Level image drawn behind everything else. */
    private javax.microedition.lcdui.Image levelImage;

    /** LED-style HUD counters. */
    private LedCounter movesDigits;
    private LedCounter levelDigits;
    private LedCounter solvedDigits;
    private LedCounter scoreDigits;

    /** Banner shown when the level is complete. */
    private LevelCompleteBanner levelCompleteBanner;

    /**
     * duplicateFound is only used while drawing a level number. won stops cursor movement and
     * opens the win menu. penaltyActive keeps the penalty animation running.
     */
    private boolean ready, duplicateFound, won, penaltyActive;

    /** Number of levels played per difficulty. */
    private int easyLength = 9, mediumLength = 9, hardLength = 7;

    /**
     * A missed fire press only costs this much while the countdown is above it. A miss alone
     * therefore never brings the countdown to zero: 6 drops to 1, but 5 stays 5.
     */
    private int penaltyStep = 5;
    private int maxMoves, valueRange, chosenValue, levelNumber, matchCount, solvedCount, imageHalfHeight, imageWidth, screenCurrentWidth, screenCurrentHeight;
    private int[] activeSlots;
    /**
     * A slot holding 0 is free. Slots fill from the front, so a non-zero last slot means every
     * level of that difficulty was played.
     */
    private int[] easySlots = new int[easyLength];
    private int[] mediumSlots = new int[mediumLength];
    private int[] hardSlots = new int[hardLength];

    /** Frame sequences for the cursors and the penalty animation, filled by buildPath(). */
    private int[] cursorPath = new int[12];
    /**
     * Frame indices 0 to 2 of the three-frame penalty image.
     */
    private int[] timerFrames = new int[18];
    private int candidate;
    private int cursorStep;

    /**
     * Creates the game screen and builds the frame sequences.
     */
    public LevelScreen(MIDlet dlet) {
        // Gives cursorPath {0,0,0,1,1,1,2,2,2,3,3,3} for the four cursor frames, and timerFrames
        // six 0s, six 1s and six 2s for the three penalty frames.
        buildPath(cursorPath, 3, 3);
        buildPath(timerFrames, 6, 2);
    }

    /**
     * Sets up the screen and loads graphics, then starts the first stage.
     */
    public final void levelChanged(int level) {
        screenCurrentWidth = ScreenInfo.getInstance().getWidth();
        screenCurrentHeight = ScreenInfo.getInstance().getHeight();

        System.out.println("screenCurrentWidth = " + screenCurrentWidth);
        System.out.println("screenDefaultWidth = " + ScreenInfo.getInstance().getDefaultWidth());

        // A new game starts from zero.
        score = 0;

        paused = false;

        placedSprites = new java.util.Vector();
        backgroundLayer = new LayerManager();
        cursorLayer = new LayerManager();
        overlayLayer = new LayerManager();
        hudLayer = new LayerManager();

        // Level images are named prefix + difficulty + level + suffix.
        imagePrefix = "/image/img";
        imageSuffix = ".jpg";

        difficulty = "Easy";

        loadSettings();

        // The frame width is a third of the image width, which matches the three frame indices in
        // timerFrames.
        timeBar = new GameSprite("/image/decTime.png", ImageCache.getInstance().getImage("/image/decTime.png").getWidth() / 3, ImageCache.getInstance().getImage("/image/decTime.png").getHeight());
        timeBar.setFrameSequence(timerFrames);
        timeBar.setVisible(false);
        // The frame width is a quarter of the image width, which matches frame indices 0 to 3 in
        // cursorPath.
        cursor = new GameSprite("/image/cursor.png", ImageCache.getInstance().getImage("/image/cursor.png").getWidth() >> 2, ImageCache.getInstance().getImage("/image/cursor.png").getHeight());
        cursorLayer.append(cursor);
        cursor.setFrameSequence(cursorPath);
        // Both cursors share the image and the frame sequence, so they animate in step.
        cursorBottom = new GameSprite("/image/cursor.png", ImageCache.getInstance().getImage("/image/cursor.png").getWidth() >> 2, ImageCache.getInstance().getImage("/image/cursor.png").getHeight());
        cursorLayer.append(cursorBottom);
        cursorBottom.setFrameSequence(cursorPath);

        // Cursor speed in pixels per frame.
        cursorStep = 3;

        // Start at level 1 on Easy with 200 on the countdown.
        levelNumber = 1; maxMoves = 200; activeSlots = easySlots; won = false; levelActive = true; penaltyActive = false;

        startLevel();
    }

    /**
     * Loads the level data of the current difficulty.
     */
    private void loadSettings() {
        LevelData.getInstance().loadDifficulty(difficulty);
        // Wait until the difficulty data is loaded.
        while (!LevelData.getInstance().loaded) {
        }
        // When ready is false, startLevel keeps the old markers and image and only resets the HUD.
        ready = LevelData.getInstance().hasLevels();
        // Level numbers are drawn from 0 to levelCount.
        valueRange = LevelData.getInstance().levelCount;
    }

    /**
     * Picks a level not played yet, loads its image and markers and resets the HUD.
     */
    private void startLevel() {
        matchCount = 0;
        // Move on to the next difficulty once every level of the current one was played.
        if (activeSlots[activeSlots.length - 1] != 0) {
            // Identity comparison works only because difficulty is only ever assigned these string
            // literals. Assigning a built string would make every branch fail.
            if (difficulty == "Easy") {
                difficulty = "Medium";
                activeSlots = mediumSlots;
                loadSettings();
            } else if (difficulty == "Medium") {
                difficulty = "Hard";
                activeSlots = hardSlots;
                loadSettings();
            } else if (difficulty == "Hard") {
                // Hard is the last difficulty.
            } else {
                loadSettings();
            }
        }

        if (ready) {
            // Remove the previous level's markers; iterate backwards because the list shrinks.
            if (markers != null) markers.removeAllElements();
            // removeElement drops the first equal element, so walking from the end keeps the
            // indices still to be visited valid.
            for (int i = placedSprites.size() - 1; i >= 0; i--) {
                GameSprite sprite = (GameSprite) placedSprites.elementAt(i);
                placedSprites.removeElement(sprite);
                backgroundLayer.remove(sprite);
            }

            do {
                // Draw level numbers until one was not played yet, then record it in the first free slot.
                candidate = (random.nextInt() >>> 1) % (valueRange + 1);
                // While a slot is free, a draw of 0 always counts as a duplicate because it equals
                // that free slot. Playable levels are therefore 1 to levelCount. The draw only
                // ends once a new number is found, so levelCount must be at least the slot count.
                duplicateFound = false;
                for(int i = 0; i < activeSlots.length; i++){
                    if (activeSlots[i] == candidate) {
                        duplicateFound = true;
                        break;
                    }
                    if (activeSlots[i] == 0) {
                        activeSlots[i] = candidate;
                        chosenValue = candidate;
                        break;
                    }
                }
                // If no slot is free and nothing matched, the loop also ends here, and chosenValue
                // keeps its previous value.
                if (!duplicateFound) {
                    break;
                }
            } while (true);

            // Load the markers of the chosen level and count those that must be found.
            LevelData.getInstance().loadLevel(chosenValue);
            markers = LevelData.getInstance().markers;
            for (int i = markers.size() - 1; i >= 0; i--) {
                // Only markers of kind 1 count towards the number to find.
                if (((Marker) markers.elementAt(i)).getKind() == 1) {
                    matchCount++;
                }
            }

            try {
                // For example "/image/imgEasy7.jpg" for level 7 on Easy.
                levelImage = javax.microedition.lcdui.Image.createImage(imagePrefix + difficulty + chosenValue + imageSuffix);
                // The image holds two halves stacked vertically.
                imageHalfHeight = levelImage.getHeight() >> 1;
                imageWidth = levelImage.getWidth();
            } catch (java.io.IOException e) {
                // On failure the half height and width keep their previous values.
                e.printStackTrace();
            }
        }
        // Centred on the screen.
        timeBar.setPosition((screenCurrentWidth >> 1) - (ImageCache.getInstance().getImage("/image/decTime.png").getWidth() / 6), (screenCurrentHeight >> 1) - (ImageCache.getInstance().getImage("/image/decTime.png").getHeight() >> 1));

        // Replace the HUD counters with fresh ones.
        solvedCount = 0;
        // The old counter's layer is removed first, otherwise the old digits would stay on the HUD
        // and be painted under the new ones.
        if (levelDigits != null) {
            hudLayer.remove(levelDigits.getDigits());
        }
        // The constructor arguments are not stored; every counter uses four 9x9 cells.
        levelDigits = new LedCounter(4, 1, 9, 9);
        if (movesDigits != null) {
            hudLayer.remove(movesDigits.getDigits());
        }
        movesDigits = new LedCounter(4, 1, 9, 9);
        // setRunning must come before startTimer, otherwise startTimer schedules nothing.
        movesDigits.value = maxMoves; movesDigits.setRunning(true);
        if (solvedDigits != null) {
            hudLayer.remove(solvedDigits.getDigits());
        }
        solvedDigits = new LedCounter(4, 1, 9, 9);
        if (scoreDigits != null) {
            hudLayer.remove(scoreDigits.getDigits());
        }
        scoreDigits = new LedCounter(4, 1, 9, 9);
        // The x positions are fixed pixels; y sits 15 pixels above the bottom edge.
        levelDigits.setPosition(65, screenCurrentHeight - 15);
        movesDigits.setPosition(140, screenCurrentHeight - 15);
        solvedDigits.setPosition(195, screenCurrentHeight - 15);
        scoreDigits.setPosition(225, screenCurrentHeight - 15);

        // getDigits creates the tile layer, which setValue needs, so append must come before
        // setValue.
        hudLayer.append(levelDigits.getDigits());
        levelDigits.setValue(levelNumber);
        hudLayer.append(movesDigits.getDigits());
        // The timer's first tick draws the digits at once, so it starts once they exist.
        movesDigits.startTimer();

        hudLayer.append(solvedDigits.getDigits());
        solvedDigits.setValue(solvedCount);

        hudLayer.append(scoreDigits.getDigits());
        // This counter shows the number of markers to find, not the score.
        scoreDigits.setValue(matchCount);
        // The cursors start at mid-screen x in the middle of each half. For an image 320 high, the
        // half is 160, so y is 80 for the top cursor and 240 for the bottom one.
        cursor.setPosition(screenCurrentWidth >> 1, imageHalfHeight >> 1);
        cursorBottom.setPosition(screenCurrentWidth >> 1, (imageHalfHeight >> 1) + imageHalfHeight);
        // Needs imageHalfHeight from the image loaded above.
        addMarkers();
    }

    /**
     * Fills a frame sequence backwards: the last entry is start, and the
     * frame index drops by one every stepEvery entries.
     *
     * @param path      The int array to fill in place.
     * @param stepEvery How many entries share one frame index.
     * @param start     The frame index of the last entry.
     */
    private static void buildPath(int[] path, int stepEvery, int start) {
        for (int i = path.length - 1; i >= 0; i--) {
            if (i == path.length - 1) {
                path[i] = start;
            } else if ((i + 1) % stepEvery == 0) {
                path[i] = path[i + 1] - 1;
            } else {
                path[i] = path[i + 1];
            }
        }
    }

    /**
     * Lays out the markers of the current level and puts their sprites
     * onto the background layer.
     */
    private void addMarkers() {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker;
            (marker = (Marker) markers.elementAt(i)).layout(imageHalfHeight);
            GameSprite sprite = marker.getSprite();
            placedSprites.addElement(sprite);
            backgroundLayer.append(sprite);
        }
    }

    /**
     * Tells whether moving the top cursor along y by amount pixels
     * would take it out of the top half of the image.
     *
     * @param amount Requested y change this frame; can be negative.
     * @return true when the move must be blocked, false when it is fine.
     */
    private boolean isBlocked(int amount) {
        int newY = cursor.getY() + amount;
        // The bottom cursor moves by the same amount, so keeping the top cursor in the top half
        // keeps the bottom one in the bottom half. For a half of 160 and a cursor 20 high, y may
        // go up to 155.
        return newY > imageHalfHeight - (cursor.getHeight() >> 2) || newY < 0;
    }

    /**
     * Wraps both cursors around when they leave the image on the right
     * or on the left.
     *
     * @param direction The direction being moved (32 right, 4 left).
     */
    private void wrapCursor(int direction) {
        // 32 and 4 are the GameCanvas right and left key-state bits. A cursor that has fully left
        // one side re-enters from the other.
        if (cursor.getX() > imageWidth && direction == 32) {
            cursor.setPosition(-cursor.getWidth(), cursor.getY());
            cursorBottom.setPosition(-cursorBottom.getWidth(), cursorBottom.getY());
        } else if (cursor.getX() < -cursor.getWidth() && direction == 4) {
            cursor.setPosition(imageWidth, cursor.getY());
            cursorBottom.setPosition(imageWidth, cursorBottom.getY());
        }
    }

    /**
     * Handles the fire key by testing both cursors against the markers not
     * hit yet and counting the markers found. A press that finds nothing
     * costs penaltyStep from the countdown and starts the penalty animation.
     */
    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        if ((keyCode == 225) || (keyCode == 205)) {
            if (levelActive) {
                if (!allMatched()) {
                    boolean hit = false;
                    for (int i = markers.size() - 1; i >= 0; i--) {
                        Marker marker;
                        if (!(marker = (Marker) markers.elementAt(i)).isHit()) {
                            // Both cursors are tested, so a marker can be found through either
                            // half.
                            marker.checkHit(cursor.getX(), cursor.getY());
                            marker.checkHit(cursorBottom.getX(), cursorBottom.getY());
                            // Hitting a kind-0 marker does not set hit, so a press that only finds
                            // such markers still costs the penalty.
                            if (marker.isHit() && marker.getKind() == 1) {
                                solvedCount++;
                                solvedDigits.setValue(solvedCount);
                                hit = true;
                            }
                        }
                    }
                    if (!hit && movesDigits.value > penaltyStep) {
                        movesDigits.value -= penaltyStep;
                        penaltyActive = true; timeBar.setVisible(true);
                    }
                }
                // Finishing the last Hard level wins the game.
                if (allMatched() && difficulty == "Hard" && activeSlots[activeSlots.length - 1] != 0) {
                    won = true;
                }
                // levelActive turns false here, so only one banner is created per level.
                if (!won && allMatched()) {
                    levelActive = false;
                    levelCompleteBanner = new LevelCompleteBanner(overlayLayer, screenCurrentWidth, screenCurrentHeight);
                }
            }
            // The press that completes a level also starts the banner sliding in; the next press
            // slides it out.
            if (!levelActive) {
                levelCompleteBanner.startSlide();
            }
        }
    }

    /**
     * Returns whether every marker of the level has been hit.
     *
     * @return true once no marker is left unhit.
     */
    private boolean allMatched() {
        // Markers of both kinds must be hit. An empty list counts as complete.
        boolean completed = true;
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (!((Marker) markers.elementAt(i)).isHit()) {
                completed = false;
                break;
            }
        }
        return completed;
    }

    /**
     * Sets the paused flag; called by {@link Main_2} when the application is paused.
     */
    public static void pauseGame() {
        paused = true;
    }

    /**
     * Clears the paused flag; called by {@link Main_2} when the application resumes.
     */
    public static void resumeGame() {
        paused = false;
    }

    /**
     * Paints the level image, the layers, the penalty animation, the
     * HUD bar and counters, and opens the game-over or win menu when
     * the game has ended.
     */
    public final void paint(javax.microedition.lcdui.Graphics g) {
        // levelImage is null between finishing a level and loading the next one.
        if (levelImage != null) {
            g.drawImage(levelImage, 0, 0, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
        }
        backgroundLayer.paint(g, 0, 0);
        cursorLayer.paint(g, 0, 0);
        overlayLayer.paint(g, 0, 0);
        timeBar.paint(g);
        g.drawImage(ImageCache.getInstance().getImage("/image/bar.png"), 0, screenCurrentHeight - ImageCache.getInstance().getImage("/image/bar.png").getHeight(), javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
        hudLayer.paint(g, 0, 0);

        // Countdown ran out: store the score and open the game-over menu.
        if (movesDigits.value == 0) {
            SoundManager.getInstance().stop(SoundManager.getInstance().getSound("space"));
            int currentLevel;
            GameProgress.getInstance().getSession(currentLevel = GameProgress.getInstance().getCurrentLevel()).setScore(score);
            GameProgress.getInstance().getSession(currentLevel).save();
            new ActionCommand(this, "OPENMENU", "gameoverscreen").runAction();
        }
        // All levels done: store the score and open the win menu.
        if (won) {
            SoundManager.getInstance().stop(SoundManager.getInstance().getSound("space"));
            int currentLevel;
            GameProgress.getInstance().getSession(currentLevel = GameProgress.getInstance().getCurrentLevel()).setScore(score);
            GameProgress.getInstance().getSession(currentLevel).save();
            new ActionCommand(this, "OPENMENU", "youwinscreen").runAction();
        }
    }

    /**
     * Per-frame update: animates the cursors, moves them by the held key,
     * advances to the next level once the banner has slid out, and runs
     * the penalty animation.
     */
    public final void update() {
        if (cursor != null || cursorBottom != null) {
            cursor.nextFrame();
            cursorBottom.nextFrame();
            // No movement once the game is won.
            if (won) return;

            int keyStates;
            // Uses the GameCanvas bits: 2 up, 0x40 down, 4 left, 0x20 right. Only one direction
            // moves per frame, in that order of priority.
            if (((keyStates = InputManager.getInstance().getKeyboard().getKeyStates()) & 2) != 0) {
                int dy = -cursorStep;
                // A blocked step is dropped, not clamped, so the cursor can stop up to cursorStep
                // - 1 pixels short of the limit.
                if (isBlocked(dy)) dy = 0;
                cursor.move(0, dy); cursorBottom.move(0, dy);
            } else if ((keyStates & 0x40) != 0) {
                int dy = cursorStep;
                if (isBlocked(dy)) dy = 0;
                cursor.move(0, dy); cursorBottom.move(0, dy);
            } else if ((keyStates & 4) != 0) {
                int dx = -cursorStep;
                // The wrap check runs before the move, so the cursor may travel one more step past
                // the edge before it wraps.
                wrapCursor(4);
                cursor.move(dx, 0); cursorBottom.move(dx, 0);
            } else if ((keyStates & 0x20) != 0) {
                int dx = cursorStep;
                wrapCursor(32);
                cursor.move(dx, 0); cursorBottom.move(dx, 0);
            }

            // Once the banner has slid out, score the level and go on to the next one.
            if (levelCompleteBanner != null && levelCompleteBanner.isFinished()) {
                levelActive = true;
                levelCompleteBanner.stop();
                levelCompleteBanner = null;
                levelImage = null;
                // For example, level 2 with 120 left on the countdown gives 2000 + 1200 = 3200.
                int pointsForLevel = levelNumber * 1000 + movesDigits.value * 10;
                score += (pointsForLevel < 0) ? 0 : pointsForLevel;
                levelNumber++;
                // Remember the reached level.
                EMidlet.getInstance().getSettings().putRecord(new RecordEntry("lastlevel", Integer.toString(levelNumber)));
                // After level 3 the activation screen may be shown instead of the next level.
                if (levelNumber > 3 && AdManager.getInstance().getAdType() == 0) {
                   (new ActionCommand(this,
                           "OPENMENU", "activationscreen"))
                           .runAction();
                } else {
                    startLevel();
                }
            }

            // Play the penalty animation once, then hide it.
            if (penaltyActive) {
                // The sequence has 18 entries, so the animation lasts 18 updates before it hides
                // and rewinds to frame 0.
                if (timeBar.getFrame() == timerFrames.length - 1) {
                    penaltyActive = false; timeBar.setFrame(0);
                    timeBar.setVisible(false);
                } else {
                    timeBar.nextFrame();
                }
            }
        }
    }
}
