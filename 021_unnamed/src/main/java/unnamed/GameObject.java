package unnamed;

/**
 * A sprite of the game: the ship, an enemy's gun, a shot, a mine's charge. It knows its centre,
 * steps towards a point, and tests a box against the blocking cells of a tile map.
 */
class GameObject extends AnimatedSprite2 {

    GameObject(String image) {
        super(image);
    }

    GameObject(String image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }

    public final int getCenterX() {
        return getX() + getWidth() / 2;
    }

    public final int getCenterY() {
        return getY() + getHeight() / 2;
    }

    /** Moves at most speed pixels on each axis towards the point. */
    final void stepTowards(int x, int y, int speed) {
        translate(Math.max(-speed, Math.min(speed, x - getX())), Math.max(-speed, Math.min(speed, y - getY())));
    }

    /**
     * Whether the w by h box at (x, y), moved by dx across or by dy down, has a corner on a cell of
     * the map (cells tw by th, map[row][column]) that holds one of the ids. The right and bottom
     * corners are the pixels just past the box.
     */
    public static boolean collidesWithTiles(int x, int y, int w, int h, int dx, int dy, int tw, int th, int[] ids, int[][] map) {
        int[][] corners = {
            {x + dx, y}, {x + dx, y + h}, {x + dx + w, y}, {x + dx + w, y + h},
            {x, y + dy}, {x + w, y + dy}, {x + w, y + dy + h}, {x, y + dy + h}
        };
        for (int c = 0; c < corners.length; c++) {
            int cell = map[corners[c][1] / th][corners[c][0] / tw];
            for (int i = 0; i < ids.length; i++) {
                if (cell == ids[i]) {
                    return true;
                }
            }
        }
        return false;
    }
}
