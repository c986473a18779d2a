package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The rooms of a level's maze, read from the text file /maze/levelN.txt: lines "tile C N" say
 * that character C stands for tile N (words may follow), and a line "room I" is followed by room
 * I, one line a row of the grid, one character a column. Other lines are comments. The room the
 * mouse is in lives in the grid this was made with: loadRoom fills the grid in place, and
 * saveRoom keeps the grid as it is now (items taken, doors opened) for the room's next visit.
 */
public final class MazeData {

    private final int[][] grid;
    private Hashtable rooms = new Hashtable();

    public MazeData(int[][] grid) {
        this.grid = grid;
    }

    /** Reads the rooms of that level afresh; a level without a file has only empty rooms. */
    public final void loadLevel(int level) {
        rooms = new Hashtable();
        Hashtable tiles = new Hashtable();
        Vector lines = readLines("/maze/level" + level + ".txt");
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            if (line.startsWith("tile ")) {
                // The number may be followed by a space and words on what the tile is.
                String tile = line.substring(7) + " ";
                tiles.put(new Character(line.charAt(5)), Integer.valueOf(tile.substring(0, tile.indexOf(' '))));
            } else if (line.startsWith("room ")) {
                int[][] room = new int[grid.length][grid[0].length];
                for (int row = 0; row < room.length; row++) {
                    String cells = (String) lines.elementAt(i + 1 + row);
                    for (int column = 0; column < room[row].length; column++) {
                        room[row][column] = ((Integer) tiles.get(new Character(cells.charAt(column)))).intValue();
                    }
                }
                rooms.put(Integer.valueOf(line.substring(5).trim()), room);
                i += room.length;
            }
        }
    }

    /** Fills the grid with the room; a room the level does not have is empty. */
    public final void loadRoom(int index) {
        int[][] room = (int[][]) rooms.get(new Integer(index));
        for (int row = 0; row < grid.length; row++) {
            for (int column = 0; column < grid[row].length; column++) {
                grid[row][column] = room == null ? 0 : room[row][column];
            }
        }
    }

    /** Keeps a copy of the grid as the room's content. */
    public final void saveRoom(int index) {
        int[][] room = new int[grid.length][];
        for (int row = 0; row < grid.length; row++) {
            room[row] = new int[grid[row].length];
            System.arraycopy(grid[row], 0, room[row], 0, grid[row].length);
        }
        rooms.put(new Integer(index), room);
    }

    /** The lines of a text resource, without their line ends; none if it is missing. */
    private static Vector readLines(String name) {
        Vector lines = new Vector();
        InputStream in = MazeData.class.getResourceAsStream(name);
        if (in == null) {
            return lines;
        }
        StringBuffer line = new StringBuffer();
        try {
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        lines.addElement(line.toString());
        return lines;
    }
}
