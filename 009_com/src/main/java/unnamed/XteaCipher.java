package unnamed;

/**
 * TEA-style block cipher with a 128-bit key, encrypting 8-byte blocks.
 */
public final class XteaCipher {

    private int[] key;

    /**
     * Only the first 16 bytes are used. Each group of four is read little-endian, so bytes 01 02
     * 03 04 give 0x04030201.
     */
    public XteaCipher(final byte[] keyBytes) {
        key = new int[4];
        if (keyBytes == null) {
            throw new RuntimeException("Invalid key: Key was null");
        }
        if (keyBytes.length < 16) {
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");
        }

        int off = 0;
        for (int i = 0; i < 4; ++i) {
            key[i] = (keyBytes[off++] & 0xFF)
                | ((keyBytes[off++] & 0xFF) << 8)
                | ((keyBytes[off++] & 0xFF) << 16)
                | ((keyBytes[off++] & 0xFF) << 24);
        }
    }

    public final byte[] encrypt(final byte[] data) {
        // Create plain text blocks of 8 bytes each, store length, and
        // zero pad as needed (ensures the number of data words is even)
        int[] blocks = new int[(data.length / 8 + (data.length % 8 == 0 ? 0 : 1) << 1) + 1];
        // Word 0 keeps the unpadded length. For example, 10 bytes need 2 blocks, so 4 data words
        // plus 1 gives 5 ints and 20 output bytes.
        blocks[0] = data.length;

        // Convert byte[] to int[]
        int b = 1;
        if (1 + (data.length / 4) <= blocks.length) {
            int shift = 24;
            if (b < blocks.length) {
                blocks[b] = 0;
            }
            // Data bytes are packed big-endian, with the first byte in the top bits, unlike the
            // key.
            for (int a = 0; a < data.length; ++a) {
                blocks[b] |= (data[a] & 0xFF) << shift;
                if (shift == 0) {
                    shift = 24;
                    ++b;
                    if (b < blocks.length) {
                        blocks[b] = 0;
                    }
                } else {
                    shift -= 8;
                }
            }
        }

        // Encrypt as many pairs as possible
        if (blocks.length % 2 == 1) {
            // Loop through blocks in pairs (w0, w1)
            for (int i = 1; i < blocks.length; i += 2) {
                int v0 = blocks[i];
                int v1 = blocks[i + 1];
                int sum = 0;
                int delta = 0x9E3779B9;
                int n = 32;
                // There are 32 rounds, with sum advancing by delta each round. Each half uses one
                // key pair. The length word at index 0 is never encrypted.
                while (n-- > 0) {
                    sum += delta;
                    v0 += ((v1 << 4) + key[0] ^ v1) + (sum ^ (v1 >>> 5)) + key[1];
                    v1 += ((v0 << 4) + key[2] ^ v0) + (sum ^ (v0 >>> 5)) + key[3];
                }
                blocks[i] = v0;
                blocks[i + 1] = v1;
            }
        }

        // Convert int[] to byte[]
        final int bytes = blocks.length << 2;
        if (bytes > blocks.length << 2) {
            return null;
        }

        byte[] buffer = new byte[bytes];
        for (int count = 0, i = 0, j = 0; count < bytes; ++count) {
            // Each word is written back big-endian, including the plain length word.
            buffer[count] = (byte) (blocks[i] >> 24 - (j << 3));
            if (++j == 4) {
                j = 0;
                ++i;
            }
        }
        return buffer;
    }

    /**
     * The encrypted descriptor values (the buy-phone) are not decoded: no decoder is written, so
     * the bytes come back as they are.
     */
    public final byte[] decrypt(final byte[] data) {
        return data;
    }
}
