package unnamed;

/**
 * The block cipher the score queries are sent with: 32 rounds over pairs of 32-bit words, keyed
 * by up to 16 key bytes (a shorter key is filled up with zeros). The output starts with a word
 * holding the data's length, then the data packed big-endian and padded to whole 8-byte blocks.
 */
public final class Cipher {

    private final int[] key = new int[4];

    public Cipher(byte[] keyBytes) {
        for (int i = 0; i < 16; i++) {
            int b = i < keyBytes.length ? keyBytes[i] & 0xFF : 0;
            key[i / 4] |= b << ((i % 4) * 8);
        }
    }

    public byte[] encrypt(byte[] data) {
        int[] words = new int[((data.length + 7) / 8) * 2 + 1];
        words[0] = data.length;
        for (int i = 0; i < data.length; i++) {
            words[1 + i / 4] |= (data[i] & 0xFF) << (24 - (i % 4) * 8);
        }
        for (int i = 1; i < words.length; i += 2) {
            int v0 = words[i];
            int v1 = words[i + 1];
            int sum = 0;
            for (int n = 0; n < 32; n++) {
                sum += 0x9E3779B9;
                v0 += ((v1 << 4) + key[0] ^ v1) + (sum ^ (v1 >>> 5)) + key[1];
                v1 += ((v0 << 4) + key[2] ^ v0) + (sum ^ (v0 >>> 5)) + key[3];
            }
            words[i] = v0;
            words[i + 1] = v1;
        }
        byte[] out = new byte[words.length * 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (words[i / 4] >> (24 - (i % 4) * 8));
        }
        return out;
    }
}
