/*
 * Stand-in for the Vector2 of the com.hardwire fixed-point physics library, which no registry serves: a 2D vector
 * of ints, only the members the 019 runner uses. Fixed point values carry MathUtils.SHIFT fraction bits.
 */
package com.hardwire.utils;

public class Vector2 {

    public int x;
    public int y;

    public Vector2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The vector in fixed point: a new vector of both components shifted left.
     */
    public Vector2 shiftLeft() {
        return new Vector2(MathUtils.shiftLeft(x), MathUtils.shiftLeft(y));
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
