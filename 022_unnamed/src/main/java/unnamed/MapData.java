package unnamed;

import java.util.Vector;

/**
 * What an FMP map holds for the game: its header info, its layers of block numbers (in file
 * order) and its animated blocks.
 */
public final class MapData {
    private final MapInfo info = new MapInfo();
    private final Vector layers = new Vector();
    private AniBlock[] aniBlocks = new AniBlock[0];

    public final MapInfo getInfo() {
        return info;
    }

    final void addLayer(int[][] cells) {
        layers.addElement(cells);
    }

    public final int[][][] getLayers() {
        int[][][] result = new int[layers.size()][][];
        layers.copyInto(result);
        return result;
    }

    final void setAniBlocks(AniBlock[] aniBlocks) {
        this.aniBlocks = aniBlocks;
    }

    public final AniBlock[] getAniBlocks() {
        return aniBlocks;
    }
}
