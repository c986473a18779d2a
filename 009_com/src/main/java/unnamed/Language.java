package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The language bundle that labels, options and texts are looked up in. A bundle is a UTF-8 text
 * resource of "key=value" lines; code names the bundle chosen in the language menu, defaultPath
 * the one of the config. A key without an entry is shown as it is.
 */
public final class Language {

    public static String code;
    public static String defaultPath;
    private static Hashtable messages;

    private Language() {
    }

    /** Loads the chosen bundle, or the default one while none is chosen. */
    public static void apply() {
        messages = new Hashtable();
        final String path = code != null ? code : defaultPath;
        if (path == null) {
            return;
        }
        try {
            final InputStream in = Language.class.getResourceAsStream(path);
            if (in == null) {
                return;
            }
            final byte[] buffer = new byte[1024];
            final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            final String[] lines = Sprite.split(new String(bytes.toByteArray(), "UTF-8"), "\n");
            for (int i = 0; i < lines.length; i++) {
                final int eq = lines[i].indexOf('=');
                if (eq > 0) {
                    messages.put(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String decode(final String key) {
        if (messages == null) {
            apply();
        }
        final String text = key == null ? null : (String) messages.get(key);
        return text == null ? key : text;
    }
}
