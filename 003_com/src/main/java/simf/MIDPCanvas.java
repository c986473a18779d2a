package simf;

import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.Level;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;
import com.rennolix.efw.text.TextWriter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Main gamecanvas of the monkey puzzle. Level 0 is the level select; levels 1 to 30 put their
 * monkeys on a board of 6 x 8 cells. The monkey chosen with FIRE slides in the direction given
 * until the cell ahead holds a monkey, and punches that one on in the same direction; the last
 * monkey of the chain flies off the board. One monkey left wins the level, no move left loses it.
 */
public class MIDPCanvas extends EGameCanvas {

    public static final int CELL = IVariables.iFrameWidth;
    public static final int COLUMNS = 6;
    public static final int ROWS = 8;
    public static final int LAST_LEVEL = 30;
    /**
     * The tick duration that Midlet sets, in ms.
     */
    public static final int TICK_MS = 35;
    /**
     * The game's screen: the board with a border of one cell, 128 x 160 px.
     */
    public static final int WIDTH = (COLUMNS + 2) * CELL;
    public static final int HEIGHT = (ROWS + 2) * CELL;
    /**
     * Size in pixels of the tiled layer, the board with its border.
     */
    public static int iTlWidth, iTlHeight;
    /**
     * This is 1-based; levels 1 to 15 are read from Variables, 16 to 30 from IVariables.
     */
    public static int iLevel = 1;
    public static EFLayerManager efLm;
    public static EFTiledLayer efTl;
    private static final int[][] SEQ_IDLE = {IVariables.Seq1, IVariables.Seq2, IVariables.Seq3, IVariables.Seq4};
    public LevelSelect LevelSelect;
    private Cursor cursor;
    private Bar bar;
    private SpriteEndOfTheLevel sprEndOfTheLevel;
    private Vector vecMonkey;
    /**
     * The monkey chosen with FIRE, waiting for a direction.
     */
    private Monkey chosen;
    /**
     * The monkey that slides, punches or flies off; null while the board stands still.
     */
    private Monkey moving;
    /**
     * The monkey that the moving one punches; it moves on when punchTicks has run out.
     */
    private Monkey punched;
    private int punchTicks;
    private boolean active, inGame, levelWon;
    private int step;
    /**
     * Ticks played on this level; the score falls with them.
     */
    private int tickCount;
    private int score;

    /**
     * Level 0 opens level select. A positive value builds that level. active is false during the
     * rebuild, so paint() and tick() skip the half-built state.
     */
    public void levelChanged(int i) {
        active = false;
        inGame = false;
        if (i == 0) {
            LevelSelect = new LevelSelect();
        } else {
            iLevel = i;
            init();
            inGame = true;
        }
        active = true;
    }

    /**
     * Builds the board of iLevel: positions in the tables are (column 1..6, row 1..8).
     */
    public void init() {
        chosen = null;
        moving = null;
        punched = null;
        punchTicks = 0;
        levelWon = false;
        step = 0;
        tickCount = 0;
        score = 0;
        LevelHolder.getInstance().getLevel(iLevel).loadLevelInfo();

        efLm = new EFLayerManager();
        efTl = new EFTiledLayer(COLUMNS + 2, ROWS + 2, "/res/framework/images/gameImages/board.png", CELL, CELL);
        efTl.fillCells(0, 0, COLUMNS + 2, ROWS + 2, 1);
        iTlWidth = efTl.getWidth();
        iTlHeight = efTl.getHeight();
        bar = new Bar("/res/framework/images/gameImages/bar1.png", 0, 149);

        sprEndOfTheLevel = new SpriteEndOfTheLevel("/res/framework/images/gameImages/endOfTheLevel.png", 96, 32);
        sprEndOfTheLevel.setPosition((iTlWidth - sprEndOfTheLevel.getWidth()) / 2, -sprEndOfTheLevel.getHeight());
        sprEndOfTheLevel.setVisible(false);
        efLm.append(sprEndOfTheLevel);

        cursor = new Cursor("/res/framework/images/gameImages/cursor.png", CELL, CELL);
        cursor.setPosition(CELL, CELL);
        efLm.append(cursor);

        int[][] positions = iLevel <= Variables.LEVEL_POSITION_MONKEY.length
                ? Variables.LEVEL_POSITION_MONKEY[iLevel - 1]
                : IVariables.LEVEL_POSITION_MONKEY_2[iLevel - Variables.LEVEL_POSITION_MONKEY.length - 1];
        vecMonkey = new Vector();
        for (int i = 0; i < positions.length; i++) {
            Monkey monkey = new Monkey("/res/framework/images/gameImages/monkey.png", IVariables.iFrameWidth, IVariables.iFrameHeigt);
            monkey.setPosition(positions[i][0] * CELL, positions[i][1] * CELL);
            rest(monkey);
            vecMonkey.addElement(monkey);
            efLm.append(monkey);
        }
        // The board is appended last, so it lies beneath every sprite.
        efLm.append(efTl);
        efLm.setViewWindow(0, 0, iTlWidth, iTlHeight);
    }

