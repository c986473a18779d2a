package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A grid of tiles cut from one tile sheet. Cell value 0 is empty; value n shows tile n - 1 of the
 * sheet, counted row by row. Only filled cells are drawn and collide.
 */
public final class Block extends Drawable {

    private final int[][] cells;
    private final int unit;
    private final int unitHeight;

    public Block(String imagePath, int columns, int rows, int tileWidth, int tileHeight) {
        super(imagePath, columns * tileWidth, rows * tileHeight);
        cells = new int[rows][columns];
        unit = tileWidth;
        unitHeight = tileHeight;
    }

    public void setCell(int column, int row, int tile) {
        cells[row][column] = tile;
    }

    /** The width of one tile. */
    public int getUnit() {
        return unit;
    }

    public void draw(Graphics g) {
        if (!visible) {
            return;
        }
        int columns = image().getWidth() / unit;
        for (int row = 0; row < cells.length; row++) {
            for (int column = 0; column < cells[row].length; column++) {
                int tile = cells[row][column] - 1;
                if (tile >= 0) {
                    g.drawRegion(image(), (tile % columns) * unit, (tile / columns) * unitHeight, unit, unitHeight, 0,
                            x + column * unit, y + row * unitHeight, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    boolean hits(int left, int top, int w, int h) {
        if (!visible) {
            return false;
        }
        for (int row = 0; row < cells.length; row++) {
            for (int column = 0; column < cells[row].length; column++) {
                int cellX = x + column * unit;
                int cellY = y + row * unitHeight;
                if (cells[row][column] != 0 && left < cellX + unit && cellX < left + w && top < cellY + unitHeight
                        && cellY < top + h) {
                    return true;
                }
            }
        }
        return false;
    }
}
