/*
 * Holds per-resolution layout and motion values in static fields, which setScreenValues fills
 * according to a screen size read once when the class loads. The getters only return the current
 * field values, so setScreenValues must run before they are read; until then every int is 0,
 * coefUp is 0 and g is 0.98. getStartX picks a per-resolution array of starting x positions in the
 * same way, and returns {0} for an unmatched size. Width alone selects for 240, 320, 360 and 640,
 * while width 480 also needs a height of 360 or 640.
 */
package arrays;

import com.rennolix.efw.controller.ResolutionHandler;

public class ScreenSizeFactor {

    private static int x;
    private static int shift;
    private static int speed;
    private static int bestScoreX;
    private static int bestScoreY;
    private static int medalX;
    private static int medalY;
    private static int currentScoreX;
    private static int currentScoreY;
    private static int shiftForMaxY;
    private static float coefUp;
    /**
     * Starts at 0.98 and is overwritten by setScreenValues: 0.98 for widths 240, 320, 360 and for
     * 480x360, and 1.98 for 480x640 and 640.
     */
    private static float g = 0.98f;

    /**
     * Each array starts at the screen width and steps by a fixed gap: 160 for widths 240 and 320,
     * 200 for 360 and 480x360, 350 for 480x640 and 250 for 640. The first three hold four
     * positions and the rest hold five.
     */
    private static final int[] startXArray240 = {240, 400, 560, 720};
    private static final int[] startXArray320 = {320, 480, 640, 800};
    private static final int[] startXArray360 = {360, 560, 760, 960};
    private static final int[] startXArray480x360 = {480, 680, 880, 1080, 1280};
    private static final int[] startXArray480x640 = {480, 830, 1180, 1530, 1880};
    private static final int[] startXArray640 = {640, 890, 1140, 1390, 1640};

    /**
     * Read once during class initialization and never refreshed, so ResolutionHandler must already
     * report the final size when this class is first used.
     */
    private static final int screenWidth = ResolutionHandler.
            getInstance().getCurrentWidth();
    private static final int screenHeight = ResolutionHandler.
            getInstance().getCurrentHeight();

    public static int getSpeed() {
        return speed;
    }

    public static int getShiftForMaxY() {
        return shiftForMaxY;
    }

    public static int getBestScoreX() {
        return bestScoreX;
    }

    public static int getBestScoreY() {
        return bestScoreY;
    }

    public static int getMedalX() {
        return medalX;
    }

    public static int getMedalY() {
        return medalY;
    }

    public static int getCurrentScoreX() {
        return currentScoreX;
    }

    public static int getCurrentScoreY() {
        return currentScoreY;
    }

    public static int getShift() {
        return shift;
    }

    public static int getX() {
        return x;
    }

    public static float getCoefUp() {
        return coefUp;
    }

    public static float getG() {
        return g;
    }

    public static int[] getStartX() {
        // The arrays returned are the shared static instances, so a caller that writes into one
        // changes what later calls return.
        int[] array = new int[] {0};

        if (screenWidth == 240) {
            array = startXArray240;
        }
        else if (screenWidth == 320) {
            array = startXArray320;
        }
        else if (screenWidth == 360) {
            array = startXArray360;
        }
        else if (screenWidth == 480 && screenHeight == 360) {
            array = startXArray480x360;
        }
        else if (screenWidth == 480 && screenHeight == 640) {
            array = startXArray480x640;
        }
        else if (screenWidth == 640) {
            array = startXArray640;
        }
        return array;
    }

    /**
     * Takes the same branch on every call because the screen size is fixed at class load. An
     * unmatched size assigns nothing and leaves all fields as they were.
     */
    public static void setScreenValues() {
        if (screenWidth == 240) {
            x = 1040;
            speed = 4;
            shift = 120;
            medalX = 33;
            medalY = 162;
            bestScoreX = 185;
            bestScoreY = 195;
            shiftForMaxY = 20;
            currentScoreX = 185;
            currentScoreY = 155;
            coefUp = 9.5f;
            g = 0.98f;
        }
        else if (screenWidth == 320) {
            // This branch does not assign shiftForMaxY, so on a 320-wide screen it stays at 0.
            x = 1120;
            speed = 4;
            shift = 205;
            bestScoreX = 227;
            bestScoreY = 153;
            medalX = 73;
            medalY = 123;
            currentScoreX = 227;
            currentScoreY = 113;
            coefUp = 6.5f;
            g = 0.98f;
        }
        else if (screenWidth == 360) {
            x = 1240;
            speed = 6;
            shift = 210;
            medalX = 53;
            medalY = 273;
            bestScoreX = 280;
            bestScoreY = 315;
            shiftForMaxY = 50;
            currentScoreX = 280;
            currentScoreY = 255;
            coefUp = 11.5f;
            g = 0.98f;
        }
        else if (screenWidth == 480 && screenHeight == 360) {
            x = 1280;
            speed = 6;
            shift = 330;
            medalX = 112;
            medalY = 213;
            bestScoreX = 340;
            bestScoreY = 260;
            shiftForMaxY = 25;
            currentScoreX = 340;
            currentScoreY = 200;
            coefUp = 8.5f;
            g = 0.98f;
        }
        else if (screenWidth == 480 && screenHeight == 640) {
            x = 1280;
            speed = 6;
            shift = 260;
            medalX = 112;
            medalY = 352;
            bestScoreX = 345;
            bestScoreY = 400;
            shiftForMaxY = 70;
            currentScoreX = 345;
            currentScoreY = 340;
            coefUp = 19.0f;
            g = 1.98f;
        }
        else if (screenWidth == 640) {
            x = 1440;
            speed = 6;
            shift = 420;
            medalX = 192;
            medalY = 273;
            bestScoreX = 420;
            bestScoreY = 320;
            shiftForMaxY = 30;
            currentScoreX = 420;
            currentScoreY = 260;
            coefUp = 16.5f;
            g = 1.98f;
        }
    }
}
