/*
 * Builds and moves the scenery of a side-scrolling game: a tiled background, two ground strips
 * that scroll as an endless band, and vertical barrier columns drawn from a barrier image. One
 * shared instance comes from GameManagerHolder. initObjects must run before pipes are moved, since
 * it creates the Random and sets the gap and the recycle x. createPipe must run before getNewY,
 * which needs the pipe heights, and createDown1 must run before createDown2 and downTick. getNewY
 * picks a random y for an upper column and stores the y of the matching lower column, which
 * movePipe uses when it recycles lower pipes.
 */
package manager;

import arrays.BackgroundArrays;
import arrays.BarrierArrays;
import arrays.ScreenSizeFactor;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import subjects.MyTiledLayer;

public class GameManager {

    private Random random;
    private TiledLayer fon;
    private TiledLayer down1;
    private TiledLayer down2;
    private MyTiledLayer pipe;
    private int startX;
    private int pipeCellCount;
    private int pipeHeight;
    private int pipeWidth;
    private int pipeTileHeight;
    private int pipeTopY;
    private int gapHeight;
    private int lowerBarrierY;

    /**
     * Package-private; callers obtain the shared instance through getInstance.
     */
    GameManager() {
    }

    public static GameManager getInstance() {
        return GameManagerHolder.getInstance();
    }

    /**
     * Value set by the latest getNewY call, or zero before the first one.
     */
    public int getyForLowerBarrier() {
        return lowerBarrierY;
    }

    public void initObjects() {

        random = new Random();

        // Vertical gap between upper and lower columns is a third of the screen height, e.g. 320
        // gives 106 after integer division.
        gapHeight = ResolutionHandler.getInstance().getCurrentHeight() / 3;

        // Recycled pipes restart at the last start x from ScreenSizeFactor, less its shift.
        startX = ScreenSizeFactor.getStartX()[ScreenSizeFactor.getStartX().length - 1];
        startX -= ScreenSizeFactor.getShift();
    }

    public TiledLayer createFon() {
        int currentHeight = ResolutionHandler.getInstance().getCurrentHeight();
        int currentWidth = ResolutionHandler.getInstance().getCurrentWidth();
        int linCount;
        int columnCount;

        // Tiles are 40 px, so leftover pixels stay uncovered, e.g. a 240x320 screen gives 6
        // columns and 8 rows.
        linCount = currentHeight / 40;
        columnCount = currentWidth / 40;

        Image img = ImageHandler.getInstance().getImage(
                "/images/game/back.png");

        fon = new TiledLayer(columnCount, linCount, img, 40, 40);

        int[] array = BackgroundArrays.getBackgroundArray();

        // The array fills cells row by row, e.g. with 6 columns entry 13 goes to column 1, row 2;
        // more entries than cells makes setCell throw IndexOutOfBoundsException.
        for (int i = 0; i < array.length; i++) {
            int col = i % columnCount;
            int lin = (i - col) / columnCount;
            fon.setCell(col, lin, array[i]);
        }
        return fon;
    }

    public MyTiledLayer createPipe(String type) {

        int[] values = null;

        Image img = ImageHandler.getInstance().getImage(
                "/images/game/barriers.png");

        // The barrier image holds six tiles side by side, so one tile is a sixth of its width and
        // its full height.
        pipeWidth = img.getWidth() / 6;
        pipeTileHeight = img.getHeight();

        // type must be "up" or "down", compared ignoring case.
        if (type.equalsIgnoreCase("up")) {
            pipeCellCount = BarrierArrays
                    .getBarrierArray("up").length;
            values = BarrierArrays.getBarrierArray("up");
        } else if (type.equalsIgnoreCase("down")) {
            pipeCellCount = BarrierArrays
                    .getBarrierArray("down").length;
            values = BarrierArrays.getBarrierArray("down");
        }

        // One column with one row per array entry; set active so a fresh pipe can be counted by
        // isPipeArrive.
        pipe = new MyTiledLayer(1, pipeCellCount, img, pipeWidth, pipeTileHeight);

        pipe.setActive(true);

        for (int i = 0; i < values.length; i++) {
            int lin = i;
            int col = 0;
            pipe.setCell(col, lin - col, values[i]);
        }

        // Kept for getNewY, so the most recently created pipe decides the y range.
        pipeHeight = pipe.getHeight();
        return pipe;
    }

