package unnamed;

/**
 * Loader of the chunks the game does not use (graphics, colour map, objects, texts): it skips
 * them.
 */
public final class DefaultChunkLoader extends ChunkLoader {

    public final void load(MapData mapData) {
        skip(getRemaining());
    }
}
