package EvleZa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennolix.framework.ui.EMidlet;
import com.rennolix.framework.ui.Evleza;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameServer;
import unnamed.AudioManager;
import unnamed.GameConfig;

/** A game from the main menu: difficulty, cursor, clearing, falling blocks, closing columns, game over, high score. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {

    static BoardScreen board;

    static GameServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new GameServer(0);
        Evleza.startGame("score-server: http://127.0.0.1:" + server.getPort() + "/");
        board = (BoardScreen) EMidlet.getInstance().getUserCanvas();
    }

    static int[][] grid() {
        return Evleza.field(board, "grid");
    }

    /** Columns of two kinds each, alternating down the column, so no two neighbours match. */
    static void noMatches() {
        int[][] grid = grid();
        for (int row = 0; row < 10; row++) {
            for (int column = 0; column < 10; column++) {
                grid[row][column] = column % 2 == 0 ? (row % 2 == 0 ? 1 : 6) : (row % 2 == 0 ? 11 : 15);
            }
        }
    }

    /** A key once the board takes keys again (250 ms after the last move), read by the game. */
    static void move(int key) {
        Evleza.waitFor(() -> (Boolean) Evleza.field(board, "canSelect"), "the board to take keys");
        Evleza.press(key);
    }

    static int[] column(int column) {
        int[] cells = new int[10];
        for (int row = 0; row < 10; row++) {
            cells[row] = grid()[row][column];
        }
        return cells;
    }

    @Test
    @Order(1)
    void difficultyMenuPicksTheTileSet() {
        assertTrue((Boolean) Evleza.field(board, "inMenu"));
        move(Evleza.UP);
        assertEquals(2, (int) Evleza.field(board, "tileSetIndex"));
        move(Evleza.DOWN);
        move(Evleza.DOWN);
        assertEquals(1, (int) Evleza.field(board, "tileSetIndex"));
        move(Evleza.FIRE);
        assertTrue((Boolean) Evleza.field(board, "levelTransition"));
        Evleza.waitFor(() -> !(Boolean) Evleza.field(board, "levelTransition") && grid()[9][9] != 0, "level 1");
        for (int[] row : grid()) {
            for (int cell : row) {
                assertTrue(cell == 1 || cell == 6 || cell == 11 || cell == 15, "tile " + cell);
            }
        }
    }

    @Test
    @Order(2)
    void cursorMovesOneCellAndStaysOnTheBoard() {
        unnamed.ImageSprite hand = Evleza.field(board, "handCursor");
        int x = hand.getX();
        int y = hand.getY();
        move(Evleza.RIGHT);
        move(Evleza.DOWN);
        assertEquals(x + GameConfig.tileWidth, hand.getX());
        assertEquals(y + GameConfig.tileHeight, hand.getY());
        move(Evleza.LEFT);
        move(Evleza.LEFT);
        move(Evleza.UP);
        move(Evleza.UP);
        assertEquals(x, hand.getX());
        assertEquals(y, hand.getY());
    }

    @Test
    @Order(3)
    void fireClearsAGroupForItsSizeSquaredAndBlocksFall() {
        noMatches();
        int[] group = {6, 1, 6, 1, 1, 1, 6, 1, 6, 1};
        // a group of three 1s in rows 3 to 5 of column 0
        for (int row = 0; row < 10; row++) {
            grid()[row][0] = group[row];
        }
        move(Evleza.DOWN);
        move(Evleza.DOWN);
        move(Evleza.DOWN);
        move(Evleza.FIRE);
        assertEquals(9, (int) Evleza.field(board, "totalBonus"));
        Evleza.waitFor(() -> grid()[0][0] == 0, "the group cleared");
        Evleza.waitFor(() -> !(Boolean) Evleza.field(board, "clearRequested"), "the clearing done");
        assertArrayEquals(new int[] {0, 0, 0, 6, 1, 6, 6, 1, 6, 1}, column(0));
    }

    @Test
    @Order(4)
    void anEmptiedColumnCloses() {
        noMatches();
        int[][] grid = grid();
        for (int row = 0; row < 10; row++) {
            grid[row][0] = 6;
        }
        int[] second = column(1);
        move(Evleza.UP);
        move(Evleza.FIRE);
        assertEquals(9 + 100, (int) Evleza.field(board, "totalBonus"));
        Evleza.waitFor(() -> grid()[0][9] == 0, "the columns closed");
        assertArrayEquals(second, column(0));
        assertEquals(9, (int) Evleza.field(board, "columnLimit"));
    }

    @Test
    @Order(5)
    void noMoveLeftEndsTheGameWithTheScore() {
        // no group is left: the 90 candies go to the bar, which is then full
        Evleza.waitFor(() -> !(Boolean) Evleza.field(board, "playing"), "the game over");
        assertEquals(109, (int) Evleza.field(board, "totalScore"));
        assertEquals(109, AudioManager.getInstance().getScore());
    }

    @Test
    @Order(6)
    void theBestScoreIsSaved() {
        // keys count on the game over screen after 10 steps
        Evleza.waitFor(() -> (int) Evleza.field(board, "endDelay") <= 0, "the game over screen to take keys");
        Evleza.press(Evleza.FIRE);
        Evleza.waitFor(() -> "youwinscreen".equals(Evleza.screen()) && !EMidlet.getInstance().getSettings().values.isEmpty(), "the score screen");
        Evleza.waitFor(() -> Evleza.text("youwinscreen", "score").endsWith("Best Score: 109"), "the best score shown");
        assertEquals("Your score:109 \n Best Score: 109", Evleza.text("youwinscreen", "score"));
        assertEquals("109", Evleza.record("BestScore0"));
        assertFalse(Evleza.gameRunning());
    }

    @Test
    @Order(7)
    void aNameEnteredAfterTheGameGoesToTheScoreServerWhichShowsTheTopList() {
        Evleza.menu("scorescreen", Evleza.FIRE); // Submit Score
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.FIRE); // with no name typed, nothing is sent
        Evleza.press(Evleza.UP);
        for (int key : new int[] {Evleza.FIRE, Evleza.FIRE, Evleza.RIGHT, Evleza.FIRE, Evleza.LEFT, Evleza.LEFT, Evleza.FIRE}) {
            Evleza.press(key); // the letter grid: A, B, then OK
        }
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.FIRE);
        Evleza.waitFor(() -> "Score received: #1".equals(Evleza.text("scorescreen", "result")), "the server's answer");
        assertEquals("AB:109", Evleza.record("HighScore"));
        Evleza.press(Evleza.DOWN);
        Evleza.press(Evleza.FIRE);
        Evleza.waitFor(() -> Evleza.text("scorescreen", "result").startsWith("1. submission #1"), "the top list");
        assertEquals(1, server.submissions.size());
    }

    @Test
    @Order(8)
    void aLoneBlockFallingToTheBottomKeepsItsColumn() {
        Evleza.press(Evleza.DOWN);
        Evleza.menu("mainmenuscreen", Evleza.FIRE); // Back
        Evleza.press(Evleza.FIRE); // Play
        Evleza.waitFor(Evleza::gameRunning, "the game");
        board = (BoardScreen) EMidlet.getInstance().getUserCanvas();
        move(Evleza.FIRE);
        Evleza.waitFor(() -> !(Boolean) Evleza.field(board, "levelTransition") && grid()[9][9] != 0, "level 1");
        noMatches();
        // a 1 on top of nine 6s in column 0
        for (int row = 1; row < 10; row++) {
            grid()[row][0] = 6;
        }
        move(Evleza.DOWN);
        move(Evleza.FIRE);
        Evleza.waitFor(() -> !(Boolean) Evleza.field(board, "clearRequested"), "the clearing done");
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 1}, column(0));
        assertEquals(10, (int) Evleza.field(board, "columnLimit"));
    }
}
