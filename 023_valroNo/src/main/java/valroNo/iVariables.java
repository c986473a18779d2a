/*
 * Holds, as interface constants, the fixed data of a 15-level tile game: cell and bar sizes, small
 * helper numbers, per-level triples for two kinds of UFO, animation frame sequences, per-level
 * values for four directions, and one 8-row by 10-column code grid per level. Each per-level
 * collection (LEVEL_POSITION_GRANDMAM, LEVEL_POSITION_SCOUNT, the four DIRECT_SIZE arrays and
 * arr_Bgr_All) has 15 entries in level order, so index 0 is level 1 in all of them. A class that
 * implements the interface reads these names unqualified. final fixes only each array reference,
 * so every reader shares the same arrays and an element write is seen by all.
 */
package valroNo;

//here all variables and matrixes for map creating 
interface iVariables {
	/**
	 * Width of one cell frame; equal to the height below, so cells are square.
	 */
	public final static int iFrameWidth = 30;
	public final static int iFrameHeight = 30;

	/**
	 * The bar frame is 64 wide but 30 high, the same height as a cell frame.
	 */
	public final static int iBarFrameWidth = 64;// it's width of whole panel
												// with elements in it
	public final static int iBarFrameHeight = 30;

	/**
	 * Helper numbers that the tables below combine, e.g. i5 - 1 is 4 and i10 - 4 is 6; changing
	 * one shifts every entry built from it.
	 */
	public final static int i10 = 10;
	public final static int i5 = 5;
	public final static int i3 = 3;
	public final static int i2 = 2;

	// level->activity->direction of UFO movement
	public final static int[][] LEVEL_1_GRANDMAM = { { 9, 5, i5 - 1 } };
	/**
	 * Each GRANDMAM table holds one triple; this one evaluates to {5, 6, 4}. Across all 15 tables
	 * the first value lies in 0..9 and the second in 0..6, inside the 10 columns and 8 rows of a
	 * level grid, and the third is 2 or 4.
	 */
	public final static int[][] LEVEL_2_GRANDMAM = { { 5, i10 - 4, i5 - 1 } };
	public final static int[][] LEVEL_3_GRANDMAM = { { 0, 0, 2 } };
	public final static int[][] LEVEL_4_GRANDMAM = { { 3, 3, 2 } };
	public final static int[][] LEVEL_5_GRANDMAM = { { 2, i5 - 1, i5 - 1 } };
	public final static int[][] LEVEL_6_GRANDMAM = { { 2, i10 - 5, i5 - 1 } };
	public final static int[][] LEVEL_7_GRANDMAM = { { 1, 0, 2 } };
	public final static int[][] LEVEL_8_GRANDMAM = { { 6, 6, 2 } };
	/**
	 * Same values as LEVEL_1_GRANDMAM but a separate array, so editing one level's entry leaves
	 * the other unchanged.
	 */
	public final static int[][] LEVEL_9_GRANDMAM = { { 9, 5, i5 - 1 } };
	public final static int[][] LEVEL_10_GRANDMAM = { { 3, 0, 2 } };
	public final static int[][] LEVEL_11_GRANDMAM = { { 0, 0, 2 } };
	public final static int[][] LEVEL_12_GRANDMAM = { { 0, 3, 2 } };
	public final static int[][] LEVEL_13_GRANDMAM = { { 2, 2, 2 } };
	public final static int[][] LEVEL_14_GRANDMAM = { { i10 - 5, i5 - 2, i5 - 1 } };
	public final static int[][] LEVEL_15_GRANDMAM = { { i10 - 3, 1, i5 - 1 } };

	/**
	 * Aggregates must stay below the fields they list, since Java rejects a forward reference by
	 * simple name in these initializers. Index k holds level k + 1, e.g. index 1 is
	 * LEVEL_2_GRANDMAM.
	 */
	public final static int[][][] LEVEL_POSITION_GRANDMAM = { LEVEL_1_GRANDMAM, LEVEL_2_GRANDMAM, LEVEL_3_GRANDMAM,
			LEVEL_4_GRANDMAM, LEVEL_5_GRANDMAM, LEVEL_6_GRANDMAM, LEVEL_7_GRANDMAM, LEVEL_8_GRANDMAM, LEVEL_9_GRANDMAM,
			LEVEL_10_GRANDMAM, LEVEL_11_GRANDMAM, LEVEL_12_GRANDMAM, LEVEL_13_GRANDMAM, LEVEL_14_GRANDMAM,
			LEVEL_15_GRANDMAM };

