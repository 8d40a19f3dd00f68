package com.fenbetix.protocol.snmp;

import java.util.Random;

import com.fenbetix.util.StringUtil;

/**
 * The USM privacy and authentication functions without JCE: AES in CFB-128 mode (RFC 3826) on
 * AesBlockCipher, DES in CBC mode (RFC 3414) on the DES code below, and HMAC on HmacCalculator.
 * ProtocolInit calls these when JCE is not used.
 */
class PureJavaCrypto {
    /**
     * One Random per thread, so threads encrypting at the same time never share an instance.
     */
    private static final ThreadLocal randomHolder = new RandomLocal();

    /** AES-CFB; fills salt with 8 random bytes, the IV is boots, time and salt. */
    static byte[] encrypt(byte[] clear, int len, byte[] key, byte[] salt, int boots, int time) throws SnmpEncodingException {
        // The 8 random bytes go into the caller's salt, which must hold at least 8 bytes; the
        // caller sends it so the receiver can rebuild the IV.
        byte[] s = new byte[8];
        ((Random) randomHolder.get()).nextBytes(s);
        System.arraycopy(s, 0, salt, 0, 8);
        return aesCfb(clear, len, key, salt, boots, time, true);
    }

    static byte[] decrypt(byte[] crypt, int len, byte[] key, byte[] salt, int boots, int time) throws SnmpDecodingException {
        // decrypt needs at least 16 key bytes and exactly 8 salt bytes, the sizes aesCfb reads.
        if (key == null || key.length < 16 || salt == null || salt.length != 8) {
            throw new SnmpDecodingException("Key length is not correct.", SnmpDecodingException.DECRYPTION_ERROR);
        }
        return aesCfb(crypt, len, key, salt, boots, time, false);
    }

    private static byte[] aesCfb(byte[] in, int len, byte[] key, byte[] salt, int boots, int time, boolean encrypt) {
        // The key length picks the AES key size, and extra bytes are cut off. A 20-byte key uses
        // its first 16 bytes; a 40-byte key uses its first 32.
        int n = key.length >= 32 ? 32 : (key.length >= 24 ? 24 : 16);
        AesBlockCipher aes = new AesBlockCipher(StringUtil.byteToString(java.util.Arrays.copyOf(key, n)));
        byte[] iv = new byte[16];
        // The IV is boots then time, each big-endian, then the salt. For example, boots 1 and time
        // 2 give IV bytes 0-7 of 00 00 00 01 00 00 00 02.
        for (int i = 0; i < 4; i++) {
            iv[i] = (byte) (boots >>> (24 - 8 * i));
            iv[4 + i] = (byte) (time >>> (24 - 8 * i));
        }
        System.arraycopy(salt, 0, iv, 8, 8);
        byte[] out = new byte[len];
        byte[] stream = new byte[16];
        // CFB-128 with no padding, so out has exactly len bytes. For len 20, two keystream blocks
        // are made and only 4 bytes of the second are used.
        for (int off = 0; off < len; off += 16) {
            aes.encrypt(iv, stream);
            for (int i = 0; i < 16 && off + i < len; i++) {
                out[off + i] = (byte) (in[off + i] ^ stream[i]);
                // The feedback is always the ciphertext: out when encrypting, in when decrypting.
                // Otherwise the two directions would not match.
                iv[i] = encrypt ? out[off + i] : in[off + i];
            }
        }
        return out;
    }

    /** DES-CBC with the first 8 key bytes; fills salt, the IV is key bytes 8-15 xor salt. */
    static byte[] encryptDes(byte[] clear, int len, byte[] key, byte[] salt) throws SnmpEncodingException {
        if (key == null || key.length < 16) {
            throw new SnmpEncodingException("Key length is not correct.");
        }
        ((Random) randomHolder.get()).nextBytes(salt);
        // PKCS5 padding, as the JCE path uses
        int pad = 8 - len % 8;
        byte[] data = java.util.Arrays.copyOf(clear, len + pad);
        java.util.Arrays.fill(data, len, len + pad, (byte) pad);
        return desCbc(data, data.length, key, salt, true);
    }

    static byte[] decryptDes(byte[] crypt, int len, byte[] key, byte[] salt) throws SnmpDecodingException {
        // CBC works on whole 8-byte blocks only. The result has len bytes and keeps the pad bytes.
        if (key == null || key.length < 16 || len % 8 != 0) {
            throw new SnmpDecodingException("Key length is not correct.", SnmpDecodingException.DECRYPTION_ERROR);
        }
        return desCbc(crypt, len, key, salt, false);
    }

    private static byte[] desCbc(byte[] in, int len, byte[] key, byte[] salt, boolean encrypt) {
        long[] subKeys = desKeys(toLong(key, 0));
        // The IV is key bytes 8-15 xor salt, so the key needs at least 16 bytes and the salt at
        // least 8.
        long prev = toLong(key, 8) ^ toLong(salt, 0);
        byte[] out = new byte[len];
        for (int off = 0; off < len; off += 8) {
            long block = toLong(in, off);
            // CBC: when encrypting, the clear block is xored with the previous ciphertext before
            // DES; when decrypting, it is xored after.
            long result = encrypt ? des(block ^ prev, subKeys, true) : des(block, subKeys, false) ^ prev;
            prev = encrypt ? result : block;
            for (int i = 0; i < 8; i++) {
                // Written big-endian, the reverse of toLong.
                out[off + i] = (byte) (result >>> (56 - 8 * i));
            }
        }
        return out;
    }

