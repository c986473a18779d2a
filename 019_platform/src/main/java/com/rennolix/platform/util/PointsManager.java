package com.rennolix.platform.util;

/**
 * The points of the running game, by kind: 0 is the distance.
 */
public class PointsManager {

    private static final PointsManager instance = new PointsManager();
    private final int[] points = new int[1];

    public static PointsManager getInstance() {
        return instance;
    }

    public void setPoints(int kind, int value) {
        points[kind] = value;
    }
}
