package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * An image font of the config: a PNG and its index file, which maps each glyph (one character for
 * a HEX font, a whole word for a WEX font) to its region of the PNG. Each line of the index file
 * is "x y w h glyph"; the glyph is the rest of the line after the fourth space, so it may be a space.
 * Every font needs a "?" glyph, which stands in for those it lacks.
 */
public final class FontDef {

    private final String key;
    private final String imagePath;
    private final Hashtable glyphs = new Hashtable();

    public FontDef(final String key, final String imagePath, final String indexPath) {
        this.key = key;
        this.imagePath = imagePath;
        final StringBuffer text = new StringBuffer();
        try {
            final InputStream in = getClass().getResourceAsStream(indexPath);
            final InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            for (int c = reader.read(); c != -1; c = reader.read()) {
                text.append((char) c);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String[] lines = Sprite.split(text.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            final String[] parts = Sprite.split(lines[i], " ");
            if (parts.length < 5) {
                continue;
            }
            int start = 0;
            final int[] region = new int[4];
            for (int j = 0; j < 4; j++) {
                region[j] = Integer.parseInt(parts[j]);
                start += parts[j].length() + 1;
            }
            glyphs.put(lines[i].substring(start), region);
        }
    }

    public final String getKey() {
        return key;
    }

    public final String getName() {
        return key;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final String getImageName() {
        return imagePath;
    }

    public final Hashtable getGlyphs() {
        return glyphs;
    }
}
