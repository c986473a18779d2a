/*
 * Keeps a sprite's direction of travel as a unit velocity plus four direction flags, and steps the
 * sprite by that velocity when asked. Callers pick a direction with one of the four moveMonkey
 * direction methods, then call moveMonkey to apply it. The activity and moving flags are only
 * stored and returned for other code to read.
 */
package simf;

import com.rennolix.efw.game.EFSprite;

public class Monkey extends EFSprite {
	private int speedXMonkey;
	private int speedYMonkey;
	private boolean bActivate;
	private boolean bRight = false;
	private boolean bLeft = false;
	private boolean bDown = false;
	private boolean bUp = false;
	private boolean bMovingMonkey;
	
	public Monkey(String PathImage, int frameWidth, int frameHeight) {
		super(PathImage, frameWidth, frameHeight);
		this.bActivate = false;
		this.bMovingMonkey = false;
		this.setFrame(8);
	}
	
	/**
	 * Each direction method sets a speed of one unit on one axis and zero on the other, and leaves
	 * exactly one direction flag true; after this call moveMonkey steps by (1, 0).
	 */
	public void moveMonkeyRight() {
		this.speedXMonkey = 1;
		this.speedYMonkey = 0;
		this.bRight = true;
		this.bLeft = false;
		this.bDown = false;
		this.bUp = false;
	}
	
	public void moveMonkeyLeft() {
		this.speedXMonkey = -1;
		this.speedYMonkey = 0;
		this.bLeft = true;
		this.bRight = false;
		this.bUp = false;
		this.bDown = false;
	}
	
	public void moveMonkeyDown() {
		this.speedXMonkey = 0;
		this.speedYMonkey = 1;
		this.bDown = true;
		this.bUp = false;
		this.bRight = false;
		this.bLeft = false;
	}
	
	public void moveMonkeyUp() {
		this.speedXMonkey = 0;
		// A negative y speed, so moveMonkey steps by (0, -1).
		this.speedYMonkey = -1;
		this.bUp = true;
		this.bDown = false;
		this.bRight = false;
		this.bLeft = false;
	}
	
	/**
	 * The speeds default to zero, so calling this before any direction method passes (0, 0) to
	 * move.
	 */
	public void moveMonkey() {
		this.move(this.speedXMonkey, this.speedYMonkey);
	}

	public boolean getMovingMonkey() {
		return this.bMovingMonkey;
	}

	public void setMovingMonkey(boolean bMovingMonkey) {
		this.bMovingMonkey = bMovingMonkey;
	}

	public void setActivity(boolean activity) {
		this.bActivate = activity;
	}

	public boolean getActivity() {
		return this.bActivate;
	}
	
	public int getSpeedXMonkey() {
		return this.speedXMonkey;
	}
	
	public int getSpeedYMonkey() {
		return this.speedYMonkey;
	}
	
	public boolean getDown() {
		return this.bDown;
	}
	
	/**
	 * Each flag setter changes only its own flag and leaves the speeds alone, so the flags can
	 * stop matching the velocity.
	 */
	public void setDown(boolean bDown) {
		this.bDown = bDown;
	}
	
	public boolean getLeft() {
		return this.bLeft;
	}
	
	public void setLeft(boolean bLeft) {
		this.bLeft = bLeft;
	}

	public boolean getRight() {
		return this.bRight;
	}
	
	public void setRight(boolean bRight) {
		this.bRight = bRight;
	}
	
	public boolean getUp() {
		return this.bUp;
	}
	
	public void setUp(boolean bUp) {
		this.bUp = bUp;
	}
	
}
