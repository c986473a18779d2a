package com.rennolix.efw.util;

/**
 * XTEA block cipher (32 rounds) over a length word and 8-byte blocks: the framework encrypts its
 * score requests and reads the buy phone number with it.
 */
public final class TEA {

	// data
	private int[] key;
	
	public TEA(byte[] keyBytes) {
		this.key = new int[4];
		
		if (null == keyBytes) {
			throw new RuntimeException("Invalid key: Key was null");
		}
		
	 	if (keyBytes.length < 16) {
	 		throw new RuntimeException("Invalid key: Length was less than 16 bytes");
	 	}
	 	
		int iDx = 0;
		int t;
		
		for (int i = 0; i < 4; i++) {
			t = ((keyBytes[iDx++] & 0xFF) )      | ((keyBytes[iDx++] & 0xFF) << 8) |
				((keyBytes[iDx++] & 0xFF) << 16) | ((keyBytes[iDx++] & 0xFF) << 24);		
			key[i] = t;
		}
	}

    public final byte[] encrypt(byte[] plaintext) {
		
		int[] DataWords;
		
		int len = plaintext.length / 8 + (plaintext.length % 8 == 0 ? 0 : 1);
		DataWords = new int[len * 2 + 1];
		DataWords[0] = plaintext.length;
		toWords(plaintext, DataWords, 1);
		
		//perform the encryption to the prepared DataWords array; word 0 holds the plain length
		int[] v = DataWords;
		int DELTA = 0x9e3779b9;
		if (v.length % 2 == 1) {
			for (len = 1; len < v.length; len += 2) {
				//perform blocks, 64 bits per loop
				int y = v[len];
				int z = v[len + 1];
				int a = 0;
				for (int n = 32; n-- > 0; ) {
					a += DELTA;
					y += (((z << 4) + key[0]) ^ z) + (a ^ (z >>> 5)) + key[1];
					z += (((y << 4) + key[2]) ^ y) + (a ^ (y >>> 5)) + key[3];
				}
				v[len]     = y;
				v[len + 1] = z;
			}
		}
		
		return toBytes(DataWords, 0, DataWords.length << 2);
    }

	public final byte[] decrypt(byte[] cipherblock) {
		
		if (cipherblock.length % 4 != 0) {//data length not a multiple of 4?
			return null;
		}
		else if (cipherblock.length / 4 % 2 != 1) {//word count must be odd: length word plus pairs of words
			return null;
		}
		
		int[] dataint = new int[cipherblock.length / 4];
		toWords(cipherblock, dataint, 0);

		//perform the decryption to the prepared DataInts array; word 0 holds the plain length
		int DELTA = 0x9e3779b9;
		int[] v = dataint;
		int len;
		if (v.length % 2 == 1) {
			for (len = 1; len < v.length; len += 2) {
				int y = v[len];
				int z = v[len + 1];
				int a = DELTA << 5;
				int n = 32;
				
				while (n-- > 0) {
					z -= (((y << 4) + key[2]) ^ y) + (a ^ (y >>> 5)) + key[3];
					y -= (((z << 4) + key[0]) ^ z) + (a ^ (z >>> 5)) + key[1]; a -= DELTA;
				}
				
				v[len]     = y;
				v[len + 1] = z;
			}
		}

		return toBytes(dataint, 1, dataint[0]);
	}
	
	
	// packs bytes big-endian into words, starting at the given word offset
	private static void toWords(byte[] bytes, int[] words, int offset) {
		
		if (offset + bytes.length / 4 > words.length) {
			return;
		}
		
		int count = 0;
		int j = 24;
		if (offset < words.length) {
			words[offset] = 0;
		}
		for (int i = 0; i < bytes.length; i++) {
			words[offset + count] |= (bytes[i] & 0xFF) << j;
			if (j == 0) {
				j = 24;
				count++;
				if (offset + count < words.length) {
					words[offset + count] = 0;
				}
			}
			else {
				j -= 8;
			}
		}
	}
	
	private static byte[] toBytes(int[] dataWords, int offset, int bytesLength) {
		if (bytesLength > (dataWords.length - offset) << 2) return null;
		byte[] byteData = new byte[bytesLength];
		
		int count = offset;
		int current = 0;
		for (int i = 0; i < byteData.length; i++) {
			byteData[i] = (byte) (dataWords[count] >> (24 - current * 8));
			if (++current == 4) {
				current = 0;
				count++;
			}
		}
		return byteData;
	}
}