    /**
     * A still monkey plays one of the four idle sequences, picked by its cell.
     */
    private void rest(Monkey monkey) {
        monkey.setFrameSequence(SEQ_IDLE[(monkey.getX() / CELL + monkey.getY() / CELL) % SEQ_IDLE.length]);
    }

    /**
     * The still monkey on the cell, or null.
     */
    private Monkey monkeyAt(int column, int row) {
        for (int i = 0; i < vecMonkey.size(); i++) {
            Monkey monkey = (Monkey) vecMonkey.elementAt(i);
            if (monkey != moving && monkey.getX() == column * CELL && monkey.getY() == row * CELL) {
                return monkey;
            }
        }
        return null;
    }

    /**
     * A monkey can go in a direction when a monkey stands further along its line, with at least
     * one free cell between them.
     */
    public boolean canMove(Monkey monkey, int dx, int dy) {
        int column = monkey.getX() / CELL + dx;
        int row = monkey.getY() / CELL + dy;
        if (monkeyAt(column, row) != null) {
            return false;
        }
        for (; column >= 1 && column <= COLUMNS && row >= 1 && row <= ROWS; column += dx, row += dy) {
            if (monkeyAt(column, row) != null) {
                return true;
            }
        }
        return false;
    }

    private boolean anyMove() {
        for (int i = 0; i < vecMonkey.size(); i++) {
            Monkey monkey = (Monkey) vecMonkey.elementAt(i);
            if (canMove(monkey, 1, 0) || canMove(monkey, -1, 0) || canMove(monkey, 0, 1) || canMove(monkey, 0, -1)) {
                return true;
            }
        }
        return false;
    }

    private void setDirection(Monkey monkey, int dx, int dy) {
        if (dx > 0) {
            monkey.moveMonkeyRight();
            monkey.setFrameSequence(IVariables.SeqRight);
        } else if (dx < 0) {
            monkey.moveMonkeyLeft();
            monkey.setFrameSequence(IVariables.SeqLeft);
        } else if (dy > 0) {
            monkey.moveMonkeyDown();
            monkey.setFrameSequence(IVariables.SeqDown);
        } else {
            monkey.moveMonkeyUp();
            monkey.setFrameSequence(IVariables.SeqUp);
        }
        monkey.setMovingMonkey(true);
    }

    /**
     * The key codes come in pairs with the same effect: 202/221 up, 208/222 down, 204/223 left,
     * 206/224 right, 205/225 fire. Without a chosen monkey the directions move the cursor and FIRE
     * chooses the monkey under it; with one they send it that way and FIRE lets it go. After a
     * won level FIRE goes on to the next one. Keys wait while a monkey moves.
     */
    public void keyPressed(int key) {
        if (!inGame || moving != null) {
            return;
        }
        int dx = 0, dy = 0;
        switch (key) {
            case 202:
            case 221:
                dy = -1;
                break;
            case 208:
            case 222:
                dy = 1;
                break;
            case 204:
            case 223:
                dx = -1;
                break;
            case 206:
            case 224:
                dx = 1;
                break;
            case 205:
            case 225:
                fire();
                return;
            default:
                return;
        }
        if (levelWon) {
            return;
        }
        if (chosen == null) {
            if (dx > 0) {
                cursor.movingCursorRight();
            } else if (dx < 0) {
                cursor.movingCursorLeft();
            } else if (dy > 0) {
                cursor.movingCursorDown();
            } else {
                cursor.movingCursorUp();
            }
        } else if (canMove(chosen, dx, dy)) {
            step++;
            bar.setStep(step);
            chosen.setActivity(false);
            setDirection(chosen, dx, dy);
            moving = chosen;
            chosen = null;
        } else {
            chosen.setFrameSequence(IVariables.SeqNoMove);
        }
    }

    private void fire() {
        if (levelWon) {
            if (iLevel < LAST_LEVEL) {
                new Action(this, "SETCURRENTLEVEL", "next").doAction();
            } else {
                new Action(this, "OPENMENU", "youwinscreen").doAction();
            }
        } else if (chosen != null) {
            chosen.setActivity(false);
            rest(chosen);
            chosen = null;
            cursor.setActivity(true);
        } else {
            chosen = monkeyAt(cursor.getX() / CELL, cursor.getY() / CELL);
            if (chosen != null) {
                chosen.setActivity(true);
                chosen.setFrameSequence(IVariables.SeqActive);
                cursor.setActivity(false);
            }
        }
    }

