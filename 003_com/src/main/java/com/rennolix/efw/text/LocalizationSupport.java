package com.rennolix.efw.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The texts of the current language, read from the bundle _MESSAGES_BUNDLE names: UTF-8 text,
 * one "key=value" a line.
 */
public class LocalizationSupport {

    /**
     * Resource path of the current language's bundle.
     */
    public static String _MESSAGES_BUNDLE;
    private static Hashtable messages;

    private LocalizationSupport() {
    }

    /**
     * Reads the bundle _MESSAGES_BUNDLE names, in place of the texts read before.
     */
    public static void initLocalizationSupport() {
        Hashtable table = new Hashtable();
        Vector lines = readLines(_MESSAGES_BUNDLE);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int equals = line.indexOf('=');
            if (equals > 0) {
                table.put(line.substring(0, equals).trim(), line.substring(equals + 1));
            }
        }
        messages = table;
    }

    /**
     * The text of the key in the current language; "???" when the key is unknown or null.
     */
    public static String getMessage(String key) {
        if (messages == null) {
            initLocalizationSupport();
        }
        String message = key == null ? null : (String) messages.get(key);
        return message == null ? "???" : message;
    }

    /**
     * The lines of a UTF-8 resource; none when it is missing.
     */
    static Vector readLines(String path) {
        Vector lines = new Vector();
        InputStream in = path == null ? null : LocalizationSupport.class.getResourceAsStream(path);
        if (in == null) {
            System.out.println("File not found: " + path);
            return lines;
        }
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int ch;
            do {
                ch = reader.read();
                if (ch == '\n' || ch == -1) {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (ch != '\r') {
                    line.append((char) ch);
                }
            } while (ch != -1);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
