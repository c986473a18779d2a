package unnamed;

/**
 * A map chunk that could not be read.
 */
public final class ChunkException extends NestedRuntimeException {

    public ChunkException(String reason, Exception cause) {
        super(reason, cause);
    }
}
