package com.rennolix.efw.util;

/**
 * StringEx
 * Contains string extensions
 */
public class StringEx {

    private StringEx() {
    }

    /**
     * Leading or adjacent tokens give empty pieces, a trailing token adds none, and an empty str
     * yields one empty element; e.g. "a,b," split by "," gives a and b.
     */
    public static String[] split(String str, String token) {
        int cut;
        String temp = str;
        String[] array = new String[0];

        do {
            cut = temp.indexOf(token);
            String temp2 = temp;
            if (cut >= 0) {
                temp2 = temp.substring(0, cut);
            }

            String[] temp3 = new String[array.length + 1];
            System.arraycopy(array, 0, temp3, 0, array.length);
            temp3[temp3.length - 1] = temp2;
            array = temp3;

            temp = cut < 0 ? "" : temp.substring(
                    cut + token.length(), temp.length());
        } while (temp.length() > 0 && cut >= 0);

        return array;
    }

    public static String[] merge(String[] a, String[] b) {
        String[] merged = new String[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);

        return merged;
    }
}
