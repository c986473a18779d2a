/*
 * Builds one vertical segment of the level as a LayerManager. The constructor first reads the
 * segment's obstacle list from a text resource into Obstacle sprites. It then loads a three-layer
 * tile map and appends its background, content and surface layers after the obstacles. Everything
 * is shifted down by segmentIndex * PATTERN_LENGTH (1360) pixels so that segments stack. Because obstacles are
 * appended first they take the lowest indices and the surface layer is always last; BullSprite
 * relies on that order, taking the content layer at getSize() - 2 and the surface at getSize() -
 * 1.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

import main.BullMidlet;

/**
 * This is the class that creates a pattern. It takes the pattern number and theme name as parameters.
 * Adds the pattern layers and obstacles(level items) to the screen.
 *
 */
public final class PatternLayers extends LayerManager {

    /**
     * Obstacles of this segment in file order; the same objects are also appended as layers, and
     * BullSprite removes entries from this vector when they are smashed.
     */
    private Vector obstacles;
    /**
     * Number inserted into both resource names, e.g. 3 gives pattern3Obstacles.txt and
     * pattern3Layers.FMA.
     */
    private int patternIndex;
    private String theme;
    /**
     * Vertical slot of this segment; every layer and obstacle y is offset by segmentIndex * PATTERN_LENGTH,
     * e.g. 2 places the segment at y 2720.
     */
    private int segmentIndex;

    /**
     * Constructor of the class. Reads the pattern file and appends the layers and obstacles to the screen.
     * @param patternIndex
     * @param theme
     * @param segmentIndex
     */
    public PatternLayers(final int patternIndex, final String theme, final int segmentIndex) {
        super();
        this.patternIndex = patternIndex;
        this.theme = theme;
        this.segmentIndex = segmentIndex;

        obstacles = new Vector();
        // Must run before the tiles are appended: the obstacle layers then take the lowest
        // indices, which LayerManager paints in front, and the tile layers end up at the last
        // three indices.
        loadObstacles();


        // The map is expected to hold at least three layers; indices 0, 1 and 2 are used below,
        // and all three share the image named by theme.
        MapData mapData = MapLoader.load(getClass().getResourceAsStream("/res/game/patterns/pattern" + this.patternIndex + "Layers.FMA"));

        //Build the three layers of the pattern with the theme's tile image.

        //Create a new background layer
        final LayerBuilder backgroundLayer = new LayerBuilder(mapData.getLayers()[0], 0, ImageLoader.getInstance().getImage(this.theme), false);

        //Create the middle layer

        final LayerBuilder contentLayer = new LayerBuilder(mapData.getLayers()[1], 0, ImageLoader.getInstance().getImage(this.theme), false);

        //Create a new surface layer for the pattern

        final LayerBuilder surfaceLayer = new LayerBuilder(mapData.getLayers()[2], 0, ImageLoader.getInstance().getImage(this.theme), false);

        final TiledLayer backgroundTiles = backgroundLayer.build();
        final TiledLayer contentTiles = contentLayer.build();
        final TiledLayer surfaceTiles = surfaceLayer.build();


        //Set the layers' initial position.

        backgroundTiles.setPosition(0, this.segmentIndex * BullMidlet.PATTERN_LENGTH);
        contentTiles.setPosition(0, this.segmentIndex * BullMidlet.PATTERN_LENGTH);
        surfaceTiles.setPosition(0, this.segmentIndex * BullMidlet.PATTERN_LENGTH);


        //Append the layers in the order of background, contentLayer and surface
        this.append(backgroundTiles);
        this.append(contentTiles);
        // Appended last, the surface has the highest index and is drawn beneath the others;
        // BullSprite reaches it as getSize() - 1 for landing checks and the content layer just
        // before it for wall contact.
        this.append(surfaceTiles);

    }

    public final Vector getObstacles() {
        return obstacles;
    }

