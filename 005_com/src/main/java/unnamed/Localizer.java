package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The language bundle labels and texts are looked up in: a UTF-8 resource of "key=value" lines.
 * defaultPath is the config's bundle; language, once chosen, names the bundle beside it
 * ("tr" gives tr.txt in the same folder). A key without an entry is shown as it is.
 */
public final class Localizer {

    public static String language;
    public static String defaultPath;
    private static Hashtable messages;

    private Localizer() {
    }

    /** Loads the chosen bundle, or the default one while none is chosen. */
    public static void reload() {
        Hashtable table = new Hashtable();
        if (defaultPath != null) {
            String path = language == null ? defaultPath
                    : defaultPath.substring(0, defaultPath.lastIndexOf('/') + 1) + language + ".txt";
            try {
                InputStream in = Localizer.class.getResourceAsStream(path);
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                String[] lines = Animation.split(new String(bytes.toByteArray(), "UTF-8"), "\n");
                for (int i = 0; i < lines.length; i++) {
                    int eq = lines[i].indexOf('=');
                    if (eq > 0) {
                        table.put(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        messages = table;
    }

    public static String get(String key) {
        if (messages == null) {
            reload();
        }
        String text = key == null ? null : (String) messages.get(key);
        return text == null ? key : text;
    }
}
