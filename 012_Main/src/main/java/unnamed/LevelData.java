package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import Main.Marker;

/**
 * The levels of a difficulty: which pictures there are and where their differences are. The data of
 * a difficulty is the UTF-8 text /levels/<difficulty>.txt, one level a line: the level's number (the
 * n of /image/img<difficulty><n>.jpg), then its markers, each "kind,left,top,width,height" in
 * picture pixels, all separated by spaces. A difference is a marker of kind 1 and one of kind 0 at
 * the same place, which the game moves into the other half of the picture. Lines starting with #
 * are comments.
 */
public final class LevelData {

    private static final LevelData INSTANCE = new LevelData();

    /**
     * Whether the difficulty asked for is read.
     */
    public volatile boolean loaded;
    /**
     * The highest level number of the difficulty.
     */
    public int levelCount;
    /**
     * The markers of the level loaded last.
     */
    public Vector markers = new Vector();
    private Hashtable levels = new Hashtable();

    public static LevelData getInstance() {
        return INSTANCE;
    }

    private LevelData() {
    }

    /**
     * Reads the levels of the difficulty; a missing file leaves it with none.
     */
    public void loadDifficulty(String difficulty) {
        loaded = false;
        levels = new Hashtable();
        levelCount = 0;
        Vector lines = Strings.readLines("/levels/" + difficulty + ".txt");
        for (int i = 0; i < lines.size(); i++) {
            addLevel(((String) lines.elementAt(i)).trim());
        }
        loaded = true;
    }

    private void addLevel(String line) {
        if (line.length() == 0 || line.startsWith("#")) {
            return;
        }
        String[] parts = Strings.split(line, " ");
        int number = Integer.parseInt(parts[0]);
        levels.put(new Integer(number), parts);
        levelCount = Math.max(levelCount, number);
    }

    public boolean hasLevels() {
        return levelCount > 0;
    }

    /**
     * Makes the markers of the level.
     */
    public void loadLevel(int number) {
        markers = new Vector();
        String[] parts = (String[]) levels.get(new Integer(number));
        for (int i = 1; parts != null && i < parts.length; i++) {
            String[] values = Strings.split(parts[i], ",");
            Marker marker = new Marker(Integer.parseInt(values[0]));
            marker.setLeft(Integer.parseInt(values[1]));
            marker.setPosition(Integer.parseInt(values[2]));
            marker.setWidth(Integer.parseInt(values[3]));
            marker.setHeight(Integer.parseInt(values[4]));
            markers.addElement(marker);
        }
    }
}