    /**
     * One pixel of the moving monkey a tick. On each cell it looks at the next one: a monkey
     * there is punched, and moves on in the same direction once the punch is over. A monkey that
     * has left the tiled layer is out of the game.
     */
    private void moveMonkey() {
        if (punchTicks > 0) {
            punchTicks--;
            if (punchTicks == 0) {
                moving.setMovingMonkey(false);
                rest(moving);
                setDirection(punched, moving.getSpeedXMonkey(), moving.getSpeedYMonkey());
                moving = punched;
                punched = null;
            }
            return;
        }
        if (moving.getX() % CELL == 0 && moving.getY() % CELL == 0) {
            int column = moving.getX() / CELL;
            int row = moving.getY() / CELL;
            if (column < 0 || column > COLUMNS + 1 || row < 0 || row > ROWS + 1) {
                moving.setVisible(false);
                vecMonkey.removeElement(moving);
                moving = null;
                endOfMove();
                return;
            }
            punched = monkeyAt(column + moving.getSpeedXMonkey(), row + moving.getSpeedYMonkey());
            if (punched != null) {
                int[] punch = moving.getRight() ? IVariables.SeqPunchRight : moving.getLeft() ? IVariables.SeqPunchLeft
                        : moving.getDown() ? IVariables.SeqPunchDown : IVariables.SeqPunchUp;
                moving.setFrameSequence(punch);
                punchTicks = punch.length;
                return;
            }
        }
        moving.moveMonkey();
    }

    private void endOfMove() {
        if (vecMonkey.size() == 1) {
            win();
        } else if (!anyMove()) {
            Level level = LevelHolder.getInstance().getLevel(iLevel);
            level.setLevelStatus(Level.FAILED);
            level.saveLevelInfo();
            new Action(this, "OPENMENU", "gameoverscreen").doAction();
        } else {
            cursor.setActivity(true);
        }
    }

    /**
     * Saves the score, unlocks the next level and lets the end-of-level sprite fall in.
     */
    private void win() {
        levelWon = true;
        putScore(iLevel, sCore());
        Level level = LevelHolder.getInstance().getLevel(iLevel);
        level.setCurrentScore(score);
        level.setLevelStatus(Level.COMPLETED);
        level.saveLevelInfo();
        if (iLevel >= Midlet.lastLevelValue && iLevel < LAST_LEVEL) {
            Midlet.lastLevelValue = iLevel + 1;
            EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", String.valueOf(Midlet.lastLevelValue)));
        }
        sprEndOfTheLevel.setVisible(true);
    }

    /**
     * 100 points a level number, and up to 1000 more for speed: 10 fewer for each second played.
     */
    public int sCore() {
        int seconds = tickCount * TICK_MS / 1000;
        score = iLevel * 100 + Math.max(0, 1000 - seconds * 10);
        return score;
    }

    public void tick() {
        if (active == false) {
            return;
        }
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
            LevelSelect.keyDownInLevelSelect(getKeyStates());
            return;
        }
        if (inGame == false) {
            return;
        }
        for (int i = 0; i < vecMonkey.size(); i++) {
            ((Monkey) vecMonkey.elementAt(i)).nextFrame();
        }
        if (levelWon) {
            // The sprite falls until it stands in the middle of the board.
            if (sprEndOfTheLevel.getY() >= (iTlHeight - sprEndOfTheLevel.getHeight()) / 2) {
                sprEndOfTheLevel.setSpeedSprite(0);
            }
            sprEndOfTheLevel.moveSprite();
            return;
        }
        tickCount++;
        if (moving != null) {
            moveMonkey();
        }
    }

    /**
     * The game's screen is drawn in the middle of the physical screen.
     */
    public void paint(Graphics g) {
        if (active == false) {
            return;
        }
        int x = (getWidth() - WIDTH) / 2;
        int y = (getHeight() - HEIGHT) / 2;
        g.translate(x, y);
        TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("space"));
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
            LevelSelect.getLevelList(g, 0);
        } else if (inGame) {
            efLm.paint(g, 0, 0);
            bar.paint(g);
        }
        g.translate(-x, -y);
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
            v = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + n));
        } catch (Exception ex) {
        }
        return v;
    }

    /**
     * Sets the score for a level, only when it is higher than the one stored.
     *
     * @param n level number
     * @param sc new score
     */
    public static void putScore(int n, int sc) {
        Settings set = EMidlet.getInstance().getSettings();
        if (sc > getScore(n)) {
            set.add(new KeyValuePair("scorelevel" + n, Integer.toString(sc)));
        }
    }
}
