package com.fenbetix.util;

/**
 * Rijndael (AES) tables and key schedule for a 16-byte block (BC = 4 words). The key string is
 * taken one byte per char, so its length (16, 24 or 32) chooses the key size and ROUNDS. Ke holds
 * the encryption round keys; Kd the round keys of the equivalent inverse cipher. Subclasses do the
 * block rounds with T1-T4 and S (encryption) and T5-T8 and Si (decryption); shifts gives the row
 * offsets per block size (index 0 for BC = 4) for encryption [0] and decryption [1].
 */
public abstract class RijndaelBase extends BlockCipher {
    protected static final int[][][] shifts = {
        {{0, 0}, {1, 3}, {2, 2}, {3, 1}},
        {{0, 0}, {1, 5}, {2, 4}, {3, 3}},
        {{0, 0}, {1, 7}, {3, 5}, {4, 4}}};
    protected static final byte[] S = new byte[256];
    protected static final byte[] Si = new byte[256];
    protected static final int[] T1 = new int[256], T2 = new int[256], T3 = new int[256], T4 = new int[256];
    protected static final int[] T5 = new int[256], T6 = new int[256], T7 = new int[256], T8 = new int[256];
    private static final int[] alog = new int[256];
    private static final int[] log = new int[256];

    /**
     * Block size in words, fixed at 4 here; Ke, Kd and the schedule are sized by it.
     */
    protected int BC = 4;
    protected int ROUNDS;
    protected int[][] Ke;
    protected int[][] Kd;

    static {
        alog[0] = 1;
        for (int i = 1; i < 256; i++) {
            // alog[i] is 3 to the power i in GF(2^8): x*2 ^ x multiplies by 3, and 0x11b reduces
            // overflow. The values run 1, 3, 5, 15, and so on.
            int j = (alog[i - 1] << 1) ^ alog[i - 1];
            alog[i] = (j & 0x100) != 0 ? j ^ 0x11b : j;
        }
        // Stops below 255 because alog[255] is 1 again and would overwrite log[1] with 255. log[0]
        // is never used, since mul returns 0 for a zero factor.
        for (int i = 1; i < 255; i++) {
            log[alog[i]] = i;
        }
        for (int i = 0; i < 256; i++) {
            // 0 has no inverse and is mapped to 0, so S[0] is 0x63.
            int inv = i == 0 ? 0 : alog[255 - log[i]];
            int s = inv;
            // AES affine step: the inverse XORed with its rotations left by 1 to 4 bits, then
            // 0x63.
            for (int k = 1; k < 5; k++) {
                s ^= ((inv << k) | (inv >>> (8 - k))) & 0xff;
            }
            S[i] = (byte) (s ^ 0x63);
            Si[s ^ 0x63] = (byte) i;
        }
        for (int i = 0; i < 256; i++) {
            int s = S[i] & 0xff;
            // Packs the MixColumns column (2, 1, 1, 3) times S[i]; T2 to T4 are its byte
            // rotations. For i = 0, S is 0x63 and T1 is 0xc66363a5.
            T1[i] = mul(2, s) << 24 | s << 16 | s << 8 | mul(3, s);
            T2[i] = Integer.rotateRight(T1[i], 8);
            T3[i] = Integer.rotateRight(T1[i], 16);
            T4[i] = Integer.rotateRight(T1[i], 24);
            T5[i] = invColumn(Si[i] & 0xff);
            T6[i] = Integer.rotateRight(T5[i], 8);
            T7[i] = Integer.rotateRight(T5[i], 16);
            T8[i] = Integer.rotateRight(T5[i], 24);
        }
    }

    private static int mul(int a, int b) {
        // Exponents add modulo 255, the order of the field's multiplicative group.
        return a != 0 && b != 0 ? alog[(log[a] + log[b]) % 255] : 0;
    }

    /** The InvMixColumns column (14, 9, 13, 11) times a. */
    private static int invColumn(int a) {
        return mul(14, a) << 24 | mul(9, a) << 16 | mul(13, a) << 8 | mul(11, a);
    }

    private static int subWord(int w) {
        return (S[w >>> 24] & 0xff) << 24 | (S[w >>> 16 & 0xff] & 0xff) << 16 | (S[w >>> 8 & 0xff] & 0xff) << 8 | (S[w & 0xff] & 0xff);
    }

    protected RijndaelBase(String key) {
        super(0, 16);
        setKey(key);
    }

    public void setKey(byte[] key) {
        // Bytes past a multiple of 4 are ignored. ROUNDS is 10, 12 or 14 for 16-, 24- or 32-byte
        // keys.
        int kc = key.length / 4;
        ROUNDS = Math.max(kc, BC) + 6;
        // One word per column per round key plus the initial key: 44 words for a 16-byte key.
        int[] w = new int[(ROUNDS + 1) * BC];
        for (int i = 0; i < kc; i++) {
            w[i] = (key[4 * i] & 0xff) << 24 | (key[4 * i + 1] & 0xff) << 16 | (key[4 * i + 2] & 0xff) << 8 | (key[4 * i + 3] & 0xff);
        }
        int rcon = 1;
        for (int i = kc; i < w.length; i++) {
            int t = w[i - 1];
            // Each kc-th word is rotated, substituted and XORed with rcon, which doubles in the
            // field: 1, 2, 4, ... 0x80, 0x1b, 0x36.
            if (i % kc == 0) {
                t = subWord(Integer.rotateLeft(t, 8)) ^ rcon << 24;
                rcon = mul(2, rcon);
            } else if (kc > 6 && i % kc == 4) {
                t = subWord(t);
            }
            w[i] = w[i - kc] ^ t;
        }
        Ke = new int[ROUNDS + 1][BC];
        Kd = new int[ROUNDS + 1][BC];
        for (int r = 0; r <= ROUNDS; r++) {
            for (int c = 0; c < BC; c++) {
                Ke[r][c] = w[r * BC + c];
                // Kd takes the round keys in reverse order. The first and last are used as they
                // are, and the inner ones go through InvMixColumns for the equivalent inverse
                // cipher.
                int k = w[(ROUNDS - r) * BC + c];
                // The XOR of each byte's invColumn, rotated to its row, is InvMixColumns of the
                // whole word.
                Kd[r][c] = r == 0 || r == ROUNDS ? k : invColumn(k >>> 24) ^ Integer.rotateRight(invColumn(k >>> 16 & 0xff), 8)
                        ^ Integer.rotateRight(invColumn(k >>> 8 & 0xff), 16) ^ Integer.rotateRight(invColumn(k & 0xff), 24);
            }
        }
    }
}
