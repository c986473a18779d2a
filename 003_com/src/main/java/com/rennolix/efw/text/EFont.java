package com.rennolix.efw.text;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An image font: a PNG and an index file that maps each key to its region {x, y, width, height}
 * in the PNG. The index is UTF-8 text, one key a line: key TAB x TAB y TAB width TAB height. HEX
 * fonts map single characters (a space too), WEX fonts whole strings; "?" must be mapped, it stands
 * in for what is not.
 */
public class EFont {

    private String fontName;
    private String fontImagePath;
    private int fontType;
    private Hashtable mappingHash = new Hashtable();

    public EFont(String fontName, String fontImagePath, String indexFile, int fontType) {
        this.fontName = fontName;
        this.fontImagePath = fontImagePath;
        this.fontType = fontType;
        readIndex(indexFile);
    }

    private void readIndex(String indexFile) {
        Vector lines = LocalizationSupport.readLines(indexFile);
        for (int i = 0; i < lines.size(); i++) {
            addMapping((String) lines.elementAt(i));
        }
    }

    private void addMapping(String line) {
        int tab = line.indexOf('\t');
        if (tab < 1) {
            return;
        }
        int[] region = new int[4];
        int start = tab + 1;
        for (int i = 0; i < 4; i++) {
            int end = line.indexOf('\t', start);
            region[i] = Integer.parseInt(line.substring(start, end == -1 ? line.length() : end).trim());
            start = end + 1;
        }
        mappingHash.put(line.substring(0, tab), region);
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontImagePath() {
        return fontImagePath;
    }

    /**
     * 0 for HEX, 1 for WEX.
     */
    public int getFontType() {
        return fontType;
    }

    public Hashtable getMappingHash() {
        return mappingHash;
    }
}
