package EvleZa;

import com.rennolix.framework.ui.CommandAction;
import com.rennolix.framework.ui.GameScreen;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

import unnamed.AnimFrames;
import unnamed.AudioManager;
import unnamed.DigitRenderer;
import unnamed.DigitUtil;
import unnamed.DisplayManager;
import unnamed.EventManager;
import unnamed.GameConfig;
import unnamed.ImageSprite;
import unnamed.TileMap;

/**
 * Renders the block matching playfield and manages cursor navigation, selection logic, animations, and level transitions.
 */
public final class BoardScreen extends GameScreen {

    // difficulty baseline levels
    private int[] diffLevels = {3, 2, 1};
    // tile sets, one per difficulty
    private int[][] tileSets = {AnimFrames.firstTileSet, AnimFrames.secondTileSet, AnimFrames.thirdTileSet};

    // backgrounds and overlays
    private TileMap board;
    private TileMap gradientBar;
    private TileMap difficultyBar;
    private TileMap difficultySelector;
    private TileMap scoreOnes;
    private TileMap totalDigits;
    private TileMap scoreTens;
    private TileMap levelDigits;

    // render layers
    private LayerManager baseLayers;
    private LayerManager boardLayer;
    private LayerManager menuLayer;
    private LayerManager hudLayer;

    private int[] selectedCell;

    // state flags
    private boolean playing;
    private boolean clearing;
    private boolean dropping;
    private boolean levelTransition;
    private boolean inMenu;
    // for transition screen
    private int transitionFrames;
    // number of columns still in use
    private int columnLimit;
    // number of candies left
    private int remainingCells;
    // fill of the gradient bar, grows by the cells left at the end of each level
    private int leftSpace;
    // drop 2 columns each step
    private int dropColumn;
    private int dropRow;

    private int level = 1;
    private int grid[][];
    // hand cursor
    private ImageSprite handCursor;
    private ImageSprite baseBottom;
    private ImageSprite baseTop;
    private ImageSprite baseLeft;
    private ImageSprite baseRight;
    private ImageSprite gameOverImage;
    private ImageSprite facePanda;
    private ImageSprite levelImage;
    // cursor step
    private int cursorDx;
    private int cursorDy;
    // speed/step per button
    private int cursorStep;
    // list of selected candys
    private Vector selectedCells;
    // disable cursor move when marking board
    private boolean canSelect;
    private boolean clearRequested;

    // delay for select animation
    private Timer selectionTimer;
    private Timer gameTimer;

    // frames before a key leaves the game over screen
    private int endDelay;
    // tile value to clear
    private int tileValue;
    private int lastTileValue;
    // score on each step
    private int bonusPoints;
    private int totalBonus;
    private int totalScore;
    // animation frames
    private int[] animFrames;
    private int frameIndex;
    private int frameCount;
    private int animTileId;
    private int[] digits;

    // selected difficulty
    private int tileSetIndex;

    /**
     * Layout goes into shared GameConfig fields, so every reader of GameConfig sees these values.
     * The grid below is sized from gridRows and gridColumns, so they must be set first.
     */
    public BoardScreen() {
        // board layout configuration
        GameConfig.handPositions = new int[][]{{83, 56}, {83, 66}, {83, 76}};
        GameConfig.faceX = 44;
        GameConfig.faceY = 49;
        GameConfig.handOffsetX = 11;
        GameConfig.handOffsetY = 8;
        GameConfig.boardX = 10;
        GameConfig.boardY = 10;
        // Cell lookup divides by these sizes. With 11 px tiles, a 10 by 10 grid spans 110 px from
        // boardX.
        GameConfig.tileWidth = 11;
        GameConfig.tileHeight = 11;
        GameConfig.gridColumns = 10;
        GameConfig.gridRows = 10;
        GameConfig.gradientTileWidth = 2;
        GameConfig.gradientTileHeight = 4;
        // The game ends once leftover candies fill this many columns. The gradient image must be
        // at least 94 px wide (47 columns of 2 px).
        GameConfig.gradientLength = 47;
        GameConfig.difficultySelectorX = 26;
        GameConfig.difficultySelectorY = 30;
        GameConfig.levelX = 32;
        GameConfig.levelY = 50;
        GameConfig.levelDigitsX = 36;
        GameConfig.levelDigitsY = 55;
        GameConfig.totalX = 36;
        GameConfig.totalY = 20;

        // The grid is indexed grid[row][column], while board cells take (column, row). It is never
        // resized; setupGame refills it and clearGrid empties it.
        grid = new int[GameConfig.gridRows][GameConfig.gridColumns];
    }