    /**
     * Loads obstacles(pattern items) from the pattern file and appends them to the screen.
     */
    private void loadObstacles() {

        // Clears any layers already held; when called from the constructor the manager is still
        // empty, so this is skipped.
        if (getSize() > 0) {
            for (int i = 0; i < getSize(); i++) {
                remove(getLayerAt(0));
            }
        }

        // Starts the obstacle list empty so a repeated load does not duplicate entries.
        obstacles.removeAllElements();

        final StringBuffer sb = new StringBuffer();

        try {

            // Get the InputStream
            final InputStream in = getClass().getResourceAsStream("/res/game/patterns/pattern" + patternIndex + "Obstacles.txt");

            // Reads the resource in 500-byte chunks; each chunk becomes a String decoded with the
            // platform default encoding.
            final byte[] buff = new byte[500];
            int read;

            while ((read = in.read(buff)) != -1) {

                sb.append(new String(buff, 0, read));

            }

            in.close();

        } catch (Exception e) {

            // A missing or unreadable file only prints the trace; whatever text was read so far is
            // still parsed, and an empty buffer yields no obstacles.
            e.printStackTrace();

        }

        // Trimming drops surrounding whitespace and the appended newline guarantees the last line
        // is terminated, so the loop consumes exactly one line per pass; an empty file leaves a
        // lone newline and is skipped.
        String rawdata = new String(sb.toString().trim() + "\n");

        if (!rawdata.equals("\n")) {

            while (rawdata.indexOf('\n') != -1) {

                final int nextEnter = rawdata.indexOf('\n');
                String tempData = rawdata.substring(0, nextEnter);
                rawdata = rawdata.substring(nextEnter + 1);


                // Each line holds six colon-terminated fields: screen model, x, y, type, image
                // name and frame count, e.g. a:40:100:1:rock:3: ; a line missing any of these
                // colons makes indexOf return -1 and substring throw.
                final int firstDelemeter = tempData.indexOf(':');
                final String screenModel = tempData.substring(0, firstDelemeter);
                tempData = tempData.substring(firstDelemeter + 1);

                final int secondDelemeter = tempData.indexOf(':');
                final String xCoordinate = tempData.substring(0, secondDelemeter);
                tempData = tempData.substring(secondDelemeter + 1);

                final int thirdDelemeter = tempData.indexOf(':');
                final String yCoordinate = tempData.substring(0, thirdDelemeter);
                tempData = tempData.substring(thirdDelemeter + 1);

                final int fourthDelemeter = tempData.indexOf(':');
                final String type = tempData.substring(0, fourthDelemeter);
                tempData = tempData.substring(fourthDelemeter + 1);


                final int fifthDelemeter = tempData.indexOf(':');
                final String fileName = tempData.substring(0, fifthDelemeter);
                tempData = tempData.substring(fifthDelemeter + 1);

                final int sixthDelemeter = tempData.indexOf(':');
                final String frames = tempData.substring(0, sixthDelemeter);


                // The obstacle image is a vertical strip, so frame height is image height divided
                // by the frame count: a 90-pixel-high image with 3 frames gives 30-pixel frames,
                // and a count of 0 throws ArithmeticException.
                final Obstacle tempObstacle = new Obstacle(ImageLoader.getInstance().getImage("/res/game/general/obstacles/" + fileName + ".png"), ImageLoader.getInstance().getImage("/res/game/general/obstacles/" + fileName + ".png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/obstacles/" + fileName + ".png").getHeight() / Integer.parseInt(frames));

                // File coordinates are scaled by the display ratios and truncated to int, e.g. x
                // 40 with RATIO_X 1.5 gives 60; the segment offset is added afterwards, unscaled.
                tempObstacle.setPosition((int) (Integer.parseInt(xCoordinate) * BullMidlet.RATIO_X), (int) (Integer.parseInt(yCoordinate) * BullMidlet.RATIO_Y));
                // Type 0 makes the obstacle deadly, 1 harmless and 2 passive (BullSprite skips
                // passive ones); any other value leaves the Obstacle defaults.
                if (type.equals("1")) {
                    tempObstacle.setDeadly(false);
                }
                if (type.equals("0")) {
                    tempObstacle.setDeadly(true);
                }
                if (type.equals("2")) {
                    tempObstacle.setPassive(true);
                }

                obstacles.addElement(tempObstacle);
                tempObstacle.setPosition(tempObstacle.getX(), tempObstacle.getY() + segmentIndex * BullMidlet.PATTERN_LENGTH);
                append(tempObstacle);

            }

        }


    }


}
