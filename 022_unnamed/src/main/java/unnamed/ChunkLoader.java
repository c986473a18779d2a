package unnamed;

/**
 * Reads one chunk of an FMP map (id, length, data) into the MapData; subclasses read their
 * chunk kind in load. Numbers are big-endian unless the MPHD chunk says LSB first.
 */
public abstract class ChunkLoader {
    private static boolean lsbFirst;
    private String id;
    private byte[] data;
    private int position;

    public final void setup(String id, byte[] data) {
        this.id = id;
        this.data = data;
        position = 0;
    }

    public abstract void load(MapData mapData);

    public final String getId() {
        return id;
    }

    public final int getLength() {
        return data.length;
    }

    public final int getRemaining() {
        return data.length - position;
    }

    /**
     * What is left of the header chunk once the fields before were read.
     */
    public final int getHeaderLength() {
        return getRemaining();
    }

    public static boolean isLittleEndian() {
        return lsbFirst;
    }

    public final void setLsbFirst(boolean lsbFirst) {
        ChunkLoader.lsbFirst = lsbFirst;
    }

    public final byte readByte() {
        return data[position++];
    }

    public final byte readByte(int at) {
        return data[at];
    }

    public final short readShort() {
        int a = readByte() & 0xff;
        int b = readByte() & 0xff;
        return (short) (lsbFirst ? b << 8 | a : a << 8 | b);
    }

    public final int readInt() {
        int a = readShort() & 0xffff;
        int b = readShort() & 0xffff;
        return lsbFirst ? b << 16 | a : a << 16 | b;
    }

    public final String readString(int length) {
        String s = new String(data, position, length);
        position += length;
        return s;
    }

    /**
     * A string ended by a zero byte, which is read too.
     */
    public final String readString() {
        int end = position;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        String s = new String(data, position, end - position);
        position = Math.min(data.length, end + 1);
        return s;
    }

    public final void skip(int count) {
        position += count;
    }

    public final void fail(String message) {
        throw new ChunkException(message, null);
    }

    public String toString() {
        return "Chunk [" + id + "] length [" + data.length + "]";
    }
}
