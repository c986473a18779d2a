package arrays;

import com.rennolix.efw.controller.ResolutionHandler;

public class BackgroundArrays {

    /**
     * Tile ids of /images/game/back.png for the background grid of 40x40 cells that covers the
     * current screen, row by row. The image is cut in the same grid, so cell i shows tile i + 1 and
     * the background shows the whole picture: 48 cells on 240x320.
     */
    public static int[] getBackgroundArray() {
        int[] array = new int[(ResolutionHandler.getInstance().getCurrentWidth() / 40)
                * (ResolutionHandler.getInstance().getCurrentHeight() / 40)];
        for (int i = 0; i < array.length; i++) {
            array[i] = i + 1;
        }
        return array;
    }
}
