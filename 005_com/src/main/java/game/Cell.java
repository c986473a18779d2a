/*
 * Holds a grid position, an integer value and an active flag, all package-visible.
 */
package game;

public final class Cell {

    // fields
    int x, y, value;
    boolean active;

    public Cell(int p_x, int p_y, int p_value, boolean p_active) {

        x = p_x;
        y = p_y;
        value = p_value;
        active = p_active;
    }
}
