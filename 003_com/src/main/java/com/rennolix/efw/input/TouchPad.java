/*
 * Maps raw touch points to screen coordinates through ResolutionHandler and can record the raw
 * points as a path. The recorded path feeds an average direction angle, a rectangle hit test and
 * an array copy, and it stays until clearPath empties it. enabled and supported are plain flags
 * read through their getters.
 */
package com.rennolix.efw.input;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.util.MathEx;

import java.util.Vector;

public class TouchPad implements IController {

    private Vector pathPoints;
    private boolean enabled;
    private boolean supported;

    public TouchPad() {
        pathPoints = new Vector();
    }

    public Point adaptXY(Point pt) {
        // Both adapted coordinates are given the original x and y, so each may depend on both
        // axes.
        int newX = ResolutionHandler.getInstance().adaptX(pt.getX(), pt.getY());
        int newY = ResolutionHandler.getInstance().adaptY(pt.getX(), pt.getY());
        return new Point(newX, newY);
    }

    public Point adaptXY(Point pt, boolean save) {
        if (save) {
            // The raw, unadapted point is saved, so path methods work in input coordinates rather
            // than adapted ones.
            pathPoints.addElement(pt);
        }
        return adaptXY(pt);
    }

    public int getDirectionAngle() {
        // Fewer than two points gives 0. Otherwise the angles from the first point to each later
        // one are averaged with integer division, e.g. angles 10, 20 and 31 sum to 61 and return
        // 20.
        if (pathPoints.size() < 2) {
            return 0;
        }
        int total = 0;
        Point firstPoint = (Point) pathPoints.elementAt(0);
        for (int i = 1; i < pathPoints.size(); i++) {
            total += MathEx.getLineAngle(firstPoint, (Point) pathPoints.elementAt(i));
        }

        return total / (pathPoints.size() - 1);
    }

    public void clearPath() {
        pathPoints.removeAllElements();
    }

    public boolean checkCollisionWithPath(int x, int y, int width, int height) {
        for (int i = 0; i < pathPoints.size(); i++) {
            Point pnt = (Point) pathPoints.elementAt(i);
            // Edges are inclusive: a rectangle at (10,10) sized 5 by 5 matches points with x and y
            // from 10 to 15.
            if (pnt.getX() >= x && pnt.getX() <= (x + width) && pnt.getY() >= y && (pnt.getY() <= y + height)) {
                return true;
            }
        }
        return false;
    }

    public Point[] getPath() {
        // Returns a fresh array, but it holds the same Point objects stored in the path.
        Point[] pathArray = new Point[pathPoints.size()];
        for (int i = 0; i < pathPoints.size(); i++) {
            pathArray[i] = (Point) pathPoints.elementAt(i);
        }

        return pathArray;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSupported() {
        return supported;
    }
}