	/**
	 * SCOUT tables hold one to four triples per level; third values run 1 to 4, first values stay
	 * in 0..9 and second values in 0..6.
	 */
	public final static int[][] LEVEL_1_SCOUT = { { 0, i5, i5 - 1 } };
	public final static int[][] LEVEL_2_SCOUT = { { 5, i5 - 2, 3 } };
	public final static int[][] LEVEL_3_SCOUT = { { 5, i5, i5 - 1 } };
	public final static int[][] LEVEL_4_SCOUT = { { 9, 3, 1 } };
	public final static int[][] LEVEL_5_SCOUT = { { i2, i10 - 4, 1 } };
	/**
	 * Three triples, evaluating to {0, 5, 4}, {5, 6, 1} and {7, 6, 1}; a loop over a level's SCOUT
	 * entries must use that table's own length.
	 */
	public final static int[][] LEVEL_6_SCOUT = { { 0, i5, i5 - 1 }, { 5, i10 - 4, 1 }, { i10 - 3, i10 - 4, 1 } };
	/**
	 * Evaluates to {5, 3, 1}, {9, 4, 4} and {7, 6, 2}.
	 */
	public final static int[][] LEVEL_7_SCOUT = { { 5, i5 - 2, 1 }, { i10 - 1, i5 - 1, i5 - 1 },
			{ i10 - 3, i10 - 4, 2 } }; // direction on down
	public final static int[][] LEVEL_8_SCOUT = { { 0, 0, 2 }, { 6, 0, 2 } };
	public final static int[][] LEVEL_9_SCOUT = { { 0, i5, i5 - 1 }, { 2, 2, 3 } };
	public final static int[][] LEVEL_10_SCOUT = { { 6, i5 - 2, i5 - 1 }, { i5, i5, 2 }, { 3, i5 - 1, 3 } };
	public final static int[][] LEVEL_11_SCOUT = { { i10 - 1, i5, 1 }, { 3, 3, i5 - 1 } };
	public final static int[][] LEVEL_12_SCOUT = { { 3, i10 - 4, 3 }, { 3, i5, 3 } };
	public final static int[][] LEVEL_13_SCOUT = { { 0, 2, i5 - 1 }, { 2, 0, 2 },
			{ 6, i10 - 4, 1 }, { i10 - 3, i10 - 4, 1 } };
	public final static int[][] LEVEL_14_SCOUT = { { 1, i5 - 2, i5 - 1 }, { 3, 0, 2 }, { 6, 0, 3 } };
	public final static int[][] LEVEL_15_SCOUT = { { 1, 1, 2 }, { i10 - 1, i10 - 4, 1 } };

	/**
	 * Same ordering rule as LEVEL_POSITION_GRANDMAM; the field is spelled SCOUNT and callers must
	 * use it as written.
	 */
	public final static int[][][] LEVEL_POSITION_SCOUNT = { LEVEL_1_SCOUT, LEVEL_2_SCOUT, LEVEL_3_SCOUT, LEVEL_4_SCOUT,
			LEVEL_5_SCOUT, LEVEL_6_SCOUT, LEVEL_7_SCOUT, LEVEL_8_SCOUT, LEVEL_9_SCOUT, LEVEL_10_SCOUT, LEVEL_11_SCOUT,
			LEVEL_12_SCOUT, LEVEL_13_SCOUT, LEVEL_14_SCOUT, LEVEL_15_SCOUT };

	/* Sequences e.x. : [green frames][yellow frames,animation] */
	
