package game;

import unnamed.Block;

/**
 * Builds the six layers of a row of ground, each 20 tiles of 16 px tall, so a row spans the 320 px
 * screen height. The ground lies along x 0..96; the ant stands on it at x 95. Part of the ground is
 * a slab that the earthquake lifts and slams down (D, drawn, with E, which crushes what it meets,
 * and F, its solid side); the rest stays (A, drawn, and C, what the ant stands on), and B is a bump
 * on the ground that pushes the ant along. spriteA, C, E, G, I and K build the first kind of row,
 * whose slab covers tile rows 0..11; the others build the second kind, whose slab covers rows 8..19
 * and whose firm part has a bump (row 3) and a pit (rows 5 and 6). index (1..22) picks the tile.
 */
final class ObstacleFactory {

    private static final String ROCK = "/res/game/level1/das3.png";
    private static final String SLAB = "/res/game/level1/das4.png";
    int index = 1;

    /** A layer of the given size with the cells of each {firstRow, lastRow, firstColumn, lastColumn} filled. */
    private Block layer(String image, int columns, int[] areas) {
        Block block = new Block(image, columns, 20, 16, 16);
        for (int a = 0; a < areas.length; a += 4) {
            for (int row = areas[a]; row <= areas[a + 1]; row++) {
                for (int column = areas[a + 2]; column <= areas[a + 3]; column++) {
                    block.setCell(column, row, index % 4 + 1);
                }
            }
        }
        return block;
    }

    /** The firm ground, drawn. */
    Block spriteA() {
        return layer(ROCK, 7, new int[] {0, 19, 0, 5});
    }

    Block spriteB() {
        return layer(ROCK, 7, new int[] {0, 4, 0, 5, 7, 19, 0, 5, 3, 3, 6, 6});
    }

    /** The ground the ant stands on. */
    Block spriteC() {
        return layer(ROCK, 7, new int[] {0, 19, 0, 5});
    }

    Block spriteD() {
        return layer(ROCK, 7, new int[] {0, 4, 0, 5, 7, 19, 0, 5});
    }

    /** The bump. */
    Block spriteE() {
        return layer(ROCK, 7, new int[0]);
    }

    Block spriteF() {
        return layer(ROCK, 7, new int[] {3, 3, 6, 6});
    }

    /** The slab, drawn. */
    Block spriteG() {
        return layer(SLAB, 6, new int[] {0, 11, 0, 5});
    }

    Block spriteH() {
        return layer(SLAB, 6, new int[] {8, 19, 0, 5});
    }

    /** The slab's crushing part. */
    Block spriteI() {
        return layer(SLAB, 6, new int[] {0, 11, 4, 4});
    }

    Block spriteJ() {
        return layer(SLAB, 6, new int[] {8, 19, 4, 4});
    }

    /** The slab's side toward the firm ground. */
    Block spriteK() {
        return layer(SLAB, 6, new int[] {11, 11, 0, 4});
    }

    Block spriteL() {
        return layer(SLAB, 6, new int[] {8, 8, 0, 4});
    }
}
