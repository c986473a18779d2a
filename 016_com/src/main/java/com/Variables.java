/*
 * Gathers per-level data arrays that are spread over the Variables1 to Variables4 holder classes
 * into eleven lookup tables, each indexed by level, and exposes one static getter per table. The
 * tables are built once, when the class is first initialised, and the getters only read them. Any
 * level index picks the same position in every table, so all data for a level lines up across
 * tables.
 */
package com;

public class Variables {
	/**
	 * Each entry is a whole two-dimensional array for one level, so this table is
	 * three-dimensional. Position, not holder class, decides which level an entry serves: the
	 * seventh entry comes from Variables4 although its neighbours come from Variables1 and
	 * Variables2. Moving, adding or removing an entry shifts every later level in this table but
	 * not in the others.
	 */
	private static int[][][] arrTlBgs = {Variables1.arrTlBg1,Variables1.arrTlBg2,Variables1.arrTlBg3,Variables1.arrTlBg4,
		Variables1.arrTlBg5,Variables1.arrTlBg6,Variables4.arrTlBg7,Variables2.arrTlBg8,Variables2.arrTlBg9,Variables2.arrTlBg10,
		Variables2.arrTlBg11,Variables2.arrTlBg12,Variables3.arrTlBg13,Variables3.arrTlBg14,Variables3.arrTlBg15,
		Variables3.arrTlBg16,Variables3.arrTlBg17,Variables3.arrTlBg18,Variables4.arrTlBg19,Variables4.arrTlBg20};

	/**
	 * One flat int array per level, unlike the tile, bridge, flame, gate, portal, plasma and box
	 * tables, which hold a two-dimensional array per level. Twenty entries, so valid indexes run
	 * from 0 to 19.
	 */
	private static int[][] arrPotions = {Variables1.arrPotion1,Variables1.arrPotion2,Variables1.arrPotion3,Variables1.arrPotion4,
		Variables1.arrPotion5,Variables1.arrPotion6,Variables4.arrPotion7,Variables2.arrPotion8,Variables2.arrPotion9,Variables2.arrPotion10,
		Variables2.arrPotion11,Variables2.arrPotion12,Variables3.arrPotion13,Variables3.arrPotion14,Variables3.arrPotion15,
		Variables3.arrPotion16,Variables3.arrPotion17,Variables3.arrPotion18,Variables4.arrPotion19,Variables4.arrPotion20};

	private static int[][] arrMans = {Variables1.arrMan1,Variables1.arrMan2,Variables1.arrMan3,Variables1.arrMan4,
		Variables1.arrMan5,Variables1.arrMan6,Variables4.arrMan7,Variables2.arrMan8,Variables2.arrMan9,Variables2.arrMan10,
		Variables2.arrMan11,Variables2.arrMan12,Variables3.arrMan13,Variables3.arrMan14,Variables3.arrMan15,
		Variables3.arrMan16,Variables3.arrMan17,Variables3.arrMan18,Variables4.arrMan19,Variables4.arrMan20};

	private static int[][] arrGhosts = {Variables1.arrGhost1,Variables1.arrGhost2,Variables1.arrGhost3,Variables1.arrGhost4,
		Variables1.arrGhost5,Variables1.arrGhost6,Variables4.arrGhost7,Variables2.arrGhost8,Variables2.arrGhost9,Variables2.arrGhost10,
		Variables2.arrGhost11,Variables2.arrGhost12,Variables3.arrGhost13,Variables3.arrGhost14,Variables3.arrGhost15,
		Variables3.arrGhost16,Variables3.arrGhost17,Variables3.arrGhost18,Variables4.arrGhost19,Variables4.arrGhost20};

	private static int[][] arrCursors = {Variables1.arrCursor1,Variables1.arrCursor2,Variables1.arrCursor3,Variables1.arrCursor4,
		Variables1.arrCursor5,Variables1.arrCursor6,Variables4.arrCursor7,Variables2.arrCursor8,Variables2.arrCursor9,Variables2.arrCursor10,
		Variables2.arrCursor11,Variables2.arrCursor12,Variables3.arrCursor13,Variables3.arrCursor14,Variables3.arrCursor15,
		Variables3.arrCursor16,Variables3.arrCursor17,Variables3.arrCursor18,Variables4.arrCursor19,Variables4.arrCursor20};

	/**
	 * The tables from here down hold an int[][] per level, one row per item, so a level's row
	 * count is its number of such items.
	 */
	private static int[][][] arrBridges = {Variables1.arrBridge1,Variables1.arrBridge2,Variables1.arrBridge3,Variables1.arrBridge4,
		Variables1.arrBridge5,Variables1.arrBridge6,Variables4.arrBridge7,Variables2.arrBridge8,Variables2.arrBridge9,Variables2.arrBridge10,
		Variables2.arrBridge11,Variables2.arrBridge12,Variables3.arrBridge13,Variables3.arrBridge14,Variables3.arrBridge15,
		Variables3.arrBridge16,Variables3.arrBridge17,Variables3.arrBridge18,Variables4.arrBridge19,Variables4.arrBridge20};
	
