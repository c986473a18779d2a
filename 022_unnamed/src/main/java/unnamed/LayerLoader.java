package unnamed;

/**
 * Reads a map layer (BODY, LYR1 to LYR7): map height rows of map width block numbers, two
 * bytes each. An FMP 0.5 map stores block offsets, divided here by the block size.
 */
public final class LayerLoader extends ChunkLoader {

    public final void load(MapData mapData) {
        MapInfo info = mapData.getInfo();
        int[][] cells = new int[info.getMapHeight()][info.getMapWidth()];
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[row].length; col++) {
                cells[row][col] = readShort();
                if (info.getVersion() == 0 && cells[row][col] > 0) {
                    cells[row][col] /= info.getDivisor();
                }
            }
        }
        mapData.addLayer(cells);
    }
}
