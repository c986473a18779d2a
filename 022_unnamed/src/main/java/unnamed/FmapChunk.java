/*
 * Checks the FMAP tag at the start of the chunk and reads nothing else.
 */
package unnamed;

public final class FmapChunk extends ChunkLoader {
    public void load(MapData p) {
        if (!super.readString(4).equals("FMAP"))
            super.fail("Chunk does not start with [FMAP]");
    }
}