    /**
     * inMenu must be set before setupGame, so the new board is wiped and the difficulty selector
     * is added.
     */
    public final void openMenu() {
        inMenu = true;
        setupGame();
    }

    /**
     * Initializes or resets the entire scene for the current level.
     */
    private void setupGame() {
        // A full bar means the last game ended. Only then do score, level and fill start over;
        // between levels they carry on.
        if (leftSpace >= GameConfig.gradientLength) {

            leftSpace = 0;
            totalScore = 0;
            level = 1;
        }
        levelTransition = false;

        dropColumn = 0;
        dropRow = 0;
        if (gameTimer != null) {
            gameTimer.cancel();
        }
        gameTimer = new Timer();
        // The game over screen ignores keys for 10 ticks.
        endDelay = 10;

        dropping = false;
        clearing = false;
        playing = true;
        canSelect = true;
        clearRequested = false;

        columnLimit = GameConfig.gridColumns;
        // One key press moves one cell. Vertical moves use this step too, which matches tileHeight
        // only while both are 11.
        cursorStep = GameConfig.tileWidth;

        selectedCells = new Vector();
        bonusPoints = 0;
        totalBonus = 0;

        digits = DigitUtil.toDigits(0);

        /*
        load images from jar
         */
        frameIndex = 0;

        gameOverImage = new ImageSprite("/pictures/gover.png");
        // Three frames sit side by side, so each frame is a third of the image width.
        facePanda = new ImageSprite("/pictures/facePanda.png", EventManager.getInstance().getImage("/pictures/facePanda.png").getWidth() / 3, EventManager.getInstance().getImage("/pictures/facePanda.png").getHeight());
        facePanda.setPosition(GameConfig.faceX, GameConfig.faceY);
        facePanda.setFrame(0);

        baseLeft = new ImageSprite("/pictures/baseLeft.png", EventManager.getInstance().getImage("/pictures/baseLeft.png").getWidth(), EventManager.getInstance().getImage("/pictures/baseLeft.png").getHeight());
        baseBottom = new ImageSprite("/pictures/baseBottom.png", EventManager.getInstance().getImage("/pictures/baseBottom.png").getWidth(), EventManager.getInstance().getImage("/pictures/baseBottom.png").getHeight());
        // The frame pieces are laid out around baseLeft: the bottom piece goes under it, the top
        // piece to its right, and the right piece after the top.
        baseBottom.setPosition(0, baseLeft.getHeight());
        baseTop = new ImageSprite("/pictures/baseTop.png", EventManager.getInstance().getImage("/pictures/baseTop.png").getWidth(), EventManager.getInstance().getImage("/pictures/baseTop.png").getHeight());
        baseTop.setPosition(baseLeft.getWidth(), 0);
        baseRight = new ImageSprite("/pictures/baseRight.png", EventManager.getInstance().getImage("/pictures/baseRight.png").getWidth(), EventManager.getInstance().getImage("/pictures/baseRight.png").getHeight());
        baseRight.setPosition(baseLeft.getWidth() + baseTop.getWidth(), 0);

        board = new TileMap(GameConfig.gridColumns, GameConfig.gridRows, "/pictures/objects.png", GameConfig.tileWidth, GameConfig.tileHeight);
        board.setPosition(GameConfig.boardX, GameConfig.boardY);
        animTileId = board.createAnimatedTile(10);
        // Tile values double as board tile ids. Everywhere in this class, 0 marks an empty cell.
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                // set tile id of grid
                grid[i][j] = DigitUtil.pickRandom(tileSets[tileSetIndex]);
                // set tile ids
                board.setCell(j, i, grid[i][j]);
            }
        }

        // One map column per 2 px of the gradient image.
        gradientBar = new TileMap(
                EventManager.getInstance().getImage("/pictures/gradient.png").getWidth() / GameConfig.gradientTileWidth,
                1, "/pictures/gradient.png",
                GameConfig.gradientTileWidth,
                GameConfig.gradientTileHeight);
        refreshGradient();

        handCursor = new ImageSprite("/pictures/hand.png", EventManager.getInstance().getImage("/pictures/hand.png").getWidth() / 3, EventManager.getInstance().getImage("/pictures/hand.png").getHeight());
        handCursor.setPosition(GameConfig.handOffsetX, GameConfig.handOffsetY);
        updateHand();
        handCursor.setFrame(0);


        boardLayer = new LayerManager();
        boardLayer.append(board);

        baseLayers = new LayerManager();
        baseLayers.append(baseBottom);
        baseLayers.append(baseTop);
        baseLayers.append(baseLeft);
        baseLayers.append(baseRight);

        menuLayer = new LayerManager();
        menuLayer.append(facePanda);
        menuLayer.append(gameOverImage);

        hudLayer = new LayerManager();
        hudLayer.append(gradientBar);
        hudLayer.append(handCursor);

        // In the menu, the freshly filled grid is wiped again. The board must already exist,
        // because clearGrid writes its cells.
        if (inMenu) {
            clearGrid();
            difficultySelector = new TileMap(1, 1,
                    "/pictures/diffSelect.png",
                    EventManager.getInstance().getImage("/pictures/diffSelect.png").getWidth(),
                    EventManager.getInstance().getImage("/pictures/diffSelect.png").getHeight());
            difficultySelector.setPosition(GameConfig.difficultySelectorX, GameConfig.difficultySelectorY);
            difficultySelector.setCell(0, 0, 1);

            // The image holds six frames. highlightDifficulty adds 3 to the plain id to get the
            // highlighted one.
            difficultyBar = new TileMap(1, 3,
                    "/pictures/difficult.png",
                    EventManager.getInstance().getImage("/pictures/difficult.png").getWidth() / 6,
                    EventManager.getInstance().getImage("/pictures/difficult.png").getHeight());
            difficultyBar.setPosition(difficultySelector.getX(), difficultySelector.getY() + difficultySelector.getHeight());
            // This also puts the hand beside the first row.
            tileSetIndex = 0;
            highlightDifficulty(0);
            hudLayer.append(difficultySelector);
            hudLayer.append(difficultyBar);
        }


        //scores on board
        scoreTens = new TileMap(5, 1, "/pictures/numbers.png", EventManager.getInstance().getImage("/pictures/numbers.png").getWidth() / 10, EventManager.getInstance().getImage("/pictures/numbers.png").getHeight());
        hudLayer.append(scoreTens);
        // Each digit strip holds ten frames and is five cells wide.
        scoreOnes = new TileMap(5, 1, "/pictures/numbers.png", EventManager.getInstance().getImage("/pictures/numbers.png").getWidth() / 10, EventManager.getInstance().getImage("/pictures/numbers.png").getHeight());
        hudLayer.append(scoreOnes);
        totalDigits = new TileMap(5, 1, "/pictures/bigNumbers.png", EventManager.getInstance().getImage("/pictures/bigNumbers.png").getWidth() / 10, EventManager.getInstance().getImage("/pictures/bigNumbers.png").getHeight());
        hudLayer.append(totalDigits);
        levelDigits = new TileMap(5, 1, "/pictures/bigNumbers.png", EventManager.getInstance().getImage("/pictures/bigNumbers.png").getWidth() / 10, EventManager.getInstance().getImage("/pictures/bigNumbers.png").getHeight());
        hudLayer.append(levelDigits);
        levelImage = new ImageSprite("/pictures/level.png");
        hudLayer.append(levelImage);


        scoreTens.setPosition(26, 142);
        scoreOnes.setPosition(73, 142);
        // Parked above the visible area until a level screen or the final total needs them.
        totalDigits.setPosition(0, -284);
        levelDigits.setPosition(0, -284);
        gradientBar.setPosition(23, 130);
        levelImage.setPosition(0, -284);


        DigitRenderer.showDigits(scoreTens, digits);
        DigitRenderer.showDigits(scoreOnes, digits);

        // Picks up the group under the freshly placed hand and draws it.
        moveCursor();
    }

    /**
     * Moves difficulty cursor up or down among predefined difficulty levels.
     *
     * @param dir 1 for up, 0 for down
     */
    private void changeDifficulty(final int dir) {
        switch (dir) {
            case 0: //down
                // Moving down from the last entry wraps to 0, and moving up from 0 wraps to the
                // last. Any other dir resets to 0.
                tileSetIndex = tileSetIndex + 1 > diffLevels.length - 1 ? 0 : tileSetIndex + 1;
                break;
            case 1: //up
                tileSetIndex = tileSetIndex - 1 < 0 ? diffLevels.length - 1 : tileSetIndex - 1;
                break;
            default: //first level
                tileSetIndex = 0;
                break;
        }
        highlightDifficulty(tileSetIndex);
    }

    /**
     * Highlights the selected difficulty tile and positions hint cursor beside it.
     *
     * @param activeLevel difficulty index
     */
    private void highlightDifficulty(int activeLevel) {
        // Example with diffLevels {3, 2, 1} and activeLevel 1: the rows get ids 3, 5 and 1.
        for (int listIdx = 0; listIdx < diffLevels.length; listIdx++) {
            // highlight the selected difficulty
            if (listIdx == activeLevel) {
                difficultyBar.setCell(0, listIdx, diffLevels[listIdx] + 3);
            } else {
                difficultyBar.setCell(0, listIdx, diffLevels[listIdx]);
            }
            handCursor.setPosition(GameConfig.handPositions[activeLevel][0], GameConfig.handPositions[activeLevel][1]);
        }
    }

    /**
     * Updates the hand cursor animation to match current gameplay context.
     */
    private void updateHand() {
        // A single cell cannot be cleared, so the hand stays idle below two.
        if (selectedCells.size() < 2) {
            handCursor.setFrameSequence(AnimFrames.handIdleFrames);
        } else {
            if (clearRequested) {
                handCursor.setFrameSequence(AnimFrames.handClearFrames);
            } else {
                handCursor.setFrameSequence(AnimFrames.handMatchFrames);
            }
        }
    }

    /**
     * Translates hand cursor on board and recalculates selections.
     */
    private void moveCursor() {
        // The target cell is tested before the hand moves, so a step off the board is dropped.
        // Example: hand at (22, 8) moving right by 11 gives x 22, which is column 2, row 0. With
        // dx and dy both 0, this only re-reads the group under the hand.
        int x = handCursor.getX() + cursorDx - GameConfig.handOffsetX;
        int y = handCursor.getY() + cursorDy - GameConfig.handOffsetY;
        int fail = 0;

        selectedCell = new int[]{(int) (y / GameConfig.tileHeight), (int) (x / GameConfig.tileWidth)};


        // x < 0 needs its own test because integer division truncates toward zero. For example, x
        // = -5 gives column 0 and would pass otherwise.
        if (x < 0 || selectedCell[1] > GameConfig.gridColumns - 1) {
            fail = 1;
        }

        if (y < 0 || selectedCell[0] > GameConfig.gridRows - 1) {
            fail = 1;
        }

        // Order matters below. The old group gets its plain tile id back before the vector is
        // emptied. The new group is collected before it is painted with the animated tile.
        if (fail == 0) {
            //reset the step score
            bonusPoints = 0;

            //temporarily disable selection so it doesn't occur too fast
            scheduleReenable();

            // paints over the old tiles to mark them as unselected
            paintSelection(lastTileValue);

            //move the cursor
            handCursor.move(cursorDx, cursorDy);

            // reset the vectory so we don't mark the same tile more than once
            selectedCells.removeAllElements();

            // populate the array of selected cells
            collectConnected(selectedCell[0], selectedCell[1], selectedCells);

            // remember the value under the cursor
            tileValue = grid[selectedCell[0]][selectedCell[1]];
            // Kept so the next move can restore this group's tiles.
            lastTileValue = tileValue;

            // Only these six values select an animation.
            switch (tileValue) {
                case 1:
                    animFrames = AnimFrames.tile1Frames;
                    break;
                case 6:
                    animFrames = AnimFrames.tile6Frames;
                    break;
                case 11:
                    animFrames = AnimFrames.tile11Frames;
                    break;
                case 15:
                    animFrames = AnimFrames.tile15Frames;
                    break;
                case 19:
                    animFrames = AnimFrames.tile19Frames;
                    break;
                case 24:
                    animFrames = AnimFrames.tile24Frames;
                    break;
            }

            if (animFrames != null) {

                frameCount = animFrames.length;
                paintSelection(-1);
            }

            if (tileValue != 0) {
                // The score is the group size squared: 4 cells give 16. A lone cell gives 0
                // because it cannot be cleared.
                bonusPoints = selectedCells.size();
                bonusPoints = bonusPoints * bonusPoints;

                if (bonusPoints == 1) {
                    bonusPoints = 0;
                }

                // Shows the points the group under the hand would give.
                digits = DigitUtil.toDigits(bonusPoints);
                DigitRenderer.showDigits(scoreTens, digits);
            }

            //update the hand animation
            updateHand();
        }
    }

    /**
     * Disables cursor input until timer re-enables selection, preventing accidental double actions.
     */
    private void scheduleReenable() {
        // Only one cooldown runs at a time. Calls made during a cooldown leave the pending timer
        // as it is.
        if (canSelect == false) {
            return;
        }
        // disable selection
        canSelect = false;

        // re-enable selection after a pause
        if (selectionTimer != null) {
            selectionTimer.cancel();
        }
        selectionTimer = new Timer();
        // ReenableTask cancels itself on its first run. So selection comes back once after 250 ms,
        // and the period never repeats.
        selectionTimer.schedule(new ReenableTask(this), 250, 250);
    }

    /**
     * Paints or clears highlight tiles for the selected block group.
     *
     * @param paintId replacement tile id (or -1 for the animated tile)
     */
    private void paintSelection(int paintId) {
        // Single cells are never repainted, so a lone cell keeps its plain tile.
        if (selectedCells.size() > 1) {
            int[] helper;

            for (int i = 0; i < selectedCells.size(); i++) {
                helper = (int[]) selectedCells.elementAt(i);

                // Entries are {row, column}; the board takes the column first.
                board.setCell(helper[1], helper[0], paintId);
            }
        }
    }

    /**
     * Recursively collects all adjacent cells of the same type into the provided Vector.
     *
     * @param rowIdx     current row index
     * @param colIdx     current column index
     * @param pathBuffer storage for the group of cells
     */
    private void collectConnected(int rowIdx, int colIdx, Vector pathBuffer) {
        //nothing to collect on an empty cell
        int columnSnapshot = colIdx;
        int rowSnapshot = rowIdx;

        // The loop body runs at most once because of the break at the end. An empty start cell
        // collects nothing.
        while (grid[rowSnapshot][columnSnapshot] != 0) {
            // add the start cell to the buffer if we haven't yet
            if (pathBuffer.size() == 0) {
                // Only the outermost call adds the start cell, and only into an empty buffer.
                // Callers must pass a fresh or cleared Vector.
                pathBuffer.addElement(new int[]{rowSnapshot, columnSnapshot});
            }

            // look above
            if (rowSnapshot > 0) {
                if (notCollected(rowSnapshot - 1, columnSnapshot, pathBuffer)) {
                    if (grid[rowSnapshot][columnSnapshot] == grid[rowSnapshot - 1][columnSnapshot]) {
                        // The neighbour is added before recursing, so the recursive call sees it
                        // as collected and cannot walk back. The recursion gets as deep as the
                        // group is large, up to 100 cells here.
                        pathBuffer.addElement(new int[]{rowSnapshot - 1, columnSnapshot});
                        collectConnected(rowSnapshot - 1, columnSnapshot, pathBuffer);
                    }
                }
            }

            // check the similar tile below
            if (rowSnapshot < GameConfig.gridRows - 1) {
                if (notCollected(rowSnapshot + 1, columnSnapshot, pathBuffer)) {

                    if (grid[rowSnapshot][columnSnapshot] == grid[rowSnapshot + 1][columnSnapshot]) {
                        pathBuffer.addElement(new int[]{rowSnapshot + 1, columnSnapshot});
                        collectConnected(rowSnapshot + 1, columnSnapshot, pathBuffer);
                    }
                }

            }

            // check the similar tile to the left
            if (columnSnapshot > 0) {
                if (notCollected(rowSnapshot, columnSnapshot - 1, pathBuffer)) {

                    if (grid[rowSnapshot][columnSnapshot] == grid[rowSnapshot][columnSnapshot - 1]) {
                        pathBuffer.addElement(new int[]{rowSnapshot, columnSnapshot - 1});
                        collectConnected(rowSnapshot, columnSnapshot - 1, pathBuffer);
                    }
                }

            }

            // check the similar tile to the right
            if (columnSnapshot < GameConfig.gridColumns - 1) {
                if (notCollected(rowSnapshot, columnSnapshot + 1, pathBuffer)) {

                    if (grid[rowSnapshot][columnSnapshot] == grid[rowSnapshot][columnSnapshot + 1]) {
                        pathBuffer.addElement(new int[]{rowSnapshot, columnSnapshot + 1});
                        collectConnected(rowSnapshot, columnSnapshot + 1, pathBuffer);
                    }
                }
            }

            break;
        }
    }

    /**
     * Ensures a coordinate pair has not been added to the path buffer yet.
     *
     * @param rowIdx     row index to check
     * @param colIdx     column index to check
     * @param pathBuffer storage for selected cells
     * @return true if the coordinate is not yet present in the buffer
     */
    private static boolean notCollected(int rowIdx, int colIdx, Vector pathBuffer) {
        // A linear scan, so collecting a group of n cells costs about n squared comparisons.
        boolean allowed = true;

        for (int i = 0; i < pathBuffer.size(); i++) {
            int[] mark = (int[]) pathBuffer.elementAt(i);

            if ((mark[0] == rowIdx) && (mark[1] == colIdx)) {
                allowed = false;
                break;
            }
        }
        return allowed;
    }

    /**
     * Updates gradient bar tiles to match the current fill.
     */
    private void refreshGradient() {
        // Filled columns show the tile id equal to their index, and the rest show 0. Example with
        // leftSpace 3: columns 0 to 2 get ids 0, 1 and 2, and columns 3 to 46 get 0. Any value of
        // 47 or more fills the whole bar.
        int filledTiles = leftSpace;
        for (int s = 0; s < GameConfig.gradientLength; s++) {
            if (s < filledTiles) {
                gradientBar.setCell(s, 0, s);
            } else {
                gradientBar.setCell(s, 0, 0);
            }
        }
    }

    /**
     * Clears the grid contents and board tiles, storing zeros.
     */
    private void clearGrid() {
        // Board tiles are written in the same pass, so the display matches the empty grid at once.
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                grid[i][j] = 0;
                board.setCell(j, i, grid[i][j]);
            }
        }
    }

    /**
     * Cancels the game timer.
     */
    public final void stopTimer() {
        // Needs setupGame to have run first, since that is where gameTimer is created.
        gameTimer.cancel();
    }

    /**
     * Renders appropriate sprite groups depending on whether the game is playing or over.
     *
     * @param g graphics context
     */
    public final void render(final Graphics g) {
        // change the draw position for all of the graphics to
        // be able to center the display if there is letterbox
        g.translate(
                (DisplayManager.getInstance().getScreenWidth() - DisplayManager.getInstance().getGameWidth()) / 2,
                (DisplayManager.getInstance().getScreenHeight() - DisplayManager.getInstance().getGameHeight()) / 2);

        // fill the background
        if (playing) {
            g.setColor(0xffd199);
            g.fillRect(0, 0, DisplayManager.getInstance().getGameWidth(), DisplayManager.getInstance().getGameHeight());

            // Painted in this order, so the HUD and hand end up over the board, and the board over
            // the frame.
            baseLayers.paint(g, 0, 0);
            boardLayer.paint(g, 0, 0);
            hudLayer.paint(g, 0, 0);

        } else {

            menuLayer.paint(g, 0, 0);
            hudLayer.paint(g, 0, 0);

        }
    }

    /**
     * Handles input, matching logic, animations, drop sequences, and level transitions each game step.
     */
    public final void tick() {

        // There are three states: a level screen counting down, normal play, and the game over
        // screen once playing is false.
        if (playing) {
            if (levelTransition == false) {
                // get the input
                int keys = readKeys();

                /**
                 * manage when scoring and hand can be moved
                 */
                if (canSelect == true) {
                    // Input is ignored during the 250 ms cooldown, a clear animation or the
                    // end-of-level drop.
                    if (clearRequested == false) {
                        if (dropping == false) {
                            // Directions are exclusive within a tick, but FIRE is tested
                            // separately and can act in the same tick.
                            if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
                                // Left and right do nothing in the menu.
                                if (inMenu == false) {
                                    cursorDx = -cursorStep;
                                    cursorDy = 0;
                                    moveCursor();
                                }

                            } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
                                if (inMenu == false) {
                                    cursorDx = cursorStep;
                                    cursorDy = 0;
                                    moveCursor();
                                }

                            } else if ((keys & GameCanvas.UP_PRESSED) != 0) {
                                if (inMenu == false) {
                                    cursorDx = 0;
                                    cursorDy = -cursorStep;
                                    moveCursor();
                                } else {
                                    // move the cursor up
                                    changeDifficulty(1);
                                    // short pause before the next key
                                    scheduleReenable();
                                }
                            } else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
                                if (inMenu == false) {
                                    cursorDx = 0;
                                    cursorDy = cursorStep;
                                    moveCursor();
                                } else {
                                    changeDifficulty(0);
                                    //same again
                                    scheduleReenable();
                                }
                            }

                            if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
                                // In play, FIRE clears only groups of two or more. It banks the
                                // bonus computed when the hand last moved.
                                if (inMenu == false) {
                                    // clear the selected group
                                    if (selectedCells.size() > 1) {
                                        scheduleReenable();
                                        // update bonusPoints
                                        totalBonus = totalBonus + bonusPoints;

                                        // set the digits
                                        digits = DigitUtil.toDigits(totalBonus);
                                        DigitRenderer.showDigits(scoreOnes, digits);

                                        // set the hands ani
                                        handCursor.setFrame(1);

                                        // Highlight animation
                                        animFrames = AnimFrames.clearFrames;
                                        frameIndex = 0;
                                        // The grid cells are zeroed only when this animation
                                        // wraps, in the animation step further down.
                                        frameCount = animFrames.length;
                                        // after animation ends will drop the tiles
                                        clearRequested = true;

                                        // amend the cursor image
                                        updateHand();
                                    }

                                } else {

                                    // Leaving the menu shows the level screen for 30 ticks.
                                    // setupGame then runs with inMenu false and fills the grid
                                    // from the chosen tile set.
                                    inMenu = false;
                                    // remove the div selector and difficulty bar
                                    hudLayer.remove(difficultySelector);
                                    hudLayer.remove(difficultyBar);
                                    //take the hand off the screen
                                    handCursor.setPosition(0, -60);

                                    // The hand stays parked off screen; setupGame builds a new
                                    // one.
                                    digits = DigitUtil.toDigits(level);
                                    DigitRenderer.showDigits(levelDigits, digits);

                                    levelImage.setPosition(GameConfig.levelX, GameConfig.levelY);
                                    levelDigits.setPosition(GameConfig.levelDigitsX, GameConfig.levelDigitsY);
                                    // new screen for level up for 30 ticks

                                    transitionFrames = 30;
                                    levelTransition = true;

                                }

                            }

                        }

                    }

                }

                if (dropping == true) {


                    // Tile 35 sweeps the board row by row before the next level or game over.
                    board.setCell(dropColumn, dropRow, 35);

                    // Two cells are painted per tick, but only one near the row end, so dropColumn
                    // lands exactly on the row length that the == test below needs. With 10
                    // columns a row takes 6 ticks (0-1, 2-3, 4-5, 6-7, 8, 9), and the whole board
                    // takes 60.
                    if ((dropColumn + 2) >= grid[dropRow].length) {
                        dropColumn++;
                    } else {
                        dropColumn++;
                        board.setCell(dropColumn, dropRow, 35);
                        dropColumn++;
                    }
                    if (dropColumn == grid[dropRow].length) {
                        dropColumn = 0;
                        dropRow++;
                    }

                    // Every row has been swept, so the level bonus goes into the total.
                    if (dropRow == grid.length) {

                        // clear the grid
                        clearGrid();
                        totalScore = totalScore + totalBonus;
                        digits = DigitUtil.toDigits(totalScore);
                        DigitRenderer.showDigits(totalDigits, digits);

                        // The drop only starts after leftSpace has grown. This test picks between
                        // game over and the next level.
                        if (leftSpace >= GameConfig.gradientLength) {
                            //stop game and show total
                            playing = false;
                            selectionTimer.cancel();

                            facePanda.setFrameSequence(AnimFrames.pandaFaceFrames);

                            // HUD parts are moved off screen rather than removed, because hudLayer
                            // is still painted on the game over screen.
                            gradientBar.setPosition(0, -260);
                            scoreTens.setPosition(0, -50);
                            scoreOnes.setPosition(0, -46);
                            totalDigits.setPosition(GameConfig.totalX, GameConfig.totalY);

                            AudioManager.getInstance().getLevel(0).setCurrentScore(totalScore);
                        } else {
                            // setupGame keeps the level and totalScore here, because leftSpace is
                            // still below gradientLength.
                            level++;
                            digits = DigitUtil.toDigits(level);
                            DigitRenderer.showDigits(levelDigits, digits);

                            levelImage.setPosition(GameConfig.levelX, GameConfig.levelY);
                            levelDigits.setPosition(GameConfig.levelDigitsX, GameConfig.levelDigitsY);
                            // new level up screen for 30 ticks
                            transitionFrames = 30;
                            levelTransition = true;

                        }

                    }

                }

                //animate the frame
                if (selectedCells.size() > 0) {
                    // Runs whenever any cell is under the hand. The wrap after a FIRE is where the
                    // group is actually removed.
                    frameIndex++;

                    //if we're at the end of the animation
                    if (frameIndex > (frameCount - 1)) {
                        frameIndex = 0;
                        // handle board clearing
                        if (clearRequested) {
                            //update the tiles array

                            int[] helper;
                            // set all selected cells to 0
                            for (int i = selectedCells.size() - 1; i >= 0; i--) {
                                // Walks backwards, so removeElementAt never shifts entries that
                                // are still to be read.
                                helper = (int[]) selectedCells.elementAt(i);
                                grid[helper[0]][helper[1]] = 0;

                                // remove element as well
                                selectedCells.removeElementAt(i);
                            }
                            // number of empty columns inside the used area
                            int emptyColumns = 0;
                            // first empty column
                            int firstEmptyColumn = -1;
                            // empty cells in the column
                            int candy;
                            // cycle through the columns
                            for (int cIndex = 0; cIndex < GameConfig.gridColumns; cIndex++) {
                                // reset for each column
                                candy = 0;
                                // cycle through the rows (must start at the bottom or everything falls over)
                                for (int rIndex = GameConfig.gridRows - 1; rIndex > 0; rIndex--) {
                                    // Example: a column holding A, 0, B, 0 from top to bottom. B
                                    // falls to the last row, then A slides down to the row above
                                    // it, giving 0, 0, A, B.
                                    if (grid[rIndex - 1][cIndex] != 0) {
                                        // if the current position (one below the one being checked) is empty and the current position is not
                                        if ((grid[rIndex][cIndex] == 0) && (rIndex > 0)) {
                                            //keep dropping the tiles until we hit the bottom
                                            for (int dropIndex = rIndex - 1; grid[dropIndex + 1][cIndex] == 0; dropIndex++) {
                                                // move the block down one unit
                                                candy = grid[dropIndex][cIndex];
                                                grid[dropIndex][cIndex] = 0;
                                                grid[dropIndex + 1][cIndex] = candy;

                                                //break at the bottom
                                                if (dropIndex >= GameConfig.gridRows - 2) {
                                                    // Stops once the piece reaches the last row. Without
                                                    // it, the next loop test would read a row past the
                                                    // bottom.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // A column counts as empty only when all of its rows are 0.
                                candy = 0;
                                for (int i = 0; i < grid.length; i++) {
                                    if (grid[i][cIndex] == 0) {
                                        candy++;
                                    }
                                }

                                if (candy == GameConfig.gridRows) {
                                    if (firstEmptyColumn < 0) {
                                        firstEmptyColumn = cIndex;
                                    }
                                    // Empty columns at or past columnLimit are already outside the
                                    // used area and are not counted again.
                                    if (cIndex < columnLimit) {
                                        emptyColumns = emptyColumns + 1;
                                    }
                                }
                            }

                            // shrink the used area
                            if (firstEmptyColumn < columnLimit) {

                                // Example: with columnLimit 10 and columns 3 and 6 emptied,
                                // firstEmptyColumn is 3, emptyColumns is 2 and columnLimit becomes 8.
                                columnLimit = columnLimit - emptyColumns;
                            }

                            // close the gaps left by empty columns
                            if (emptyColumns != 0) {
                                DigitUtil.removeEmptyColumns(grid, firstEmptyColumn, emptyColumns, columnLimit);
                            }

                            // update the displayed tiles
                            for (int rIndex = 0; rIndex < GameConfig.gridRows; rIndex++) {
                                // Redrawing every cell from grid also replaces the animated
                                // markers of the cleared group.
                                for (int cIndex = 0; cIndex < GameConfig.gridColumns; cIndex++) {
                                    board.setCell(cIndex, rIndex, grid[rIndex][cIndex]);
                                }
                            }

                            cursorDx = 0;
                            cursorDy = 0;
                            // A zero move re-reads the group under the hand, since the grid
                            // changed beneath it.
                            moveCursor();

                            // true while no group of two or more is left
                            boolean lifeLost = true;

                            // check all tiles to make sure matches aren't available
                            remainingCells = 0;
                            for (int i = 0; i < GameConfig.gridRows; i++) {
                                // Only the used columns are scanned.
                                for (int j = 0; j < columnLimit; j++) {
                                    // check to make sure move is availble
                                    if (grid[i][j] != 0) {
                                        remainingCells++;
                                    }
                                    // A fresh Vector per cell, since collectConnected adds the
                                    // start cell only to an empty buffer.
                                    Vector free = new Vector();
                                    collectConnected(i, j, free);
                                    if ((free.size() > 1) && (grid[i][j] != 0)) {
                                        lifeLost = false;
                                    }
                                }
                            }

                            // update the gradient and start dropping the board
                            if (lifeLost) {
                                // Leftover candies fill the bar. For example, 5 candies left add 5
                                // columns, and reaching 47 ends the game once the drop finishes.
                                leftSpace += remainingCells;
                                System.out.println("leftSpase  = " + leftSpace);
                                refreshGradient();
                                dropping = true;
                                handCursor.setPosition(0, -60);
                            }
                            clearRequested = false;

                            // update the cursor
                            updateHand();
                        }

                    }
                    board.setAnimatedTile(animTileId, animFrames[frameIndex]);
                }
                handCursor.nextFrame();
            } else {
                this.transitionFrames -= 1;
                // setupGame clears levelTransition and builds the board for the next level.
                if (transitionFrames <= 0) {
                    setupGame();
                }
            }
        } else {
            facePanda.nextFrame();
            // Counts down every tick; a key only leaves once 10 ticks have passed.
            this.endDelay -= 1;
            int keys;
            if ((keys = readKeys()) != 0) {
                if (endDelay <= 0) {
                    inMenu = true;
                    // stop playing resultSound
                    AudioManager.getInstance().getLevel(0).saveBestScore();

                    // The switch away from this screen goes through the framework as an OPENMENU
                    // command.
                    CommandAction winCmd = new CommandAction(this, "OPENMENU", "youwinscreen");
                    winCmd.execute();
                }
            }
        }
    }

    /**
     * Grants the timer task permission to re-enable selection.
     *
     * @param screen screen instance
     * @param flag   unused
     * @return always true
     */
    static boolean enableSelection(BoardScreen screen, boolean flag) {
        // Lets ReenableTask set the private flag; flag itself is ignored. This is called on the
        // Timer's own thread, not from tick.
        screen.canSelect = true;
        return true;
    }


}
