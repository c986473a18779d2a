/*
 * Static helpers for string arrays: split cuts a string at each occurrence of a token, growing a
 * result array one piece at a time, and merge joins two arrays end to end.
 */
package com.rennolix.efw.util;

/**
 * StringEx
 * Contains string extensions
 */
public class StringEx {

    private StringEx() {
    }

    /**
     * A trailing token adds no empty piece, so "a,b," gives {"a","b"}, while "a,,b" keeps the
     * empty middle piece as {"a","","b"}, and "" gives {""}.
     */
    public static String[] split(String str, String token) {
        int cut;
        String remaining = str;
        String[] array = new String[0];

        do {
            cut = remaining.indexOf(token);
            String piece = remaining;
            if (cut >= 0) {
                piece = remaining.substring(0, cut);
            }

            String[] longer = new String[array.length + 1];
            System.arraycopy(array, 0, longer, 0, array.length);
            longer[longer.length - 1] = piece;
            array = longer;

            remaining = cut < 0 ? "" : remaining.substring(
                    cut + token.length(), remaining.length());
        } while (remaining.length() > 0 && cut >= 0);

        return array;
    }

    /**
     * All of a comes first, then all of b; {x} and {y,z} give {x,y,z}.
     */
    public static String[] merge(String[] a, String[] b) {
        String[] merged = new String[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);

        return merged;
    }
}
