/*
 * Builds a ready Pattern from a tile map through one shared instance, with the width in tiles
 * taken from the first row's length, the height from the row count, and 32-pixel tiles; the paint
 * area is then set to the pattern's full size.
 */
package com.rennolix.platform.util;

import com.hardwire.dymix.DynamicWorld;

import javax.microedition.lcdui.Image;

public class PatternGenerator {

    private static final PatternGenerator instance = new PatternGenerator();

    private PatternGenerator() {
    }

    public static PatternGenerator getInstance() {
        return instance;
    }

    public Pattern createPattern(DynamicWorld world, byte[][] map, Image imgTiles, String physAppId) {
        Pattern pattern = new Pattern(world, imgTiles, map[0].length, map.length, 32);

        // The collision proxy is built from the same map before initialize runs.
        pattern.initCollisProxy(map, physAppId);
        pattern.initialize();
        pattern.setWireframe(false);
        pattern.setPaintAreaWidth(pattern.getWidth());
        pattern.setPaintAreaHeight(pattern.getHeight());
        return pattern;
    }
}
