/*
 * Mutable integer 2D point used for touch input, with a static helper that classifies where one
 * point lies relative to another as one of nine direction codes. The no-argument constructor
 * leaves both coordinates at 0.
 */
package com.rennolix.efw.input;

public class Point {

    public final static int POSITION_STATE_UP = 0;
    public final static int POSITION_STATE_LEFT = 1;
    public final static int POSITION_STATE_RIGHT = 2;
    public final static int POSITION_STATE_DOWN = 3;
    public final static int POSITION_STATE_UP_LEFT = 4;
    public final static int POSITION_STATE_UP_RIGHT = 5;
    public final static int POSITION_STATE_DOWN_LEFT = 6;
    public final static int POSITION_STATE_DOWN_RIGHT = 7;
    public final static int POSITION_STATE_SAME = 8;
    private int x,  y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point() {
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Compares y first, then x; after the equality test, the <= checks act as strict less-than.
     * E.g. p1 (5,2) and p2 (9,8) give POSITION_STATE_DOWN_LEFT, and p1 (4,4) and p2 (4,4) give
     * POSITION_STATE_SAME. Every pair of ints matches one branch, so the -1 fallback is not
     * reached for non-null points, and a null point throws NullPointerException.
     */
    public static int getPositionState(Point p1, Point p2) {
        if (p1.getY() < p2.getY()) { // down 
            if (p1.getX() == p2.getX()) {
                return POSITION_STATE_DOWN;
            } else if (p1.getX() <= p2.getX()) {
                return POSITION_STATE_DOWN_LEFT;
            } else if (p1.getX() > p2.getX()) {
                return POSITION_STATE_DOWN_RIGHT;
            }
        } else if (p1.getY() > p2.getY()) { // up 
            if (p1.getX() == p2.getX()) {
                return POSITION_STATE_UP;
            } else if (p1.getX() <= p2.getX()) {
                return POSITION_STATE_UP_LEFT;
            } else if (p1.getX() > p2.getX()) {
                return POSITION_STATE_UP_RIGHT;
            }
        } else if (p1.getY() == p2.getY()) { // same 
            if (p1.getX() == p2.getX()) {
                return POSITION_STATE_SAME;
            } else if (p1.getX() <= p2.getX()) {
                return POSITION_STATE_LEFT;
            } else if (p1.getX() > p2.getX()) {
                return POSITION_STATE_RIGHT;
            }
        }
        return -1;
    }
}
