package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The texts of the current language, read from the bundle that language names: UTF-8 text, one
 * "key=value" a line.
 */
public final class Localizer {

    /**
     * Resource path of the current language's bundle.
     */
    public static String language;
    private static Hashtable texts;

    private Localizer() {
    }

    /**
     * Reads the bundle of the language, in place of the texts read before.
     */
    public static void load() {
        Hashtable table = new Hashtable();
        Vector lines = Strings.readLines(language);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int equals = line.indexOf('=');
            if (equals > 0) {
                table.put(line.substring(0, equals).trim(), line.substring(equals + 1));
            }
        }
        texts = table;
    }

    /**
     * The text of the key in the current language; "???" when the key is unknown or null.
     */
    public static String translate(String key) {
        if (texts == null) {
            load();
        }
        String text = key == null ? null : (String) texts.get(key);
        return text == null ? "???" : text;
    }
}
