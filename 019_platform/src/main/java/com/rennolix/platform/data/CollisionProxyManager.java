/*
 * Describes collision outlines for tile shapes and per-tileset edge tables, held in two static
 * tables filled when the class loads. POINTS_TILE_EDGES maps each shape id to a polygon around the
 * tile centre. MODIFY_TILESET_EDGES maps a tileset name to rows that begin with one of those same
 * ids, so the ids link the two tables.
 */
package com.rennolix.platform.data;

import java.util.Hashtable;

/**
 * <b>CollisionProxyManager</b> Genel mekanizmasi su sekilde.
 *
 * Environment da tiler kullanilirken, bazi tiler de cozunurluk icin bazi yan
 * lardin oynatilmasi gerekir. Buradaki Sabitler; uygulama ilankoordinatlarinin
 * esitlenmesi icin dusunulmustur.
 */
public class CollisionProxyManager {
    /**
     * Shape ids run from 1 to 12 with no gaps, and each one is a key in POINTS_TILE_EDGES.
     */
    public static final int SQUARE = 1;
    public static final int TRIANGLE_40_LEFT = 2;
    public static final int TRIANGLE_40_RIGHT = 3;
    public static final int TRIANGLE_20_LEFT = 4;
    public static final int TRIANGLE_20_RIGHT = 5;
    public static final int TRIANGLE_60_LEFT = 6;
    public static final int TRIANGLE_60_RIGHT = 7;
    public static final int HALF_SQUARE = 8;
    public static final int TRAPEZE_20_LEFT = 9;
    public static final int TRAPEZE_20_RIGHT = 10;
    public static final int TRAPEZE_60_LEFT = 11;
    public static final int TRAPEZE_60_RIGHT = 12;


    /**
     * Each value is a flat list of x,y vertices relative to the tile centre, within -16..16, a
     * 32-unit square the size of Constants.TILESET_SIZE. A square has four vertices (8 ints) and a
     * triangle three (6 ints). Keys are Integer objects, so a lookup needs an Integer equal to the
     * id.
     */
    public static final Hashtable POINTS_TILE_EDGES = new Hashtable();

    static {

        POINTS_TILE_EDGES.put(new Integer(SQUARE), new int[]{-16, -16, -16, 16, 16, 16, 16, -16}); // square

        POINTS_TILE_EDGES.put(new Integer(TRIANGLE_40_LEFT), new int[]{-16, 16, 16, 16, 16, -16}); // triangle40
        POINTS_TILE_EDGES.put(new Integer(TRIANGLE_40_RIGHT), new int[]{-16, -16, -16, 16, 16, 16}); // triangle40

        // The 20 variants halve the height: TRIANGLE_20_LEFT ends at (16,0), where
        // TRIANGLE_40_LEFT reaches (16,-16). The 60 variants halve the width instead, starting at
        // x=0.
        POINTS_TILE_EDGES.put(new Integer(TRIANGLE_20_LEFT), new int[]{-16, 16, 16, 16, 16, 0}); // triangle20
        POINTS_TILE_EDGES.put(new Integer(TRIANGLE_20_RIGHT), new int[]{-16, 0, -16, 16, 16, 16}); // triangle20

        POINTS_TILE_EDGES.put(new Integer(TRIANGLE_60_LEFT), new int[]{0, 16, 16, 16, 16, -16}); // triangle60
        POINTS_TILE_EDGES.put(new Integer(TRIANGLE_60_RIGHT), new int[]{-16, -16, -16, 16, 0, 16}); // triangle60

        POINTS_TILE_EDGES.put(new Integer(HALF_SQUARE), new int[]{-16, 0, -16, 16, 16, 16, 16, 0}); // half square 16

        POINTS_TILE_EDGES.put(new Integer(TRAPEZE_20_LEFT), new int[]{-16, 0, -16, 16, 16, 16, 16, -16}); //  trapeze 20
        POINTS_TILE_EDGES.put(new Integer(TRAPEZE_20_RIGHT), new int[]{-16, -16, -16, 16, 16, 16, 16, 0}); //  trapeze 20

        POINTS_TILE_EDGES.put(new Integer(TRAPEZE_60_LEFT), new int[]{0, -16, -16, 16, 16, 16, 16, -16}); // trapeze 60
        POINTS_TILE_EDGES.put(new Integer(TRAPEZE_60_RIGHT), new int[]{-16, -16, -16, 16, 16, 16, 0, -16}); // trapeze 60
    }

    /**
     * Each row holds three ints, and its first is a shape id from the constants above.
     */
    public static final Hashtable MODIFY_TILESET_EDGES = new Hashtable();

    // edge modifications, keyed by tileset name
    static {
        MODIFY_TILESET_EDGES.put("background", new int[][]{{SQUARE, 40, 4}});

        // The platform rows name each of the twelve shape ids exactly once, while background has a
        // single SQUARE row.
        MODIFY_TILESET_EDGES.put("platform", new int[][]{
            {TRIANGLE_40_LEFT, 3, TRIANGLE_40_RIGHT},
            {TRIANGLE_40_RIGHT, 3, TRIANGLE_40_RIGHT},
            {TRIANGLE_20_LEFT, 3, TRIANGLE_40_RIGHT},
            {TRIANGLE_20_RIGHT, 3, TRIANGLE_40_RIGHT},
            {TRIANGLE_60_LEFT, 3, TRIANGLE_40_RIGHT},
            {TRIANGLE_60_RIGHT, 3, TRIANGLE_40_RIGHT},
            {HALF_SQUARE, 7, 4},
            {TRAPEZE_20_LEFT, 3, 4},
            {TRAPEZE_20_RIGHT, 3, 4},
            {TRAPEZE_60_LEFT, 3, 4},
            {TRAPEZE_60_RIGHT, 3, 4},
            {SQUARE, 33, 4}
        });

    }

}
