package com;

import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game screen. Level 0 is the level list; a level puts the car and the lockers of its
 * MapLayouts entry on a board of 6 x 7 tiles at the top left of the screen. The arrows move the
 * cursor a tile; fire locks the block under it, which the arrows then move a tile at a time along
 * its length, and fire again lets it go. The car leaves through the exit tile right of row 3.
 */
public final class CarPuzzleScreen extends EGameCanvas {

    /** The car and the lockers of the level, as BlockMovers. */
    public static Vector cars;
    /** Set once the car has reached the exit. */
    public static boolean finished;
    /** Whether the cursor holds a block. */
    public static boolean moveLocked;
    /** The direction the held block moves on the next tick: 1 right, 2 left, 3 up, 4 down, 0 none. */
    public static int moveDirection;
    public static int tileWidth = 32;
    public static int tileHeight = 32;
    public static int boardWidth = 6 * tileWidth;
    public static int boardHeight = 7 * tileHeight;
    /** The board, at 0,0; column 6 is outside it, with the exit tile 24 in row 3. */
    public static EFTiledLayer board;
    /** The cursor. */
    public static EFSprite carSprite;

    private static final String IMAGES = "/res/framework/images/";
    /** The images of the blocks of MapLayouts.layouts0 to layouts4, and their sizes in tiles. */
    private static final String[] BLOCK_IMAGES = {"locker_v2.png", "car.png", "locker_h2.png", "locker_h3.png", "locker_v3.png"};
    private static final int[][] BLOCK_SIZES = {{1, 2}, {2, 1}, {2, 1}, {3, 1}, {1, 3}};
    private static final int[][][][] LAYOUTS = {MapLayouts.layouts0, MapLayouts.layouts1, MapLayouts.layouts2,
        MapLayouts.layouts3, MapLayouts.layouts4};
    /** Tile 1 floor, 2 wall, 24 exit. */
    private static final int[] BOARD_ROW = {1, 1, 1, 1, 1, 1, 2};
    private static final int EXIT_ROW = 3;

    /** The car of layouts1, and the block the cursor holds. */
    private static BlockMover car;
    private static BlockMover locked;

    private LevelSelectScreen levelSelect;
    private EFLayerManager layers;
    private int level;
    /** The move count shown, taken from BlockMover by the timer. */
    private int moves;

    public void levelChanged(int level) {
        if (level == 0) {
            levelSelect = new LevelSelectScreen();
            this.level = 0;
            return;
        }
        finished = false;
        moveLocked = false;
        moveDirection = 0;
        locked = null;
        board = new EFTiledLayer(BOARD_ROW.length, boardHeight / tileHeight, IMAGES + "board.png", tileWidth, tileHeight);
        for (int row = 0; row < board.getRows(); row++) {
            for (int col = 0; col < board.getColumns(); col++) {
                board.setCell(col, row, row == EXIT_ROW && col == 6 ? 24 : BOARD_ROW[col]);
            }
        }
        // Each BlockMover sets the move count back to zero.
        cars = new Vector();
        for (int t = 0; t < LAYOUTS.length; t++) {
            int[][] pattern = LAYOUTS[t][level - 1];
            for (int i = 0; i < pattern.length; i++) {
                BlockMover block = new BlockMover(IMAGES + BLOCK_IMAGES[t], BLOCK_SIZES[t][0] * tileWidth, BLOCK_SIZES[t][1] * tileHeight);
                block.setPosition(pattern[i][0] * tileWidth, pattern[i][1] * tileHeight);
                cars.addElement(block);
                if (t == 1) {
                    car = block;
                    car.allowPush(true);
                    car.setStepSize(8);
                }
            }
        }
        carSprite = new EFSprite(IMAGES + "cursor.png", tileWidth, tileHeight);
        carSprite.setPosition(car.getX(), car.getY());
        layers = new EFLayerManager();
        layers.append(carSprite);
        for (int i = 0; i < cars.size(); i++) {
            layers.append((BlockMover) cars.elementAt(i));
        }
        layers.append(board);
        moves = 0;
        Timer timer = new Timer();
        timer.schedule(new GameTimerTask(this), 100, 100);
        TimerHolder.getInstance().addTimer(timer);
        this.level = level;
    }

