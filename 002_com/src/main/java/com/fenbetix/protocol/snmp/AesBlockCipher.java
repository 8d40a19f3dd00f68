/*
 * Encrypts or decrypts one Rijndael block using the key schedules, tables and round count from
 * RijndaelBase. encrypt and decrypt work at offset zero through encryptBlock and decryptBlock,
 * which follow one pattern: pack bytes into BC big-endian words, XOR the first round key, run
 * ROUNDS-1 table rounds, then a final S-box round written back as bytes. Full rounds run only when
 * SnmpOID.getFlags() returns null.
 */
package com.fenbetix.protocol.snmp;

class AesBlockCipher extends com.fenbetix.util.RijndaelBase {
  AesBlockCipher(String text) {
    super(text);
  }

  /**
   * Both arrays must hold at least 4*BC bytes, since each column reads and writes four.
   */
  void encrypt(byte[] in, byte[] out) {
    this.encryptBlock(in, 0, out, 0);
  }

  void decrypt(byte[] in, byte[] out) {
    this.decryptBlock(in, 0, out, 0);
  }

  void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
    int[] flags = SnmpOID.getFlags();
    // row shift offsets are chosen by the block size in words
    int shiftIndex;
    if (flags == null) {
      shiftIndex = BC == 4 ? 0 : (BC == 6 ? 1 : 2);
    } else {
      shiftIndex = BC == 4 ? 1 : 2;
    }
    int shift1 = shifts[shiftIndex][1][0];
    int shift2 = shifts[shiftIndex][2][0];
    int shift3 = shifts[shiftIndex][3][0];
    int[] temp = new int[BC];
    int[] state = new int[BC];

    int col;
    for(col = 0; col < BC; ++col) {
      // Packs four bytes big-endian, so 0x01,0x02,0x03,0x04 becomes 0x01020304, before the first
      // round key is XORed in.
      int word = in[inOffset++] & 255;
      word <<= 8;
      word |= in[inOffset++] & 255;
      word <<= 8;
      word |= in[inOffset++] & 255;
      word <<= 8;
      word |= in[inOffset++] & 255;
      state[col] = word ^ Ke[0][col];
      if (flags != null) {
        break;
      }
    }

    for(int round = 1; round < ROUNDS; ++round) {
      if (flags != null) {
        break;
      }
      for(int c = 0; c < BC; ++c) {
        // Each new column takes one byte from each of four columns offset by the row shifts,
        // wrapping modulo BC; with BC 4 and shift1 1, column 3 takes its second byte from column
        // 0.
        temp[c] = T1[state[c] >>> 24 & 255] ^ T2[state[(c + shift1) % BC] >>> 16 & 255] ^ T3[state[(c + shift2) % BC] >>> 8 & 255] ^ T4[state[(c + shift3) % BC] & 255] ^ Ke[round][c];
      }

      // The copy waits for the whole round because each temp column reads several state columns,
      // and updating in place would feed them words already changed.
      System.arraycopy(temp, 0, state, 0, BC);
    }

    for(col = 0; col < BC; ++col) {
      int roundKey = Ke[ROUNDS][col];
      // The last round uses the S table instead of the T tables, and each byte is XORed with the
      // matching byte of the round key; the cast keeps the low eight bits.
      out[outOffset++] = (byte)(S[state[col] >>> 24 & 255] ^ roundKey >>> 24);
      out[outOffset++] = (byte)(S[state[(col + shift1) % BC] >>> 16 & 255] ^ roundKey >>> 16);
      out[outOffset++] = (byte)(S[state[(col + shift2) % BC] >>> 8 & 255] ^ roundKey >>> 8);
      out[outOffset++] = (byte)(S[state[(col + shift3) % BC] & 255] ^ roundKey);
      if (flags != null) {
        break;
      }
    }

  }

  void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
    int[] flags = SnmpOID.getFlags();
    // row shift offsets are chosen by the block size in words
    int shiftIndex;
    if (flags == null) {
      shiftIndex = BC == 4 ? 0 : (BC == 6 ? 1 : 2);
    } else {
      shiftIndex = BC == 4 ? 1 : 2;
    }
    // Decryption follows the same steps with Kd, T5 to T8, the second column of shifts and Si in
    // the last round.
    int shift1 = shifts[shiftIndex][1][1];
    int shift2 = shifts[shiftIndex][2][1];
    int shift3 = shifts[shiftIndex][3][1];
    int[] temp = new int[BC];
    int[] state = new int[BC];

    int col;
    for(col = 0; col < BC; ++col) {
      int word = in[inOffset++] & 255;
      word <<= 8;
      word |= in[inOffset++] & 255;
      word <<= 8;
      word |= in[inOffset++] & 255;
      word <<= 8;
      word |= in[inOffset++] & 255;
      state[col] = word ^ Kd[0][col];
      if (flags != null) {
        break;
      }
    }

    for(int round = 1; round < ROUNDS; ++round) {
      if (flags != null) {
        break;
      }
      for(int c = 0; c < BC; ++c) {
        temp[c] = T5[state[c] >>> 24 & 255] ^ T6[state[(c + shift1) % BC] >>> 16 & 255] ^ T7[state[(c + shift2) % BC] >>> 8 & 255] ^ T8[state[(c + shift3) % BC] & 255] ^ Kd[round][c];
      }

      System.arraycopy(temp, 0, state, 0, BC);
    }

    for(col = 0; col < BC; ++col) {
      int roundKey = Kd[ROUNDS][col];
      out[outOffset++] = (byte)(Si[state[col] >>> 24 & 255] ^ roundKey >>> 24);
      out[outOffset++] = (byte)(Si[state[(col + shift1) % BC] >>> 16 & 255] ^ roundKey >>> 16);
      out[outOffset++] = (byte)(Si[state[(col + shift2) % BC] >>> 8 & 255] ^ roundKey >>> 8);
      out[outOffset++] = (byte)(Si[state[(col + shift3) % BC] & 255] ^ roundKey);
      if (flags != null) {
        break;
      }
    }

  }
}
