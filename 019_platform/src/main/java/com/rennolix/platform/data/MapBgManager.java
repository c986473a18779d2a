package com.rennolix.platform.data;

/**
 * The far background of each location: 18 rows and 40 columns of hills of tile 1 of fon2.png, their heights
 * varying by column and location. Each call gives a new map.
 */
public class MapBgManager {

    private static final MapBgManager instance = new MapBgManager();

    public static MapBgManager getInstance() {
        return instance;
    }

    public byte[][] generateFon2(int levelNo) {
        byte[][] map = new byte[18][40];
        for (int c = 0; c < 40; c++) {
            for (int r = 12 - (c * 5 + levelNo * 3) % 7; r < map.length; r++) {
                map[r][c] = 1;
            }
        }
        return map;
    }
}