    public void tick() {
        if (level == 0) {
            if (levelSelect != null) {
                levelSelect.handleKeys(getKeyStates());
            }
            return;
        }
        for (int i = 0; i < cars.size(); i++) {
            ((BlockMover) cars.elementAt(i)).moveBlocks();
        }
        // The car drives out through the exit.
        if (finished && car.getX() < getWidth()) {
            car.move(car.getStepSize(), 0);
        }
    }

    public void keyPressed(int keyCode) {
        if (level == 0) {
            return;
        }
        if (finished) {
            if (keyCode == 225 && car.getX() >= getWidth()) {
                levelCompleted();
            }
            return;
        }
        int direction = keyCode == 224 ? 1 : keyCode == 223 ? 2 : keyCode == 221 ? 3 : keyCode == 222 ? 4 : 0;
        if (keyCode == 225) {
            if (moveLocked) {
                locked.setActive(false);
                locked = null;
                moveLocked = false;
            } else {
                for (int i = 0; i < cars.size(); i++) {
                    BlockMover block = (BlockMover) cars.elementAt(i);
                    if (carSprite.getX() >= block.getX() && carSprite.getX() < block.getX() + block.getWidth()
                            && carSprite.getY() >= block.getY() && carSprite.getY() < block.getY() + block.getHeight()) {
                        locked = block;
                        moveDirection = 0;
                        carSprite.setPosition(block.getX(), block.getY());
                        block.setActive(true);
                        moveLocked = true;
                    }
                }
            }
        } else if (direction != 0) {
            if (moveLocked) {
                moveDirection = direction;
            } else {
                moveCarInDirection(direction);
            }
        }
    }

    /**
     * Moves the cursor a tile in the direction, within the board; a cursor that holds a block
     * goes to the block's top left corner instead.
     */
    public static void moveCarInDirection(int direction) {
        if (moveLocked) {
            carSprite.setPosition(locked.getX(), locked.getY());
            return;
        }
        int x = carSprite.getX() + (direction == 1 ? tileWidth : direction == 2 ? -tileWidth : 0);
        int y = carSprite.getY() + (direction == 4 ? tileHeight : direction == 3 ? -tileHeight : 0);
        if (x >= 0 && x < boardWidth && y >= 0 && y < boardHeight) {
            carSprite.setPosition(x, y);
        }
    }

    /**
     * Keeps the fewest moves of the level, opens the next level in the list and goes on to it; the
     * last level ends in the win screen.
     */
    private void levelCompleted() {
        int best = loadScore(level);
        if (best == 0 || BlockMover.getMoveCount() < best) {
            EMidlet.getInstance().getSettings().add(new KeyValuePair("scorelevel" + level, Integer.toString(BlockMover.getMoveCount())));
        }
        if (level >= Midlet.lastLevelValue) {
            Midlet.lastLevelValue = level + 1;
            EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", Integer.toString(Midlet.lastLevelValue)));
        }
        if (level == MapLayouts.layouts1.length) {
            new Action(this, "OPENMENU", "youwinscreen").doAction();
        } else {
            new Action(this, "SETCURRENTLEVEL", "next").doAction();
        }
    }

    /**
     * The fewest moves the level was solved in; 0 while it was not.
     */
    public static int loadScore(int level) {
        try {
            return Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The timer's step: the move count shown follows BlockMover's.
     */
    static int nextMoveCount(CarPuzzleScreen game) {
        return game.moves = BlockMover.getMoveCount();
    }

    public void paint(Graphics g) {
        if (level == 0) {
            g.setColor(0xFFFFFF);
            LevelSelectScreen.paintLevelMenu(g);
            return;
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        layers.paint(g, 0, 0);
        g.setColor(0xFFFFFF);
        TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("level") + level + "  "
                + LocalizationSupport.getMessage("moves") + moves, 4, boardHeight + 8);
        if (finished) {
            TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("complete"), 4, boardHeight + 28);
        }
    }
}
