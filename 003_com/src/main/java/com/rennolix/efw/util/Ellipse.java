package com.rennolix.efw.util;

/*
 * Ellipse.java
 *
 * Calculates the position of a point on a rotated ellipse.
 *
 */
public class Ellipse {
	/**
	 * Turns the degree values held here into the radian argument Sin and Cos are given.
	 */
	private static final int PI_OVER_180 = FP.Div(205887,FP.intToFP(180));

	/**
	 * Sin and Cos fold only 0 to 2 PI, so the negated degrees are first brought into 0..359.
	 */
	private static int toRadians(int degrees) {
		return FP.Mul(FP.intToFP((degrees % 360 + 360) % 360), PI_OVER_180);
	}

	/**
	 * Stored in fixed point. Setters take whole numbers and getters truncate, so fractions are
	 * only kept internally.
	 */
	int x;	//use fixed point math
	int y;  //use fixed point math
	int angle;  //use fixed point math
	int a;      //use fixed point math
	int b;      //use fixed point math
	public int getA() {
            return FP.toInt(a);
        }
	public int getB() {
            return FP.toInt(b);
        }

	public void setAB(int a, int b) {
		this.a = FP.intToFP(a);
		this.b = FP.intToFP(b);
	}
	public int getAngle() {
		return FP.toInt(angle);
	}

	public void setAngle(int angle) {
            this.angle = FP.intToFP(angle);
        }

	public int getX() {
            return FP.toInt(x);
        }
	public int getY() {
            return FP.toInt(y);
        }

	public void setPosition(int x, int y) {
		this.x = FP.intToFP(x);
		this.y = FP.intToFP(y);
	}

	/**
	 * Point on an ellipse centred at (x, y) with semi-axes a and b, rotated by angle. Both angles
	 * are in degrees and negated. Example: at angle 0 with no rotation, this gives x + a.
	 */
	public int getX(int angle) {
		int beta = toRadians(-getAngle());
		int alpha = toRadians(-angle);
		return FP.toInt(x + FP.Mul(a , FP.Mul(FP.Cos(alpha) , FP.Cos(beta))) -
			FP.Mul(b , FP.Mul(FP.Sin(alpha) , FP.Sin(beta))));
	}
	/**
	 * Example: at angle 90 with no rotation, this gives y - b, which is upward on a screen where y
	 * grows down.
	 */
	public int getY(int angle) {
		int beta = toRadians(-getAngle());
		int alpha = toRadians(-angle);
		return FP.toInt(y + FP.Mul( a , FP.Mul(FP.Cos(alpha) , FP.Sin(beta))) +
			FP.Mul( b , FP.Mul(FP.Sin(alpha) , FP.Cos(beta))));
	}
}
