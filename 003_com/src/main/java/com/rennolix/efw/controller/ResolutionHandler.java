package com.rennolix.efw.controller;

import com.rennolix.efw.util.FP;

/**
 *
 * Resolution and orientation adaptation
 */
public class ResolutionHandler{
    /**
     * Singleton fields
     */
    private static final ResolutionHandler INSTANCE = new ResolutionHandler();
    /**
     * Vertical orientation identity
     */
    public static final int VERTICAL = 0;
     /**
      * Horizontal orientation identity
      */
    public static final int HORIZONTAL = 1;
    /** 
     * Current Orientation of canvas 
     */
    int orientation;
    /**
     * Default width that application targeted for
     */
    int defaultWidth;
    /**
     * Default height that application targeted for
     */
    int defaultHeight;
   /**
    * Current width according to orientation
    */
    int currentWidth;
    /**
     * Current height according to orientation
     */
    int currentHeight;
    /**
     * Size of screen
     */
    int screenWidth, screenHeight;
    /**
     * Ratio limit of resize operation
     */
    int fpRatioLimit;
    /**
     * Resize ratio of canvas according to default width
     */
    int fpCurrentRatioX = FP.intToFP(1);
    /**
     * Resize ratio of canvas according to default height
     */
    int fpCurrentRatioY = FP.intToFP(1);

    /**
     *
     * @return The instance of ResolutionHandler
     */
    public static ResolutionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Constructor
     */
    private ResolutionHandler() {

        /**
         * Default values
         */
        defaultWidth = 240;
        // Defaults used until setDefaultSize is called.
        defaultHeight = 320;
    }

    /**
     *
     * @param width Default width that application targeted for
     * @param height Default height that application targeted for
     */
    public void setDefaultSize(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;

        updateCurrentRatio();
    }


    /**
     *
     * @return Default width that application targeted for
     */
    public int getDefaultWidth() {
        return defaultWidth;
    }

    /**
     *
     * @return Default height that application targeted for
     */
    public int getDefaultHeight() {
        return defaultHeight;
    }

    /**
     * 
     * @param width Current width
     * @param height Current height
     */
    public void setCurrentSize(int width, int height) {
        currentWidth = width;
        currentHeight = height;

        updateCurrentRatio();
    }

    /**
     * 
     * @return Current width
     */
    public int getCurrentWidth() {
        return currentWidth;
    }

    /**
     *
     * @return Current height
     */
    public int getCurrentHeight() {
        return currentHeight;
    }

    /**
     * 
     * @param width screen width
     * @param height screen height
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * 
     * @return screen width
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     *
     * @return screen height
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Sets the ratio limit
     * @param fpLimit ratio limit
     */
    public void setRatioLimit(int fpLimit) {
        fpRatioLimit = fpLimit;
    }

    /**
     *
     * @return ratio limit
     */
    public int getRatioLimit() {
        return fpRatioLimit;
    }

    /**
     *
     * @return Ratio of X axe for resize
     */
    public int getCurrentRatioX() {
        return fpCurrentRatioX;
    }

    /**
     * Recalculates the resize ratios from the current and default sizes
     */
    private void updateCurrentRatio() {
        // Ratios are fixed-point current size over default size; for example, current width 480
        // over default 240 gives 2.0. Default sizes must not be 0. Current sizes are 0 until
        // setCurrentSize is called, so the ratios are 0 until then.
        fpCurrentRatioX = FP.Div(FP.intToFP(currentWidth), FP.intToFP(defaultWidth));
        fpCurrentRatioY = FP.Div(FP.intToFP(currentHeight), FP.intToFP(defaultHeight));
    }

    /**
     *
     * @param fpRatioX fixed-point ratio
     */
    public void setCurrentRatioXManually(int fpRatioX) {
        // Overrides the ratio until the next setDefaultSize or setCurrentSize recomputes it.
        fpCurrentRatioX = fpRatioX;
    }

     /**
     *
     * @param fpRatioY fixed-point ratio
     */
    public void setCurrentRatioYManually(int fpRatioY) {
        fpCurrentRatioY = fpRatioY;
    }

    /**
     *
     * @return Ratio of Y axe for resize
     */
    public int getCurrentRatioY() {
        return fpCurrentRatioY;
    }

    /**
     *
     * @param orientation Current orientation of canvas
     */
    public void setOrientation(int orientation){
        // Defaults to VERTICAL (0). Only HORIZONTAL changes how adaptX and adaptY map points.
        this.orientation = orientation;
    }
    
    /**
     * 
     * @return orientation field's return
     */
    public int getOrientation(){
        return orientation;
    }

    /**
     * Adapts the y axe point of the x y container
     *
     * @param x int
     * @param y int
     * @return y value of the (x,y) point
     */
    public int adaptY(int x, int y) {

        int tmpY;

        // In HORIZONTAL orientation the axes are swapped: y is taken from x, and adaptX takes x
        // from screenWidth - y, turning the point a quarter turn.
        if (orientation == HORIZONTAL) {
            tmpY = x;
        } else {
            tmpY = y;
        }

        // Scales by the Y ratio so positions laid out for the default size follow the current
        // size.
        if (fpCurrentRatioY != 1) {
            tmpY = FP.toInt(FP.round(tmpY * fpCurrentRatioY));
        }

        return tmpY;
    }

    /**
     * Adapts the x axe point of the x y container
     * @param x int
     * @param y int
     * @return x value of the (x,y) point
     */
    public int adaptX(int x, int y) {
        int tmpX;
        if (orientation == HORIZONTAL) {
            // Mirrors y across the screen width. screenWidth stays 0 until setScreenSize is
            // called.
            tmpX = screenWidth - y;
        } else {
            tmpX = x;
        }

        // Scales by the X ratio so positions laid out for the default size follow the current
        // size.
        if (fpCurrentRatioX != 1) {
            tmpX  =  FP.toInt(FP.round( tmpX * fpCurrentRatioX));
        }

        return tmpX;
    }
}