    static byte[] hmac(String algorithm, byte[] data, int len, byte[] key) throws Exception {
        // Other names pass through unchanged as digest names.
        String name = algorithm.equalsIgnoreCase("HMAC-MD5") ? "MD5" : (algorithm.equalsIgnoreCase("HMAC-SHA-1") ? "SHA-1" : algorithm);
        // The HMAC block size: 128 bytes for SHA-384 and SHA-512, 64 for the rest.
        HmacCalculator mac = new HmacCalculator(name, name.equals("SHA-384") || name.equals("SHA-512") ? 128 : 64);
        mac.setParameter("key", key);
        mac.update(data, 0, len);
        return mac.doFinal();
    }

    /**
     * Reads b[off] to b[off+7] big-endian, so 8 bytes must exist from off.
     */
    private static long toLong(byte[] b, int off) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = v << 8 | (b[off + i] & 0xff);
        }
        return v;
    }

    // DES (FIPS 46-3); bit 1 is the most significant bit
    private static final int[] PC1 = {57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35, 27,
        19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37, 29,
        21, 13, 5, 28, 20, 12, 4};
    private static final int[] PC2 = {14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27, 20,
        13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32};
    private static final int[] P = {16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10, 2, 8, 24, 14, 32, 27,
        3, 9, 19, 13, 30, 6, 22, 11, 4, 25};
    private static final int[] ROTATIONS = {1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1};
    private static final String[] SBOX = {
        "E4D12FB83A6C59070F74E2D1A6CB953841E8D62BFC973A50FC8249175B3EA06D",
        "F18E6B34972DC05A3D47F28EC01A69B50E7BA4D158C6932FD8A13F42B67C05E9",
        "A09E63F51DC7B428D709346A285ECBF1D6498F30B12C5AE71AD069874FE3B52C",
        "7DE3069A1285BC4FD8B56F03472C1AE9A690CB7DF13E52843F06A1D8945BC72E",
        "2C417AB6853FD0E9EB2C47D150FA3986421BAD78F9C5630EB8C71E2D6F09A453",
        "C1AF92680D34E75BAF427C9561DE0B389EF528C3704A1DB6432C95FABE17608D",
        "4B2EF08D3C975A61D0B7491AE35C2F8614BDC37EAF6805926BD814A7950FE23C",
        "D2846FB1A93E50C71FD8A374C56B0E927B419CE206ADF35821E74A8DFC90356B"};
    private static final int[] IP = new int[64];
    private static final int[] FP = new int[64];
    private static final int[] E = new int[48];

    static {
        // IP row by row. For example, IP[0] is 58, IP[1] is 50 and IP[8] is 60. FP is filled as
        // its inverse, so FP[57] is 1.
        int[] base = {58, 60, 62, 64, 57, 59, 61, 63};
        for (int i = 0; i < 64; i++) {
            IP[i] = base[i / 8] - 8 * (i % 8);
            FP[IP[i] - 1] = i + 1;
        }
        for (int i = 0; i < 48; i++) {
            // The expansion E. i=0 gives 32, i=1 gives 1, and i=6 gives 4, so neighbouring 6-bit
            // groups share edge bits.
            E[i] = (4 * (i / 6) + i % 6 + 31) % 32 + 1;
        }
    }

    private static long permute(long in, int inBits, int[] table) {
        long out = 0;
        for (int i = 0; i < table.length; i++) {
            // Table entries count from 1 at the most significant of inBits bits. The result has
            // table.length bits.
            out = out << 1 | (in >>> (inBits - table[i])) & 1;
        }
        return out;
    }

    private static long[] desKeys(long key) {
        long cd = permute(key, 64, PC1);
        // C and D are the 28-bit halves of the 56-bit PC1 output.
        long c = cd >>> 28, d = cd & 0xfffffff;
        long[] k = new long[16];
        for (int i = 0; i < 16; i++) {
            int r = ROTATIONS[i];
            // Rotates left within 28 bits; the mask drops the bits shifted past bit 27.
            c = (c << r | c >>> (28 - r)) & 0xfffffff;
            d = (d << r | d >>> (28 - r)) & 0xfffffff;
            k[i] = permute(c << 28 | d, 56, PC2);
        }
        return k;
    }

    private static long des(long block, long[] k, boolean encrypt) {
        long lr = permute(block, 64, IP);
        long l = lr >>> 32, r = lr & 0xffffffffL;
        for (int i = 0; i < 16; i++) {
            // Decryption uses the same subkeys in reverse order.
            long x = permute(r, 32, E) ^ k[encrypt ? i : 15 - i];
            long s = 0;
            for (int j = 0; j < 8; j++) {
                // The j-th 6-bit group of the 48-bit x, counting from the most significant end.
                int b = (int) (x >>> (42 - 6 * j)) & 0x3f;
                // Each SBOX string is 4 rows of 16 hex digits. The outer two bits of b pick the
                // row and the middle four pick the column, so b=0x21 reads index 48.
                s = s << 4 | Character.digit(SBOX[j].charAt((b >> 4 & 2 | b & 1) * 16 + (b >> 1 & 0xf)), 16);
            }
            long t = l ^ permute(s, 32, P);
            l = r;
            r = t;
        }
        // The halves are swapped back before FP, undoing the last round's swap.
        return permute(r << 32 | l, 64, FP);
    }
}
