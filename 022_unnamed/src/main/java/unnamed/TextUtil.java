package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts of the current language, read from LanguageConfig.path + language + ".txt", one
 * "key=value" a line (UTF-8). A key the bundle lacks reads "???".
 */
public final class TextUtil {
    public static String language = "en";
    private static Hashtable texts;

    private TextUtil() {
    }

    public static String getText(String key) {
        if (texts == null) {
            reload();
        }
        String text = (String) texts.get(key);
        return text == null ? "???" : text;
    }

    /**
     * The text of a key, or the string itself when it is no key.
     */
    public static String localize(String raw) {
        String text = getText(raw);
        return text.equals("???") ? raw : text;
    }

    public static void reload() {
        Hashtable loaded = new Hashtable();
        StringBuffer line = new StringBuffer();
        try {
            InputStream in = TextUtil.class.getResourceAsStream(LanguageConfig.path + language + ".txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    String entry = line.toString().trim();
                    int separator = entry.indexOf('=');
                    if (separator > 0) {
                        loaded.put(entry.substring(0, separator), entry.substring(separator + 1));
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("Language file not found: " + LanguageConfig.path + language + ".txt");
        }
        texts = loaded;
    }
}
