package unnamed;

/**
 * Where and how a screen lays its widgets out. Modes: 0 along an ellipse from the start to the end
 * angle, 1 free, 2 rows flowing across, 3 to 5 a row at the top, centre or bottom, 6 to 8 a column
 * at the left, centre or right, 9 and 10 diagonals, 11 a grid of rows x columns.
 */
public final class Panel {

    int mode = 2;
    int x;
    int y;
    int width = ScreenInfo.getInstance().getWidth();
    int height = ScreenInfo.getInstance().getHeight();
    int start;
    int end = 360;
    Ellipse curve;
    int rows;
    int columns;

    public void setLayoutType(int mode) {
        this.mode = mode;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setEllipse(Ellipse curve) {
        this.curve = curve;
    }

    public void setAngles(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }
}