	private static int[][][] arrFlames = {Variables1.arrFlames1,Variables1.arrFlames2,Variables1.arrFlames3,Variables1.arrFlames4,Variables1.arrFlames5,Variables1.arrFlames6,
		Variables4.arrFlames7,Variables2.arrFlames8,Variables2.arrFlames9,Variables2.arrFlames10,
		Variables2.arrFlames11,Variables2.arrFlames12,Variables3.arrFlames13,Variables3.arrFlames14,Variables3.arrFlames15,Variables3.arrFlames16,
		Variables3.arrFlames17,Variables3.arrFlames18,Variables4.arrFlames19,Variables4.arrFlames20};
	
	private static int[][][] arrGates = {Variables1.arrGate1,Variables1.arrGate2,Variables1.arrGate3,Variables1.arrGate4,
		Variables1.arrGate5,Variables1.arrGate6,Variables4.arrGate7,Variables2.arrGate8,Variables2.arrGate9,Variables2.arrGate10,
		Variables2.arrGate11,Variables2.arrGate12,Variables3.arrGate13,Variables3.arrGate14,Variables3.arrGate15,
		Variables3.arrGate16,Variables3.arrGate17,Variables3.arrGate18,Variables4.arrGate19,Variables4.arrGate20};
	
	/**
	 * Entries are placed by position like the other tables. The same holder array may appear at
	 * more than one position, so an index does not always map to the array with the matching
	 * number.
	 */
	private static int[][][] arrPortals = {Variables1.arrPortal1,Variables1.arrPortal2,Variables1.arrPortal2,Variables1.arrPortal4,
		Variables1.arrPortal5,Variables1.arrPortal6,Variables4.arrPortal7,Variables2.arrPortal8,Variables2.arrPortal9,Variables2.arrPortal10,
		Variables2.arrPortal11,Variables2.arrPortal12,Variables3.arrPortal13,Variables3.arrPortal14,Variables3.arrPortal15,
		Variables3.arrPortal16,Variables3.arrPortal17,Variables3.arrPortal18,Variables4.arrPortal19,Variables4.arrPortal20};
	
	private static int[][][] arrPlasmBals = {Variables1.arrPlasmBals1,Variables1.arrPlasmBals2,Variables1.arrPlasmBals3,Variables1.arrPlasmBals4,
		Variables1.arrPlasmBals5,Variables1.arrPlasmBals6,Variables4.arrPlasmBals7,Variables2.arrPlasmBals8,Variables2.arrPlasmBals9,Variables2.arrPlasmBals10,
		Variables2.arrPlasmBals11,Variables2.arrPlasmBals12,Variables3.arrPlasmBals13,Variables3.arrPlasmBals14,Variables3.arrPlasmBals15,
		Variables3.arrPlasmBals16,Variables3.arrPlasmBals17,Variables3.arrPlasmBals18,Variables4.arrPlasmBals19,Variables4.arrPlasmBals20};

	private static int[][][] arrBoxes = {Variables1.arrBox1,Variables1.arrBox2,Variables1.arrBox3,Variables1.arrBox4,
		Variables1.arrBox5,Variables1.arrBox6,Variables4.arrBox7,Variables2.arrBox8,Variables2.arrBox9,Variables2.arrBox10,
		Variables2.arrBox11,Variables2.arrBox12,Variables3.arrBox13,Variables3.arrBox14,Variables3.arrBox15,
		Variables3.arrBox16,Variables3.arrBox17,Variables3.arrBox18,Variables4.arrBox19,Variables4.arrBox20};
	
	/**
	 * Indexes the table directly with no bounds check. Index 0 returns arrTlBg1 and index 19
	 * returns arrTlBg20. A negative index or one of 20 or more throws
	 * ArrayIndexOutOfBoundsException. The returned array is the stored one, not a copy, so a
	 * caller that writes into it changes what later calls return for that level.
	 */
	public static int[][] getArrTlBg(int level){
		return arrTlBgs[level];
	}
	
	/**
	 * Same zero-based lookup as getArrTlBg, so level 6 returns arrPotion7 from Variables4.
	 */
	public static int[] getArrPotion(int level){
		return arrPotions[level];
	}
	
	public static int[] getArrMan(int level){
		return arrMans[level];
	}
	
	public static int[] getArrGhost(int level){
		return arrGhosts[level];
	}
	
	public static int[] getArrCursor(int level){
		return arrCursors[level];
	}
	
	/**
	 * Returns the level's rows of bridge data. The number of rows depends on the holder array.
	 */
	public static int[][] getArrBridge(int level){
		return arrBridges[level];
	}
	
	public static int[][] getArrFlames(int level){
		return arrFlames[level];
	}
	
	public static int[][] getArrGate(int level){
		return arrGates[level];
	}
	
	public static int[][] getArrPortal(int level){
		return arrPortals[level];
	}
	
	public static int[][] getArrPlasmBals(int level){
		return arrPlasmBals[level];
	}
	
	/**
	 * Last of the getters, with the same 0 to 19 range and shared-reference rule as the rest.
	 */
	public static int[][] getArrBox(int level){
		return arrBoxes[level];
	}
}
