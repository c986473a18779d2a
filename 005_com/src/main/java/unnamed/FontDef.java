package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * An image font of the config: a PNG and its index file, which maps each glyph (one character for
 * a HEX font, a whole word for a WEX font) to its region of the PNG. Each line of the index file
 * is "x y w h glyph"; the glyph is the rest of the line after the fourth space. Every font needs a
 * "?" glyph, which stands in for those it lacks.
 */
public final class FontDef {

    private final String key;
    private final String imagePath;
    private final Hashtable glyphs = new Hashtable();

    public FontDef(String key, String imagePath, String indexPath) throws IOException {
        this.key = key;
        this.imagePath = imagePath;
        StringBuffer text = new StringBuffer();
        InputStream in = getClass().getResourceAsStream(indexPath);
        for (int c = in.read(); c != -1; c = in.read()) {
            text.append((char) c);
        }
        in.close();
        String[] lines = Animation.split(text.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            String[] parts = Animation.split(lines[i], " ");
            if (parts.length < 5) {
                continue;
            }
            int start = 0;
            int[] region = new int[4];
            for (int j = 0; j < 4; j++) {
                region[j] = Integer.parseInt(parts[j]);
                start += parts[j].length() + 1;
            }
            glyphs.put(lines[i].substring(start), region);
        }
    }

    public String getKey() {
        return key;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** The region {x, y, w, h} of the glyph, or of "?" when the font lacks it. */
    int[] glyph(String text) {
        int[] region = (int[]) glyphs.get(text);
        return region != null ? region : (int[]) glyphs.get("?");
    }
}
