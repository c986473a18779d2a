/*
 * Holds fixed lists of integer pairs for fifteen levels, collected in order into
 * LEVEL_POSITION_MONKEY so that a level's list can be picked by index.
 */
package simf;

public class Variables {
	/**
	 * Pair counts grow from three in level 1 to eight in levels 14 and 15; across all levels the
	 * first value of each pair stays within 1 to 6 and the second within 1 to 8.
	 */
	public static final int[][] LEVEL_1 = { { 2, 2 }, { 2, 7 }, { 6, 6 } };
	public static final int[][] LEVEL_2 = { { 5, 2 }, { 1, 3 }, { 2, 7 },
			{ 6, 7 } };
	public static final int[][] LEVEL_3 = { { 4, 1 }, { 2, 2 }, { 6, 2 },
			{ 4, 6 } };
	public static final int[][] LEVEL_4 = { { 4, 2 }, { 3, 3 }, { 4, 3 },
			{ 1, 5 }, { 4, 7 } };
	public static final int[][] LEVEL_5 = { { 3, 1 }, { 5, 4 }, { 1, 5 },
			{ 4, 5 }, { 4, 6 } };
	public static final int[][] LEVEL_6 = { { 2, 2 }, { 6, 2 }, { 6, 3 },
			{ 3, 5 }, { 4, 8 } };
	public static final int[][] LEVEL_7 = { { 2, 1 }, { 3, 1 }, { 6, 1 },
			{ 3, 5 }, { 5, 7 } };
	public static final int[][] LEVEL_8 = { { 4, 1 }, { 1, 2 }, { 6, 3 },
			{ 3, 4 }, { 2, 7 }, { 5, 7 } };
	public static final int[][] LEVEL_9 = { { 2, 1 }, { 3, 2 }, { 5, 3 },
			{ 4, 6 }, { 1, 7 }, { 5, 7 } };
	public static final int[][] LEVEL_10 = { { 6, 1 }, { 3, 4 }, { 1, 5 },
			{ 2, 6 }, { 6, 7 }, { 2, 8 } };
	public static final int[][] LEVEL_11 = { { 3, 1 }, { 1, 2 }, { 6, 2 },
			{ 4, 3 }, { 4, 6 }, { 1, 7 } };
	public static final int[][] LEVEL_12 = { { 2, 1 }, { 3, 1 }, { 6, 1 },
			{ 2, 3 }, { 3, 5 }, { 4, 8 }, { 5, 8 } };
	public static final int[][] LEVEL_13 = { { 4, 3 }, { 2, 4 }, { 5, 4 },
			{ 1, 5 }, { 6, 5 }, { 4, 6 }, { 6, 7 } };
	public static final int[][] LEVEL_14 = { { 1, 1 }, { 5, 1 }, { 5, 4 },
			{ 2, 5 }, { 1, 6 }, { 6, 7 }, { 3, 8 }, { 4, 8 } };
	public static final int[][] LEVEL_15 = { { 2, 2 }, { 4, 2 }, { 3, 3 },
			{ 6, 3 }, { 1, 6 }, { 2, 7 }, { 4, 7 }, { 6, 7 } };	
	
	/**
	 * Index 0 holds LEVEL_1, so level n sits at index n - 1. The final modifier fixes only the
	 * array references, not their contents.
	 */
	public static final int[][][] LEVEL_POSITION_MONKEY = {LEVEL_1, LEVEL_2, LEVEL_3,
															LEVEL_4, LEVEL_5, LEVEL_6,
															LEVEL_7, LEVEL_8, LEVEL_9,
															LEVEL_10, LEVEL_11, LEVEL_12,
															LEVEL_13, LEVEL_14, LEVEL_15};
	
}
