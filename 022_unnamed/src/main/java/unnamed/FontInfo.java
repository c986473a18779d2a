package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A bitmap font: its name, the PNG holding the glyphs and the glyph index. Each line of the
 * index file is "x y width height key": four numbers, one space each, and the key (a character
 * for HEX fonts, a whole string for WEX fonts) to the end of the line. A "?" entry stands for
 * keys the font lacks.
 */
public final class FontInfo {
    private final String name;
    private final String imagePath;
    private final Hashtable glyphs = new Hashtable();

    public FontInfo(String name, String imagePath, String indexFile) {
        this.name = name;
        this.imagePath = imagePath;
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream(indexFile);
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] lines = com.rennolix.efw.manager.AppProperties.split(text.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].endsWith("\r") ? lines[i].substring(0, lines[i].length() - 1) : lines[i];
            int[] region = new int[4];
            int start = 0;
            for (int k = 0; k < 4 && start >= 0; k++) {
                int end = line.indexOf(' ', start);
                region[k] = Integer.parseInt(line.substring(start, end < 0 ? line.length() : end));
                start = end < 0 ? -1 : end + 1;
            }
            if (start > 0 && start < line.length()) {
                glyphs.put(line.substring(start), region);
            }
        }
    }

    public final String getName() {
        return name;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final Hashtable getGlyphs() {
        return glyphs;
    }
}
