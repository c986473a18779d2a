package unnamed;

/**
 * XTEA (32 rounds) over a length word and 8-byte blocks. The key is the first 16 bytes given; a
 * shorter key is filled up with zero bytes.
 */
public final class Encryptor {

    private static final int DELTA = 0x9e3779b9;

    private final int[] key = new int[4];

    public Encryptor(byte[] keyBytes) {
        for (int i = 0; i < 16; i++) {
            int b = i < keyBytes.length ? keyBytes[i] & 0xFF : 0;
            key[i / 4] |= b << (8 * (i % 4));
        }
    }

    /**
     * The length of the text, then its 8-byte blocks enciphered, as bytes.
     */
    public byte[] encrypt(byte[] plain) {
        int blocks = (plain.length + 7) / 8;
        int[] v = new int[blocks * 2 + 1];
        v[0] = plain.length;
        toWords(plain, v, 1);
        for (int i = 1; i < v.length; i += 2) {
            int y = v[i];
            int z = v[i + 1];
            int sum = 0;
            for (int n = 0; n < 32; n++) {
                sum += DELTA;
                y += (((z << 4) + key[0]) ^ z) + (sum ^ (z >>> 5)) + key[1];
                z += (((y << 4) + key[2]) ^ y) + (sum ^ (y >>> 5)) + key[3];
            }
            v[i] = y;
            v[i + 1] = z;
        }
        return toBytes(v, 0, v.length * 4);
    }

    /**
     * The text that encrypt made of it; null when the bytes are no such result.
     */
    public byte[] decrypt(byte[] cipher) {
        if (cipher.length % 4 != 0 || (cipher.length / 4) % 2 != 1) {
            return null;
        }
        int[] v = new int[cipher.length / 4];
        toWords(cipher, v, 0);
        for (int i = 1; i < v.length; i += 2) {
            int y = v[i];
            int z = v[i + 1];
            int sum = DELTA << 5;
            for (int n = 0; n < 32; n++) {
                z -= (((y << 4) + key[2]) ^ y) + (sum ^ (y >>> 5)) + key[3];
                y -= (((z << 4) + key[0]) ^ z) + (sum ^ (z >>> 5)) + key[1];
                sum -= DELTA;
            }
            v[i] = y;
            v[i + 1] = z;
        }
        if (v[0] < 0 || v[0] > (v.length - 1) * 4) {
            return null;
        }
        return toBytes(v, 1, v[0]);
    }

    private static void toWords(byte[] bytes, int[] words, int offset) {
        for (int i = 0; i < bytes.length; i++) {
            words[offset + i / 4] |= (bytes[i] & 0xFF) << (24 - 8 * (i % 4));
        }
    }

    private static byte[] toBytes(int[] words, int offset, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (words[offset + i / 4] >> (24 - 8 * (i % 4)));
        }
        return bytes;
    }
}
