package EvleZa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.Vector;

import com.rennolix.framework.ui.Evleza;

import org.junit.jupiter.api.Test;

/** The board's group rule: same tiles that touch by a side, never across a corner, never empty cells. */
class GroupTest {

    static int group(int[][] cells, int row, int column) throws Exception {
        BoardScreen board = new BoardScreen();
        int[][] grid = Evleza.field(board, "grid");
        for (int r = 0; r < cells.length; r++) {
            System.arraycopy(cells[r], 0, grid[r], 0, cells[r].length);
        }
        Method collect = BoardScreen.class.getDeclaredMethod("collectConnected", int.class, int.class, Vector.class);
        collect.setAccessible(true);
        Vector found = new Vector();
        collect.invoke(board, row, column, found);
        return found.size();
    }

    @Test
    void groupsFollowSidesAroundCorners() throws Exception {
        int[][] cells = {
            {1, 1, 6},
            {6, 1, 1},
            {1, 6, 1},
        };
        assertEquals(5, group(cells, 0, 0));
        assertEquals(1, group(cells, 2, 0));
        assertEquals(0, group(new int[][] {{0, 0}}, 0, 0));
    }

    @Test
    void aGroupReachesTheBoardsEdges() throws Exception {
        int[][] cells = new int[10][10];
        for (int r = 0; r < 10; r++) {
            cells[r][9] = 11;
            cells[9][r] = 11;
        }
        assertEquals(19, group(cells, 0, 9));
    }
}
