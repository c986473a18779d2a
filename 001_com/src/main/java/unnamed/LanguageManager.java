package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The texts of the current language, from the bundle defaultPath + currentLanguage + ".txt": one
 * "key=value" a line, in UTF-8. A key that the bundle lacks reads "???".
 */
public final class LanguageManager {

    public static String currentLanguage = "en";

    public static String defaultPath;

    private static Hashtable texts;

    private LanguageManager() {
    }

    public static void load() {
        Hashtable table = new Hashtable();
        try {
            InputStream in = LanguageManager.class.getResourceAsStream(defaultPath + currentLanguage + ".txt");
            StringBuffer buffer = new StringBuffer();
            int b;
            while ((b = in.read()) != -1) {
                buffer.append((char) b);
            }
            in.close();
            String[] lines = Animation.split(new String(buffer.toString().getBytes("ISO-8859-1"), "UTF-8"), "\n");
            for (int i = 0; i < lines.length; i++) {
                int eq = lines[i].indexOf('=');
                if (eq > 0) {
                    table.put(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("No language bundle: " + defaultPath + currentLanguage + ".txt");
        }
        texts = table;
    }

    public static String translate(String key) {
        if (texts == null) {
            load();
        }
        String text = (String) texts.get(key);
        return text == null ? "???" : text;
    }
}