	public final static int[] seqRightMOve = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 3,
			3, 3, 3, 3, 3
	};
	
	/**
	 * Frames 4 to 7 in runs of 6, 8, 7 and 6, 27 entries in all, while the right, down and up
	 * sequences hold 30 each; index it by its own length.
	 */
	public final static int[] seqLeftMOve = { 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7,
			7, 7
	};
	
	/**
	 * Frames 8, 9 and 10, ten entries each, so entry 15 is frame 9.
	 */
	public final static int[] seqDownMOve = { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 10, 10, 10,
			10, 10, 10, 10, 10, 10, 10
	};
	/**
	 * Frames 11 to 13, ten entries each, 30 in all.
	 */
	public final static int[] seqUpMOve = { 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 12, 12, 12, 12, 12, 12, 12, 12, 12,
			12, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13
	};
	/**
	 * Each fall sequence has 8 entries: four of a side-specific frame, 15 here, then four of frame
	 * 18, which all four fall sequences share.
	 */
	public final static int[] seqFailIntoPitRight = { 15, 15, 15, 15, 18, 18, 18, 18 };
	public final static int[] seqFailIntoPitLeft = { 14, 14, 14, 14, 18, 18, 18, 18 };
	public final static int[] seqFailIntoPitUp = { 16, 16, 16, 16, 18, 18, 18, 18 };
	public final static int[] seqFailIntoPitDown = { 17, 17, 17, 17, 18, 18, 18, 18 };
	/**
	 * Four entries of frame 12, then four of 13; both numbers also occur in seqUpMOve.
	 */
	public final static int[] seqAnimationPit = { 12, 12, 12, 12, 13, 13, 13, 13 };

	/**
	 * One value per level; i2 and i5 - 3 both give 2, i5 - 4 gives 1. Level 5 holds 2, levels 7 to
	 * 9 hold 1, level 14 holds 1 and level 15 holds 2.
	 */
	public final static int[] LEVEL_UP_DIRECT_SIZE = { 0, 0, 0, 0, i2, 0, 1, 1, 1, 0, 0, 0, 0, i5 - 4, i5 - 3 };
	/**
	 * Level 11 alone holds 2; levels 2, 3, 5, 12 and 15 hold 0 and the rest 1.
	 */
	public final static int[] LEVEL_DOWN_DIRECT_SIZE = { i5 - 4, 0, 0, i5 - 4, 0, i5 - 4, i5 - 4, i5 - 4, i5 - 4,
			i5 - 4, i5 - 3, 0, i5 - 4, i5 - 4, 0 };
	/**
	 * Levels 5, 10, 11, 12 and 15 hold 1, all others 0.
	 */
	public final static int[] LEVEL_RIGHT_DIRECT_SIZE = { 0, 0, 0, 0, i5 - 4, 0, 0, 0, 0, i5 - 4, i5 - 4, i5 - 4, 0, 0,
			i5 - 4 };
	/**
	 * Level 2 holds 1, level 3 holds 2 and level 13 holds 1.
	 */
	public final static int[] LEVEL_LEFT_DIRECT_SIZE = { 0, i5 - 4, i5 - 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, i5 - 4, 0, 0 };

	// accordance to level numbers
	public final static int[][] arr_Bgr_LEVEL_1 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 },
			{ 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 11, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 },
			{ 10, 6, 6, 14, 6, 6, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * Each level grid is 8 rows of 10 codes, the outer index picking a row. Compared with level 1,
	 * the 11 moves to row 4 column 2 and a 14 takes the right edge of row 3.
	 */
	public final static int[][] arr_Bgr_LEVEL_2 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 3, 1, 1, 1, 1, 4, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 },
			{ 3, 1, 1, 1, 1, 1, 1, 1, 1, 14 }, { 3, 1, 11, 1, 1, 1, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 },
			{ 10, 6, 6, 6, 6, 6, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * Differs from level 1 only in where the 11 sits, here row 3 column 4.
	 */
	public final static int[][] arr_Bgr_LEVEL_3 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 },
			{ 3, 1, 1, 1, 11, 1, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 },
			{ 10, 6, 6, 14, 6, 6, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * Interior cells use codes 3 to 10 widely here; the 14 sits in the top row at column 4.
	 */
	public final static int[][] arr_Bgr_LEVEL_4 = {

			{ 7, 4, 4, 4, 14, 4, 4, 4, 4, 8 }, { 3, 1, 7, 1, 1, 1, 1, 1, 6, 9 }, { 3, 1, 1, 1, 1, 1, 6, 9, 4, 8 },
			{ 3, 1, 1, 1, 5, 1, 7, 4, 1, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 5 }, { 3, 1, 1, 1, 5, 3, 1, 11, 1, 8 },
			{ 10, 6, 10, 6, 9, 10, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };


	/**
	 * Row 0 holds 2 at column 4, 14 is at row 1 column 2 and 11 at row 3 column 4.
	 */
	public final static int[][] arr_Bgr_LEVEL_5 = {

			{ 7, 4, 4, 8, 2, 7, 4, 8, 7, 8 }, { 3, 1, 14, 3, 4, 1, 1, 5, 3, 5 }, { 3, 5, 3, 1, 1, 1, 1, 5, 3, 5 },
			{ 3, 1, 5, 3, 11, 1, 8, 1, 1, 5 }, { 3, 1, 9, 10, 1, 6, 1, 1, 1, 5 }, { 3, 1, 8, 7, 6, 1, 5, 10, 1, 9 },
			{ 10, 6, 6, 6, 6, 6, 6, 6, 9, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * Code 18 sits in the bottom row at column 2, 14 at row 2 column 5, and no cell is 11.
	 */
	public final static int[][] arr_Bgr_LEVEL_6 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 3, 7, 1, 1, 1, 1, 1, 1, 8, 5 }, { 3, 10, 6, 1, 1, 14, 6, 9, 1, 5 },
			{ 3, 8, 7, 1, 1, 5, 7, 4, 1, 5 }, { 3, 1, 1, 7, 1, 1, 1, 1, 9, 5 }, { 3, 1, 1, 10, 6, 9, 10, 9, 7, 5 },
			{ 10, 6, 18, 6, 6, 6, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * Two 14 cells, row 0 column 8 and row 6 column 3, and 11 at row 5 column 6.
	 */
	public final static int[][] arr_Bgr_LEVEL_7 = {

			{ 7, 7, 4, 4, 4, 4, 8, 7, 14, 8 }, { 7, 1, 1, 1, 1, 1, 9, 3, 1, 5 }, { 3, 9, 7, 1, 1, 1, 8, 3, 1, 9 },
			{ 3, 7, 1, 1, 1, 1, 1, 1, 1, 8 }, { 3, 9, 1, 1, 1, 1, 1, 7, 1, 5 }, { 3, 1, 1, 1, 7, 1, 11, 3, 1, 5 },
			{ 10, 6, 6, 14, 10, 9, 10, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * 17 sits on the left edge at row 3 and 2 at row 1 column 8; no cell is 11.
	 */
	public final static int[][] arr_Bgr_LEVEL_8 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 10, 6, 1, 7, 8, 7, 6, 9, 2, 5 }, { 7, 4, 6, 5, 10, 1, 8, 7, 1, 5 },
			{ 17, 1, 6, 9, 7, 1, 3, 1, 8, 5 }, { 7, 1, 1, 14, 1, 6, 6, 6, 1, 5 }, { 3, 1, 1, 5, 10, 1, 1, 1, 9, 5 },
			{ 10, 6, 6, 6, 6, 6, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * 20 sits at row 4 column 1 and 14 at row 5 column 6.
	 */
	public final static int[][] arr_Bgr_LEVEL_9 = {

			{ 7, 4, 4, 4, 8, 7, 4, 8, 7, 8 }, { 3, 1, 1, 1, 1, 1, 5, 3, 6, 5 }, { 3, 5, 3, 7, 1, 9, 1, 1, 4, 9 },
			{ 3, 5, 10, 1, 1, 6, 9, 10, 1, 8 }, { 3, 20, 7, 1, 1, 8, 7, 4, 1, 5 }, { 3, 5, 3, 1, 1, 10, 14, 6, 9, 5 },
			{ 10, 9, 10, 9, 10, 6, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * The left edge holds 14 at row 1 and 2 at rows 2 and 4; the bottom row holds 18 at column 1
	 * and 14 at column 8.
	 */
	public final static int[][] arr_Bgr_LEVEL_10 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 14, 7, 1, 1, 1, 1, 8, 1, 1, 5 }, { 2, 10, 1, 6, 1, 6, 1, 6, 6, 9 },
			{ 3, 6, 9, 7, 1, 4, 1, 4, 4, 8 }, { 2, 7, 8, 3, 1, 1, 1, 1, 1, 5 }, { 3, 1, 5, 10, 6, 6, 9, 1, 1, 5 },
			{ 10, 18, 10, 6, 6, 6, 6, 9, 14, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/*
	 * Maps for levels 11 to 15. arr_Bgr_All names these fields directly, so a renamed field breaks
	 * that table.
	 */

	public final static int[][] arr_Bgr_LEVEL_11 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 10, 6, 1, 6, 9, 7, 9, 7, 8, 5 }, { 7, 4, 1, 8, 7, 1, 7, 1, 1, 5 },
			{ 3, 1, 6, 1, 1, 1, 6, 9, 3, 5 }, { 3, 1, 8, 10, 1, 1, 4, 8, 3, 5 }, { 3, 1, 1, 4, 5, 3, 8, 2, 10, 5 },
			{ 10, 6, 18, 6, 9, 10, 6, 14, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * The right edge holds 14 at rows 2 and 4, the left edge 17 at row 4, and the bottom row a 14
	 * at column 2.
	 */
	public final static int[][] arr_Bgr_LEVEL_12 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 4, 8 }, { 3, 7, 8, 7, 8, 7, 8, 7, 8, 5 }, { 3, 1, 1, 1, 1, 1, 1, 1, 1, 14 },
			{ 3, 9, 10, 9, 10, 9, 10, 9, 1, 5 }, { 17, 7, 4, 8, 7, 8, 7, 8, 1, 14 }, { 3, 1, 1, 1, 1, 1, 1, 1, 5, 5 },
			{ 10, 9, 14, 10, 9, 10, 9, 10, 9, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * The only grid whose bottom-right cell is 15 rather than 9; 20 sits at row 3 column 9.
	 */
	public final static int[][] arr_Bgr_LEVEL_13 = {

			{ 7, 4, 4, 4, 4, 4, 4, 4, 8, 8 }, { 3, 7, 6, 1, 9, 1, 4, 5, 1, 8 }, { 3, 1, 1, 1, 1, 1, 9, 5, 1, 5 },
			{ 10, 1, 6, 9, 10, 9, 7, 1, 1, 20 }, { 7, 1, 1, 6, 1, 6, 1, 1, 9, 8 }, { 3, 10, 1, 1, 1, 1, 9, 14, 1, 5 },
			{ 10, 6, 6, 6, 6, 6, 6, 6, 9, 15 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * 11 is at row 2 column 1 and 14 at row 6 column 7.
	 */
	public final static int[][] arr_Bgr_LEVEL_14 = {

			{ 7, 4, 4, 4, 4, 4, 8, 7, 4, 8 }, { 3, 1, 7, 1, 8, 7, 1, 5, 1, 9 }, { 3, 11, 1, 7, 1, 1, 1, 1, 1, 8 },
			{ 3, 5, 10, 1, 1, 1, 1, 8, 1, 5 }, { 10, 9, 7, 1, 1, 7, 1, 3, 1, 9 }, { 7, 7, 1, 9, 1, 3, 1, 1, 1, 8 },
			{ 10, 10, 6, 6, 6, 6, 6, 14, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/**
	 * The top row alternates 7 and 8 across all ten cells; 20 is at row 3 column 1 and 14 at
	 * column 3 of rows 2 and 5.
	 */
	public final static int[][] arr_Bgr_LEVEL_15 = {

			{ 7, 8, 7, 8, 7, 8, 7, 8, 7, 8 }, { 10, 6, 1, 1, 1, 1, 1, 1, 1, 5 }, { 7, 8, 3, 14, 1, 1, 1, 1, 1, 9 },
			{ 3, 20, 10, 1, 1, 6, 9, 10, 1, 8 }, { 10, 5, 7, 1, 1, 8, 7, 4, 1, 5 }, { 7, 1, 1, 14, 1, 10, 1, 6, 9, 5 },
			{ 10, 6, 6, 9, 10, 6, 6, 6, 6, 9 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

	/*
	 * from here we loading picture in cell position ( if code of picture is
	 * negative we loading backgrounds at the same position and go out from this
	 * position, we don't need any more upper pictures in stack)
	 *  12345678 what picture index 1 - floor 2 - floor with cristals 3 -
	 * boundary vertically 4, - boundary horizontally 5 - sand 6 -
	 * horizontally bars 7 - corner pictures on all sides 8 - corner pictures
	 * counter side, like: when direction is iv9 then counterside is iv7 9 -
	 * vertically bars with corner 1 (can be change only on iv10) 10 -
	 * vertically bars 11 - start position, here is rotation to direction 0 12 -
	 * pit animation 13 - before pit 14 - UFO barrier (can be change on 9) 15 -
	 * UFO target controller 16 - barrier to right 17 - barel 18 - brave pirate
	 * 19 - UFO target needles 20 - UFO target ( can be change only on 19)
	 */

	public final static int[][][] arr_Bgr_All = { arr_Bgr_LEVEL_1, arr_Bgr_LEVEL_2, arr_Bgr_LEVEL_3, arr_Bgr_LEVEL_4,
			arr_Bgr_LEVEL_5, arr_Bgr_LEVEL_6,
			arr_Bgr_LEVEL_7, arr_Bgr_LEVEL_8,
			arr_Bgr_LEVEL_9, arr_Bgr_LEVEL_10,
			arr_Bgr_LEVEL_11, arr_Bgr_LEVEL_12,
			arr_Bgr_LEVEL_13, arr_Bgr_LEVEL_14,
			arr_Bgr_LEVEL_15 };

}
