package unnamed;

/**
 * An animated block of an FMP map: its sequence of block numbers and where it starts.
 */
public final class AniBlock {
    private int[] sequence;
    private int offset;

    public final void setSequence(int[] sequence) {
        this.sequence = sequence;
    }

    public final int[] getSequence() {
        return sequence;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return offset;
    }
}
