/*
 * Returns one of twelve fixed int arrays for a pipe of type "up" or "down", chosen by the screen
 * size that ResolutionHandler reports at call time. Width alone decides for 240, 320, 360 and 640,
 * while width 480 also needs a height of 360 or 640. In each pair the down array ends in 6 and the
 * up array starts with 5, with 4 everywhere else, and the length depends on the resolution.
 * Callers get the shared static array itself, so writing into it changes what later calls return.
 */
package arrays;

import com.rennolix.efw.controller.ResolutionHandler;

public class BarrierArrays {

    /**
     * Only this pair is public; every other pair is reachable only through getBarrierArray.
     */
    public static final int PIPE_DOWN_240x320[] = new int[] {4, 4, 4, 4, 4, 4, 6};
    public static final int PIPE_UP_240x320[] = new int[] {5, 4, 4, 4, 4, 4, 4};

    private static final int PIPE_DOWN_320[] = new int[] {4, 4, 4, 4, 6};
    private static final int PIPE_UP_320[] = new int[] {5, 4, 4, 4, 4};

    private static final int PIPE_DOWN_360[] = new int[] {4, 4, 4, 4, 4, 4, 4, 6};
    private static final int PIPE_UP_360[] = new int[] {5, 4, 4, 4, 4, 4, 4, 4};

    private static final int PIPE_DOWN_480x360[] = new int[] {4, 4, 4, 4, 4, 6};
    private static final int PIPE_UP_480x360[] = new int[] {5, 4, 4, 4, 4, 4};

    private static final int PIPE_DOWN_480x640[] = new int[] {4, 4, 4, 4, 4, 4, 4, 6};
    private static final int PIPE_UP_480x640[] = new int[] {5, 4, 4, 4, 4, 4, 4, 4};

    private static final int PIPE_DOWN_640[] = new int[] {4, 4, 4, 4, 4, 6};
    private static final int PIPE_UP_640[] = new int[] {5, 4, 4, 4, 4, 4};


    public static int[] getBarrierArray(String pipeType) {
        // Fallback returned when the resolution matches no branch or pipeType is neither "up" nor
        // "down" (case ignored); for example, width 480 with height 800 yields {0}.
        int array[] = new int[] {0};
        int screenWidth = ResolutionHandler.
                getInstance().getCurrentWidth();
        int screenHeight = ResolutionHandler.
                getInstance().getCurrentHeight();

        // Height is not checked here, so any 240-wide screen gets the 240x320 arrays, seven
        // entries long.
        if (screenWidth == 240) {
            if (pipeType.equalsIgnoreCase("up")) {
                array = PIPE_UP_240x320;
            }
            else if (pipeType.equalsIgnoreCase("down")) {
                array = PIPE_DOWN_240x320;
            }
        }
        else if (screenWidth == 320) {
            if (pipeType.equalsIgnoreCase("up")) {
                array = PIPE_UP_320;
            }
            else if (pipeType.equalsIgnoreCase("down")) {
                array = PIPE_DOWN_320;
            }
        }
        else if (screenWidth == 360) {
            if (pipeType.equalsIgnoreCase("up")) {
                array = PIPE_UP_360;
            }
            else if (pipeType.equalsIgnoreCase("down")) {
                array = PIPE_DOWN_360;
            }
        }
        else if (screenWidth == 480 && screenHeight == 360) {
            if (pipeType.equalsIgnoreCase("up")) {
                array = PIPE_UP_480x360;
            }
            else if (pipeType.equalsIgnoreCase("down")) {
                array = PIPE_DOWN_480x360;
            }
        }
        else if (screenWidth == 480 && screenHeight == 640) {
            if (pipeType.equalsIgnoreCase("up")) {
                array = PIPE_UP_480x640;
            }
            else if (pipeType.equalsIgnoreCase("down")) {
                array = PIPE_DOWN_480x640;
            }
        }
        else if (screenWidth == 640) {
            if (pipeType.equalsIgnoreCase("up")) {
                array = PIPE_UP_640;
            }
            else if (pipeType.equalsIgnoreCase("down")) {
                array = PIPE_DOWN_640;
            }
        }
        return array;
    }
}
