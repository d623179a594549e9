/*
 * Encryption packs the chosen prefix of the data into words plus a length word, runs 6 + 52/n
 * mixing rounds forward and returns every word as bytes. Decryption runs the same rounds
 * backwards, starting from rounds * DELTA, then reads the length word to trim the output. toWords,
 * toBytes and fixKey serve both directions, so both share one byte order and one key layout.
 */
package com.veltevio.sdk.util;

/**
 * The XXTEA block cipher (corrected Block TEA) over little-endian 32-bit words, with a 128-bit key
 * taken from the first 16 key bytes (zero-padded). Encryption appends the plain length as a last
 * word, so that decryption gives back the exact plain bytes. Both return null on bad input.
 */
public class XXTea {

    private static final int DELTA = 0x9E3779B9;

    public static byte[] XXTeaEncrypt(byte[] data, int len, byte[] key) {
        if (data == null || len <= 0 || len > data.length || key == null || key.length == 0) {
            return null;
        }
        int[] v = toWords(data, len, true);
        int[] k = toWords(fixKey(key), 16, false);
        int n = v.length;
        // Fewer words mean more rounds: 9 bytes give 3 data words plus the length word, so n = 4
        // and 6 + 13 = 19 rounds.
        int rounds = 6 + 52 / n;
        int sum = 0;
        int z = v[n - 1];
        int y;
        while (rounds-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                y = v[(p + 1) % n];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
        }
        return toBytes(v, v.length * 4);
    }

    public static byte[] XXTeaDecrypt(byte[] data, int len, byte[] key) {
        // Cipher text is whole words and at least two of them: one data word plus the length word.
        if (data == null || len < 8 || len % 4 != 0 || len > data.length || key == null || key.length == 0) {
            return null;
        }
        int[] v = toWords(data, len, false);
        int[] k = toWords(fixKey(key), 16, false);
        int n = v.length;
        int rounds = 6 + 52 / n;
        // This equals the sum encryption ended on, since it added DELTA once per round; int
        // overflow wraps the same way in both directions.
        int sum = rounds * DELTA;
        int y = v[0];
        int z;
        while (rounds-- > 0) {
            int e = (sum >>> 2) & 3;
            for (int p = n - 1; p >= 0; p--) {
                z = v[(p + n - 1) % n];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            sum -= DELTA;
        }
        int plainLen = v[n - 1];
        int room = (n - 1) * 4;
        // The length must fit the data words: with n = 4 the room is 12 bytes, so only lengths 9
        // through 12 are accepted.
        if (plainLen < room - 3 || plainLen > room) {
            return null;
        }
        return toBytes(v, plainLen);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toWords(byte[] data, int len, boolean withLength) {
        int count = (len + 3) / 4;
        int[] words = new int[withLength ? count + 1 : count];
        for (int i = 0; i < len; i++) {
            // Byte i goes into word i/4 at bit offset 8 * (i % 4), so the bytes of "abcd" form one
            // word with 'a' in the lowest byte.
            words[i >>> 2] |= (data[i] & 0xFF) << ((i & 3) << 3);
        }
        if (withLength) {
            words[count] = len;
        }
        return words;
    }

    private static byte[] toBytes(int[] words, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (words[i >>> 2] >>> ((i & 3) << 3));
        }
        return bytes;
    }
}
