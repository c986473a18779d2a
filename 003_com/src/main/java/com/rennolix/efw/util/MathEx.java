package com.rennolix.efw.util;

import com.rennolix.efw.input.Point;

/**
 * MathEx
 * Contains math extensions class.
 */
public class MathEx {

    /**
     * Get the angle of line between two points
     *
     * @param pt1 first point
     * @param pt2 second point
     *
     * @return angle between two points
     */
    public static int getLineAngle(Point pt1, Point pt2) {

        // Coincident points have no direction; returning 0 also keeps them out of the division
        // below.
        if ((pt1.getX() == pt2.getX()) && (pt1.getY() == pt2.getY())) {
            return 0;
        }

        // Vertical line: the arc tangent tends to +90 or -90 degrees, giving 0 or 180 below.
        if (pt1.getX() == pt2.getX()) {
            return (pt1.getY() > pt2.getY()) ? 0 : 180;
        }

        int lineAngle =
                FP.toInt(FP.toDegrees(FP.ArcTan(FP.Div(FP.intToFP(pt1.getY() - pt2.getY()),
                FP.intToFP(pt1.getX() - pt2.getX())))));

        lineAngle -= 90;

        // Negative results wrap upward, e.g. -45 becomes 315.
        if (lineAngle < 0) {
            lineAngle = 360 - Math.abs(lineAngle);
        }

        return lineAngle;

    }
}
