/*
 * Finds points on a tilted ellipse using fixed-point math. Radii, tilt and centre are given in
 * whole units and stored as fixed point. transformX and transformY take a parameter angle n in
 * degrees and return the rotated point as integers: x = cx + a·cos t·cos φ − b·sin t·sin φ and y =
 * cy + a·cos t·sin φ + b·sin t·cos φ, where t is n and φ is the tilt.
 */
package unnamed;

public final class Ellipse {
	private int translateX;
	private int translateY;
	private int tiltAngle;
	private int scaleX;
	private int scaleY;
	// degrees to radians, fixed point
	private static final int ANGLE_SCALE = FixedMath.div(205887, FixedMath.toFixed(180));

	public final void setRadii(int scaleX, int scaleY) {
		this.scaleX = FixedMath.toFixed(scaleX);
		this.scaleY = FixedMath.toFixed(scaleY);
	}

	public final void setAngle(int tiltAngle) {
		this.tiltAngle = FixedMath.toFixed(tiltAngle);
	}

	public final void setCenter(int translateX, int translateY) {
		this.translateX = FixedMath.toFixed(translateX);
		this.translateY = FixedMath.toFixed(translateY);
	}

	public final int transformX(int n) {
		// Both angles are negated before the sine and cosine, which reverses the direction in
		// which n and the tilt turn.
		int radAngle1 = -FixedMath.mul(tiltAngle, ANGLE_SCALE);
		int radAngle2 = -FixedMath.mul(FixedMath.toFixed(n), ANGLE_SCALE);

		return FixedMath.toInt( translateX + FixedMath.mul(scaleX, FixedMath.mul(FixedMath.cos(radAngle2), FixedMath.cos(radAngle1))) - FixedMath.mul(scaleY, FixedMath.mul(FixedMath.sin(radAngle2), FixedMath.sin(radAngle1))) );
	}

	public final int transformY(int n) {
		int radAngle1 = -FixedMath.mul(tiltAngle, ANGLE_SCALE);
		int radAngle2 = -FixedMath.mul(FixedMath.toFixed(n), ANGLE_SCALE);

		return FixedMath.toInt(translateY + FixedMath.mul(scaleX, FixedMath.mul(FixedMath.cos(radAngle2), FixedMath.sin(radAngle1))) + FixedMath.mul(scaleY, FixedMath.mul(FixedMath.sin(radAngle2), FixedMath.cos(radAngle1))) );
	}
}
