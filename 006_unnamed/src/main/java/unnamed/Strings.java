package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class Strings {

    private Strings() {
    }

    /**
     * The parts of the text between the separators, empty parts included; a trailing separator
     * adds no empty part. "a|b|c" with "|" gives {"a", "b", "c"}.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int cut;
        while ((cut = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, cut));
            start = cut + separator.length();
        }
        if (start < text.length() || parts.isEmpty()) {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * The lines of a UTF-8 resource; none when it is missing.
     */
    public static Vector readLines(String path) {
        Vector lines = new Vector();
        InputStream in = path == null ? null : Strings.class.getResourceAsStream(path);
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
