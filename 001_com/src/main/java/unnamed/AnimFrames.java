package unnamed;

/**
 * The block puzzle's tile and frame tables. objects.png holds 11x11 tiles, numbered from 1: a
 * candy kind's tile is followed by its animation frames (1-5, 6-10, 11-14, 15-18, 19-23, 24-28),
 * 29-34 are the clearing burst and 35 the sweep tile. hand.png and facePanda.png hold 3 frames.
 */
public final class AnimFrames {

    /** The candy kinds of each difficulty. */
    public static final int[] firstTileSet = {1, 6, 11};

    public static final int[] secondTileSet = {1, 6, 11, 15};

    public static final int[] thirdTileSet = {1, 6, 11, 15, 19, 24};

    public static final int[] tile1Frames = {1, 2, 3, 4, 5, 4, 3, 2};

    public static final int[] tile6Frames = {6, 7, 8, 9, 10, 9, 8, 7};

    public static final int[] tile11Frames = {11, 12, 13, 14, 13, 12};

    public static final int[] tile15Frames = {15, 16, 17, 18, 17, 16};

    public static final int[] tile19Frames = {19, 20, 21, 22, 23, 22, 21, 20};

    public static final int[] tile24Frames = {24, 25, 26, 27, 28, 27, 26, 25};

    public static final int[] clearFrames = {29, 30, 31, 32, 33, 34};

    public static final int[] handIdleFrames = {0};

    public static final int[] handMatchFrames = {0, 1};

    public static final int[] handClearFrames = {1, 2};

    public static final int[] pandaFaceFrames = {0, 1, 2, 1};

    private AnimFrames() {
    }
}
