package unnamed;

/**
 * A grid cell of a fire's path. Two cells are equal when they are the same cell, so the path
 * knows the cells it holds.
 */
final class Cell {
    int x;
    int y;

    Cell(Fire outer, final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public final boolean equals(Object other) {
        return other instanceof Cell && ((Cell) other).x == x && ((Cell) other).y == y;
    }

    public final int hashCode() {
        return x * 31 + y;
    }
}
