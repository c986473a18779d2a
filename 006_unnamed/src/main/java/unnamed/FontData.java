package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An image font: a PNG and an index that maps each key to its region {x, y, width, height} in the
 * PNG. The index is UTF-8 text, one key a line: key TAB x TAB y TAB width TAB height. HEX fonts map
 * single characters (a space too), WEX fonts whole strings; "?" must be mapped, it stands in for
 * what is not.
 */
public final class FontData {

    private final String name;
    private final String imagePath;
    private final Hashtable regions = new Hashtable();

    public FontData(String name, String imagePath, String indexPath) {
        this.name = name;
        this.imagePath = imagePath;
        readIndex(indexPath);
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The region of the key, or of "?" when the key is not mapped.
     */
    int[] getRegion(String key) {
        int[] region = (int[]) regions.get(key);
        return region != null ? region : (int[]) regions.get("?");
    }

    private void readIndex(String indexPath) {
        Vector lines = Strings.readLines(indexPath);
        for (int i = 0; i < lines.size(); i++) {
            addRegion((String) lines.elementAt(i));
        }
    }

    private void addRegion(String line) {
        String[] parts = Strings.split(line, "\t");
        if (parts.length != 5) {
            return;
        }
        int[] region = new int[4];
        for (int i = 0; i < 4; i++) {
            region[i] = Integer.parseInt(parts[i + 1].trim());
        }
        regions.put(parts[0], region);
    }
}
