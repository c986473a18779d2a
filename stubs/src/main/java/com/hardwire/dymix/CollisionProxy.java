/*
 * Stand-in for the CollisionProxy of the com.hardwire physics library, which no registry serves: the shape of a
 * body, given as its vertices around the body centre in fixed point. This stand-in collides the shape's bounding
 * box, which is the shape itself for the boxes the 019 runner builds.
 */
package com.hardwire.dymix;

import com.hardwire.utils.Vector2;

public class CollisionProxy {

    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;

    /**
     * The flag the library takes with the vertices is kept by the callers' bodies only; it changes nothing here.
     */
    public CollisionProxy(Vector2[] vertices, boolean flag) {
        for (int i = 0; i < vertices.length; i++) {
            minX = Math.min(minX, vertices[i].x);
            minY = Math.min(minY, vertices[i].y);
            maxX = Math.max(maxX, vertices[i].x);
            maxY = Math.max(maxY, vertices[i].y);
        }
    }
}
