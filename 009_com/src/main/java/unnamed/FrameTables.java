/*
 * Holds fixed sequences of frame indices. bounceFrames climbs from 0 to 7 and back down to 1, so
 * looping it sweeps back and forth without showing either end twice. walkFrames repeats frame 0
 * four times, so that frame stays up longest.
 */
package unnamed;

public final class FrameTables {

	public static final int[] walkFrames = new int[] {0, 0, 0, 0, 1, 2, 3, 4, 5,};
	public static final int[] bounceFrames = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1};
	public static final int[] idleFrames   = new int[] {0, 1, 2, 3, 4,};
	public static final int[] finishedFrames = new int[] {6, 7, 8, 9, 10,};
	public static final int[] hurtFrames   = new int[] {11, 12, 13, 14};
	public static final int[] jumpFrames   = new int[] {17, 18, 19};
	public static final int[] runFrames    = new int[] {0, 1, 2, 3, 4, 5, 6};
	public static final int[] deathFrames  = new int[] {20,21,22,23, 24};

}
