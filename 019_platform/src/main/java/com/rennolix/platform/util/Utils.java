package com.rennolix.platform.util;

import com.rennolix.efw.game.EFTiledLayer;

public class Utils {

    private Utils() {
    }

    /**
     * The indices of the values in ascending order of value: {30, 10, 20} gives {1, 2, 0}.
     */
    public static int[] bubleSort(int[] values) {
        int[] sorted = new int[values.length];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = i;
        }
        for (int i = sorted.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (values[sorted[j]] > values[sorted[j + 1]]) {
                    int swap = sorted[j];
                    sorted[j] = sorted[j + 1];
                    sorted[j + 1] = swap;
                }
            }
        }
        return sorted;
    }

    /**
     * The columns of the first map from startColumn on, then all columns of the second; both have the same rows.
     */
    public static byte[][] concatArrays(byte[][] first, byte[][] second, int startColumn) {
        byte[][] map = new byte[first.length][];
        for (int r = 0; r < first.length; r++) {
            int kept = first[r].length - startColumn;
            map[r] = new byte[kept + second[r].length];
            System.arraycopy(first[r], startColumn, map[r], 0, kept);
            System.arraycopy(second[r], 0, map[r], kept, second[r].length);
        }
        return map;
    }

    /**
     * A layer of the map's rows and columns, each cell the tile the map holds there (0 empty).
     */
    public static EFTiledLayer initEFTiledLayer(byte[][] map, String imagePath, int tileWidth, int tileHeight) {
        EFTiledLayer layer = new EFTiledLayer(map[0].length, map.length, imagePath, tileWidth, tileHeight);
        for (int r = 0; r < map.length; r++) {
            for (int c = 0; c < map[r].length; c++) {
                layer.setCell(c, r, map[r][c]);
            }
        }
        return layer;
    }

    /**
     * A map of 18 rows of 32 pixels from a chunk written one letter a column; the ground is rows 14 to 17, the
     * top row tile 1, the rows under it tile 2:
     * '-' ground, ' ' a pit, 'h' ground a tile higher (rows 13 to 17),
     * 'o' / 'x' ground and an obstacle of type 0 / 1 on it (codes 92 / 97 in row 13),
     * 'b' ground and a bonus on it (93 in row 13), 'B' ground and a bonus to jump for (93 in row 10),
     * '?' / 'X' ground and a bonus or an obstacle of type 0 / 1 (94 / 98 in row 13),
     * 'r' / 'R' ground and an obstacle of type 0 / 1 or nothing (95 / 99 in row 13),
     * 'c' ground and a bonus or nothing to jump for (96 in row 10).
     */
    public static byte[][] createMap(String chunk) {
        byte[][] map = new byte[18][chunk.length()];
        for (int c = 0; c < chunk.length(); c++) {
            char kind = chunk.charAt(c);
            if (kind == ' ') {
                continue;
            }
            int top = kind == 'h' ? 13 : 14;
            map[top][c] = 1;
            for (int r = top + 1; r < map.length; r++) {
                map[r][c] = 2;
            }
            int at = "oxb?XrR".indexOf(kind);
            if (at >= 0) {
                map[13][c] = (byte) new int[]{92, 97, 93, 94, 98, 95, 99}[at];
            } else if (kind == 'B' || kind == 'c') {
                map[10][c] = (byte) (kind == 'B' ? 93 : 96);
            }
        }
        return map;
    }
}