    public TiledLayer createDown1() {
        int linCount;
        int columnCount;
        int w, h;
        int cx, cy;

        cx = ResolutionHandler.getInstance().getCurrentWidth();
        cy = ResolutionHandler.getInstance().getCurrentHeight();

        Image img = ImageHandler.getInstance().getImage(
                "/images/game/down.png");

        w = img.getWidth();
        h = img.getHeight();

        // One extra column makes the strip wider than the screen, e.g. a 240 px screen with 50 px
        // tiles gives 5 columns, 250 px.
        columnCount = (cx / w) + 1;
        linCount = 1;

        down1 = new TiledLayer(columnCount, linCount, img, w, h);

        int cellCount = (columnCount) * linCount;
        int[] cellArr = new int[cellCount];

        for (int i = 0; i < cellArr.length; i++) {
            cellArr[i] = 1;
        }

        for (int i = 0; i < cellArr.length; i++) {
            int col = i % columnCount;
            int lin = (i - col) / columnCount;

            down1.setCell(col, lin, cellArr[i]);
        }

        // Anchored to the bottom edge of the screen.
        down1.setPosition(0, cy - h);

        return down1;
    }

    public TiledLayer createDown2() {
        int linCount;
        int columnCount;
        int w, h;
        int cx, cy;

        cx = ResolutionHandler.getInstance().getCurrentWidth();
        cy = ResolutionHandler.getInstance().getCurrentHeight();

        Image img = ImageHandler.getInstance().getImage(
                "/images/game/down.png");

        w = img.getWidth();
        h = img.getHeight();

        columnCount = (cx / w) + 1;
        linCount = 1;

        down2 = new TiledLayer(columnCount, linCount, img, w, h);

        int cellCount = (columnCount) * linCount;
        int[] cellArr = new int[cellCount];

        for (int i = 0; i < cellArr.length; i++) {
            cellArr[i] = 1;
        }

        for (int i = 0; i < cellArr.length; i++) {
            int col = i % columnCount;
            int lin = (i - col) / columnCount;

            down2.setCell(col, lin, cellArr[i]);
        }

        // Starts at down1's right edge so the two strips form one continuous band.
        down2.setPosition(down1.getWidth(), cy - h);

        return down2;
    }

    /**
     * After both strips move left, a strip fully off screen jumps to x equal to its width, then
     * the leftmost visible strip pulls the other to its right edge. E.g. width 250, speed 3, down1
     * at -249 and down2 at 1: after moving, down1 reaches -252 and jumps to 250, then down2 at -2
     * pulls down1 to 248.
     */
    public void downTick() {
        down1.move(-ScreenSizeFactor.getSpeed(), 0);
        down2.move(-ScreenSizeFactor.getSpeed(), 0);

        if (down1.getX() <= -down1.getWidth()) {
            down1.setPosition(down1.getWidth(), down1.getY());
        }

        if (down2.getX() <= -down2.getWidth()) {
            down2.setPosition(down2.getWidth(), down2.getY());
        }

        if (down1.getX() < down2.getX() && down1.getX() > -down1.getWidth()) {
            int nextPos = down1.getX() + down1.getWidth();
            down2.setPosition(nextPos, down2.getY());
        }

        if (down2.getX() < down1.getX() && down2.getX() > -down2.getWidth()) {
            int nextPos = down2.getX() + down2.getWidth();
            down1.setPosition(nextPos, down1.getY());
        }
    }

    /**
     * Equals the height of the ground image, since each strip is a single row of it.
     */
    public int getDownHeight() {
        return down1.getCellHeight();
    }

    /**
     * After this, initObjects and the create methods must run again before the other methods are
     * used.
     */
    public void destroy() {
        random = null;
        fon = null;
        down1 = null;
        down2 = null;
        pipe = null;
    }

