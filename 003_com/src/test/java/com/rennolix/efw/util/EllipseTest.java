package com.rennolix.efw.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The points an elliptical layout places its components on, to within the pixel that fixed point drops. */
class EllipseTest {

    @Test
    void pointsPastAQuarterTurnAndTurnedEllipsesLieOnTheEllipse() {
        Ellipse ellipse = new Ellipse();
        ellipse.setPosition(100, 100);
        ellipse.setAB(40, 20);
        assertEquals(60, ellipse.getX(180), 1);
        assertEquals(100, ellipse.getY(180), 1);
        assertEquals(120, ellipse.getY(270), 1);
        ellipse.setAngle(180);
        assertEquals(60, ellipse.getX(0), 1);
        assertEquals(100, ellipse.getY(0), 1);
    }
}
