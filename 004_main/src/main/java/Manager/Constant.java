/*
 * Holds the game-wide numeric constants: tile size, direction codes, object labels, tile indices,
 * the inclusive barrier ranges, movement speeds, collision result codes and the frame-index tables
 * for sprite animation. ObjectManager reads the tile size, speeds, direction codes and barrier
 * ranges to step sprites and rafts one tile at a time and to test the tile ahead. The direction
 * codes are stored on an object as its button and then compared against these values. Everything
 * is static and final, so the values are fixed for the whole run.
 */
package Manager;

/**
 * Shared numeric constants. Midlet sets its count of open levels as the literal 15, so changing
 * TOTAL_LEVEL here does not change that count.
 */
public class Constant {


    //tile size
    public final static int tileW = 30;
    /**
     * One tile is 30 by 30 pixels; a step counter that reaches this value marks one whole tile
     * crossed.
     */
    public final static int tileH = 30;

    //direction
    public final static int DIRECTION_TO_UP = 1;
    public final static int DIRECTION_TO_RIGHT = 2;
    public final static int DIRECTION_TO_DOWN = 3;
    public final static int DIRECTION_TO_LEFT = 4;
    /**
     * DIRECTION_TO_INIT is the button given to a new hero or helper, so it matches none of the
     * four moving directions until a key sets one.
     */
    public final static int DIRECTION_TO_NULL = 0;
    public final static int DIRECTION_TO_INIT = 5;

    //object labels
    public final static int LABEL_HERO = 1;
    public final static int LABEL_HELPER = 2;
    public final static int LABEL_RAFT = 3;
    public final static int LABEL_RIGHT = 4;
    public final static int LABEL_LEFT = 5;
    public final static int LABEL_LEFT_RIGHT = 6;
    public final static int LABEL_DOWN_UP = 7;
    public final static int LABEL_UP = 8;
    public final static int LABEL_DOWN = 9;
    public final static int LABEL_DOOR = 10;
    public final static int TILE_BUTTON = 11;
    //--------------------------------------------
    public final static int TILE_DOOR = 76;//дверь на 1 и 2 слое
    public final static int TILE_DOOR_STATIC = 43;
    public final static int TYLE_WATER = 71;
    public final static int TILE_DROWN_PINGVIN = 24; //утонувший пингвинчик
    public final static int TILE_FIRE = 35; //костер
    public final static int TILE_FLAG = 31;

    //wall map
    public final static int HERO_FIRST_BARRIER_LAYER1 = 71;
    public final static int HERO_FIRST_BARRIER_LAYER2 = 10;

    public static final int HERO_LAST_BARRIER_LAYER1 = 106;
    public static final int HERO_LAST_BARRIER_LAYER2 = 75;  //76=дверь 75 =-топор 77-башня

    //HELPER
    public final static int HELPER_FIRST_BARRIER_LAYER1 = 36;
    public final static int HELPER_FIRST_BARRIER_LAYER2 = 10;

    public static final int HELPER_LAST_BARRIER_LAYER1 = 71;
    public static final int HELPER_LAST_BARRIER_LAYER2 = 75; //76=дверь 75 =-топор 77-башня

    //speed
    public final static int SPEED = 2;
    public final static int SPEEDRAFT = 5;

    public final static byte TOTAL_LEVEL = 15;
    public final static byte LAST_LEVEL_LOCATION1 = 5;
    public final static byte LAST_LEVEL_LOCATION2 = 13;

    /**
     * These codes are compared with the value returned by Raft.collideWithVecObj to tell which
     * side another raft blocks.
     */
    public final static int LEFT_TRUE = 1;
    public final static int RIGHT_TRUE = 2;
    public final static int DOWN_TRUE = 3;
    public final static int UP_TRUE = 4;
    public final static int ALL_FALSE = 0;

    /**
     * Passed to setDelay when a hero or helper is created.
     */
    public final static int CNTDELAY = 50;

    //-----------------------------------------------Sequence
    public static final int hero_Sequence_Up[] = {5, 6, 6, 7, 7, 8, 8, 9, 9}; //0-4 кадры вниз 5-9 кадры вверх
    public static final int hero_Sequence_Down[] = {0, 1, 1, 2, 2, 3, 3, 4, 4};
    public static final int hero_Sequance_Right[] = {10, 11, 11, 12, 12, 13, 13, 14, 14}; //10-14 вправо
    public static final int hero_Sequance_Left[] = {19, 18, 18, 17, 17, 16, 16, 15, 15}; //15-19
    public static final int hero_Sequence_Fight[] = {12, 12, 12, 13, 13, 13, 14, 14, 14};
    public static final int hero_Sequence_Drown[] = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5};
    public final static int helper_Sequence_Up[] = {2, 2, 2, 3, 3, 3};
    public final static int helper_Sequence_Down[] = {0, 0, 0, 1, 1, 1};
    public final static int helper_Sequence_Right[] = {4, 4, 4, 5, 5, 5};
    public final static int helper_Sequence_Left[] = {6, 6, 6, 7, 7, 7};
    public final static int heroSEQStandby[] = {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, };
    public final static int helperSEQStandby[] = {8, 8, 8, 8, 8, 9, 9, 9, 9, 9};
    public final static int heroSEQStandby2[] = {17, 17, 17, 17, 18, 18, 18, 18};
    public final static int openDoor_Sequence[] = {76, 76, 76, 76, 76, 76, 77, 77, 77, 77, 77, 77, 78, 78, 78, 78, 78, 78, 79, 79, 79, 79, 79, 79};
    //----------------------------------------------------keyReleased null SetFrame
    public final static int setFrameReleaseKeyUp[] = {5};
    public final static int setFrameReleaseKeyDown[] = {0};
    public final static int setFrameReleaseKeyLeft[] = {19};
    public final static int setFrameReleaseKeyRight[] = {10};

    //barrier tiles
    public final static int arrBarrierHeroLayer1[] = {70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105};
    public final static int arrBarrierHeroLayer2[] = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53};

}
