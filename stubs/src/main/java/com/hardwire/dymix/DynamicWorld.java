/*
 * Stand-in for the DynamicWorld of the com.hardwire physics library, which no registry serves: the bodies, gravity
 * and a uniform grid of columns for finding the touching pairs, only the members the 019 runner uses. Each tick
 * moves the dynamic bodies, then separates each dynamic body from each body it overlaps, unless either says it
 * cannot collide with the other, and tells both.
 */
package com.hardwire.dymix;

import com.hardwire.utils.MathUtils;
import com.hardwire.utils.Vector2;

import java.util.Vector;

public class DynamicWorld {

    private static final int ONE = MathUtils.shiftLeft(1);
    private final Vector bodies = new Vector();
    private final Vector2 gravity = new Vector2(0, 0);
    private int gridX;
    private int cellWidth = Integer.MAX_VALUE;
    private Vector[] cells = {new Vector()};

    public DynamicWorld() {
    }

    /**
     * Takes every body out of the world.
     */
    public void cleanUp() {
        for (int i = bodies.size() - 1; i >= 0; i--) {
            remove((PhysicalObject) bodies.elementAt(i));
        }
    }

    /**
     * The library's solver settings: this stand-in has one fixed step, a tick of 1/32 s, and needs none of them.
     */
    public void init(byte type, int value1, int value2, int iterations) throws PhysicsException {
    }

    /**
     * The grid: from x (pixels) over the width, in columns of the cell width; bodies beyond it go to the outer
     * columns. The counts of bodies, joints and springs the library makes room for are not needed here.
     */
    public void initUniformGrid(int x, int width, int cellWidth, int dynamicCount, int staticCount, int jointCount,
            int springCount) throws PhysicsException {
        if (width <= 0 || cellWidth <= 0) {
            throw new PhysicsException("grid of no size");
        }
        gridX = x;
        this.cellWidth = cellWidth;
        cells = new Vector[(width + cellWidth - 1) / cellWidth];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new Vector();
        }
    }

    /**
     * Gravity in fixed point pixels per second squared.
     */
    public void setGravity(Vector2 gravity) {
        this.gravity.set(gravity.x, gravity.y);
    }

    void add(PhysicalObject body) {
        if (!body.spawned) {
            body.spawned = true;
            bodies.addElement(body);
        }
    }

    void remove(PhysicalObject body) {
        body.spawned = false;
        bodies.removeElement(body);
    }

    /**
     * One step of 1/32 s: each dynamic body gains gravity times the step squared (gravity >> 10) in velocity and
     * moves by its velocity; then the touching pairs are separated and told.
     */
    public void tick() throws PhysicsException {
        PhysicalObject[] all = new PhysicalObject[bodies.size()];
        bodies.copyInto(all);
        for (int i = 0; i < cells.length; i++) {
            cells[i].removeAllElements();
        }
        for (int i = 0; i < all.length; i++) {
            all[i].slot = i;
            if (all[i] instanceof DynamicObject) {
                DynamicObject body = (DynamicObject) all[i];
                body.velocity.x += MathUtils.shiftRight(gravity.x);
                body.velocity.y += MathUtils.shiftRight(gravity.y);
                body.position.x += body.velocity.x;
                body.position.y += body.velocity.y;
            }
            for (int c = cell(all[i].left()); c <= cell(all[i].right()); c++) {
                cells[c].addElement(all[i]);
            }
        }
        Vector near = new Vector();
        for (int i = 0; i < all.length; i++) {
            if (!(all[i] instanceof DynamicObject)) {
                continue;
            }
            near.removeAllElements();
            for (int c = cell(all[i].left()); c <= cell(all[i].right()); c++) {
                for (int j = 0; j < cells[c].size(); j++) {
                    PhysicalObject other = (PhysicalObject) cells[c].elementAt(j);
                    // a pair of dynamic bodies is met once, from the first of them
                    if (!near.contains(other) && (other.slot > i || !(other instanceof DynamicObject))) {
                        near.addElement(other);
                    }
                }
            }
            for (int j = 0; j < near.size(); j++) {
                collide((DynamicObject) all[i], (PhysicalObject) near.elementAt(j));
            }
        }
    }

    private int cell(int x) {
        if (cells.length == 1) {
            return 0;
        }
        int c = (MathUtils.shiftRight(x) - gridX) / cellWidth;
        return Math.max(0, Math.min(cells.length - 1, c));
    }

    /**
     * Separates the dynamic body from the other along the axis of least overlap, stops its motion into the
     * other, and tells both. Bodies that left the world in an earlier callback of this tick are not met.
     */
    private void collide(DynamicObject body, PhysicalObject other) {
        int overlapX = Math.min(body.right(), other.right()) - Math.max(body.left(), other.left());
        int overlapY = Math.min(body.bottom(), other.bottom()) - Math.max(body.top(), other.top());
        if (overlapX <= 0 || overlapY <= 0 || !body.spawned || !other.spawned) {
            return;
        }
        boolean bodyCollides = body.canCollideWith(other);
        boolean otherCollides = other.canCollideWith(body);
        if (!bodyCollides || !otherCollides) {
            return;
        }
        int normalX = 0;
        int normalY = 0;
        int depth;
        int[][] points;
        if (overlapX < overlapY) {
            normalX = body.position.x < other.position.x ? ONE : -ONE;
            depth = overlapX;
            body.position.x -= normalX > 0 ? depth : -depth;
            if (body.velocity.x * normalX > 0) {
                body.velocity.x = 0;
            }
            int face = normalX > 0 ? other.left() : other.right();
            points = new int[][]{{face, Math.max(body.top(), other.top())}, {face, Math.min(body.bottom(), other.bottom())}};
        } else {
            normalY = body.position.y < other.position.y ? ONE : -ONE;
            depth = overlapY;
            body.position.y -= normalY > 0 ? depth : -depth;
            if (body.velocity.y * normalY > 0) {
                body.velocity.y = 0;
            }
            int face = normalY > 0 ? other.top() : other.bottom();
            points = new int[][]{{Math.max(body.left(), other.left()), face}, {Math.min(body.right(), other.right()), face}};
        }
        body.notifyAfterCollisionResponse(other, points, points, points.length, normalX, normalY, depth);
        other.notifyAfterCollisionResponse(body, points, points, points.length, -normalX, -normalY, depth);
    }
}