    /**
     * pipes must hold at least one element, or elementAt(0) throws. A pipe moved past minus the
     * first pipe's width restarts at startX and is reactivated; upper pipes get a fresh random y,
     * lower ones take lowerBarrierY from the latest getNewY.
     */
    public void movePipe(Vector pipes, boolean isUp) {

        int speed = ScreenSizeFactor.getSpeed();

        TiledLayer firstPipe = (TiledLayer) pipes.elementAt(0);
        int width = firstPipe.getWidth();
        for (int i = 0; i < pipes.size(); i++) {
            MyTiledLayer temp = (MyTiledLayer) pipes.elementAt(i);
            temp.move(-speed, 0);
            if (temp.getX() < -width) {
                if (!isUp) {
                    temp.setPosition(startX, lowerBarrierY);
                } else {
                    temp.setPosition(startX, getNewY());
                }
                temp.setActive(true);
            }
        }

    }

    /**
     * True the first time the sprite's x passes an active pipe; that pipe is deactivated, so each
     * pass counts once until movePipe recycles it, and at most one pass is reported per call.
     */
    public boolean isPipeArrive(Sprite sprite, Vector pipes) {

        for (int i = 0; i < pipes.size(); i++) {
            MyTiledLayer temp = (MyTiledLayer) pipes.elementAt(i);
            if (sprite.getX() > temp.getX() && temp.isActive()) {
                temp.setActive(false);
                return true;
            }
        }
        return false;
    }

    public boolean isCollisedWithUpPipes(Sprite sprite, Vector pipes) {

        for (int i = 0; i < pipes.size(); i++) {
            MyTiledLayer temp = (MyTiledLayer) pipes.elementAt(i);
            // With pixel-level checking off, collision uses bounding rectangles.
            if (sprite.collidesWith(temp, false))
                return true;
        }

        return false;
    }

    public boolean isCollisedWithDownPipes(Sprite sprite, Vector pipes) {

        for (int i = 0; i < pipes.size(); i++) {
            MyTiledLayer temp = (MyTiledLayer) pipes.elementAt(i);
            if (sprite.collidesWith(temp, false))
                return true;
        }

        return false;
    }

    /**
     * True when the sprite is wholly above the screen top, e.g. height 20 and y -21, and its x is
     * at or past any pipe.
     */
    public boolean isOutsideInDisplay(Sprite sprite, Vector pipes) {
        for (int i = 0; i < pipes.size(); i++) {
            MyTiledLayer temp = (MyTiledLayer) pipes.elementAt(i);
            if ((sprite.getY() < -sprite.getHeight())
                    && (sprite.getX() >= temp.getX()))
                return true;
        }
        return false;
    }

    /**
     * Shifts every pipe right by one screen width and reactivates it, keeping the spacing between
     * pipes.
     */
    public void replayPipePosition(Vector up, Vector down) {
        int w = ResolutionHandler.getInstance().getCurrentWidth();

        for (int i = 0; i < up.size(); i++) {
            MyTiledLayer sprite = (MyTiledLayer) up.elementAt(i);
            sprite.setActive(true);
            sprite.setPosition(sprite.getX() + w, sprite.getY());
        }

        for (int i = 0; i < down.size(); i++) {
            MyTiledLayer sprite = (MyTiledLayer) down.elementAt(i);
            sprite.setActive(true);
            sprite.setPosition(sprite.getX() + w, sprite.getY());
        }
    }

    /**
     * Picks a uniform y in [minY, maxY]. E.g. tile height 40, pipe height 400 and shift 10 give
     * maxY -130 and minY -340, so y is -340 to -130. The column's bottom edge is then 60 to 270,
     * and the lower column starts one gap below it. maxY must not be below minY, or nextInt throws
     * IllegalArgumentException.
     */
    public int getNewY() {
        int localShift;
        int maxY;
        int minY;
        int y;

        localShift = ScreenSizeFactor.getShiftForMaxY();

        maxY = -3 * pipeTileHeight - localShift;
        minY = -pipeHeight + (pipeTileHeight + 20);

        y = random.nextInt(maxY - minY + 1) + minY;

        pipeTopY = pipeHeight + y;
        lowerBarrierY = pipeTopY + gapHeight;
        return y;
    }
}
