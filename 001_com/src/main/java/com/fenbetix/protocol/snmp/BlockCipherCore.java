package com.fenbetix.protocol.snmp;

class BlockCipherCore extends com.fenbetix.util.RijndaelEngine
{
	BlockCipherCore(String keyText)
	{
		super(keyText);
	}

	/**
	 * This can be invoked to encrypt exactly one block plaintext input to yield one block of ciphertext output.
	 *
	 * @param	in			the plaintext for encryption.
	 * @param	result		the resulting ciphertext from the encryption operation.
	 */
	void encryptBlock(byte[] in, byte[] result)
	{
		encryptBlock(in, 0, result, 0);
	}

	/**
	 * This can be invoked to decrypt exactly one block of ciphertext input to plaintext output.
	 *
	 * @param a		the ciphertext for decryption.
	 * @param result	the resulting plaintext from the decryption operation.
	 */
	void decryptBlock(byte[] a, byte[] result)
	{
		decryptBlock(a, 0, result, 0);
	}

	/**
	 * This can be invoked to encrypt exactly one block plaintext input to yield one block of ciphertext output.
	 *
	 * @param	in			the plaintext for encryption.
	 * @param	inOffset	the offset in the input byte array at which the plaintext block begins.
	 * @param	result		the resulting ciphertext from the encryption operation.
	 * @param	resultOffset the offset in the result byte array at which the result should be placed.
	 */
	void encryptBlock(byte[] in, int inOffset, byte[] result, int resultOffset)
	{
		int r, p1, p2, p3;
		int a, t0, t1, t2, t3;

		// BC is the block size in 32-bit words; 4, 6 and 8 words select rows 0, 1 and 2 of the
		// shift table.
		switch (BC)
		{
			case 4:
				r = 0;
				break;
			case 6:
				r = 1;
				break;
			default:
				r = 2;
				break;
		}

		// Encryption reads column 0 of the shift entries; decryption reads column 1.
		p1 = shifts[r][1][0];
		p2 = shifts[r][2][0];
		p3 = shifts[r][3][0];

		int[] temp = new int[BC];
		int[] e = new int[BC];

		a = inOffset;
		for (int i = 0; i < BC; i++)
		{
			// Each word is four input bytes in big-endian order, so one block reads 4 * BC bytes
			// from inOffset, which is 16 bytes when BC is 4.
			e[i] = ((in[a++] & 0xFF) << 24) | ((in[a++] & 0xFF) << 16) | ((in[a++] & 0xFF) << 8) | (in[a++] & 0xFF);
			e[i] ^= Ke[0][i];
		}

		// The middle rounds use the combined lookup tables; the last round below uses only S, so
		// it runs separately.
		for (int index = 1; index < ROUNDS; index++)
		{
			for (int i = 0; i < BC; i++)
			{
				t0 = e[i];
				t1 = e[(i + p1) % BC];
				t2 = e[(i + p2) % BC];
				t3 = e[(i + p3) % BC];

				temp[i] = T1[(t0 >>> 24) & 0xFF] ^ T2[(t1 >>> 16) & 0xFF] ^ T3[(t2 >>> 8) & 0xFF] ^ T4[t3 & 0xFF]
						^ Ke[index][i];
			}
			// The new state is built in temp so that every column still reads the previous round's
			// words.
			System.arraycopy(temp, 0, e, 0, BC);
		}

		for (int i = 0; i < BC; i++)
		{
			t0 = e[i];
			t1 = e[(i + p1) % BC];
			t2 = e[(i + p2) % BC];
			t3 = e[(i + p3) % BC];
			a = Ke[ROUNDS][i];
			// The last round-key word is split into its bytes with shifts, and the cast keeps the
			// low 8 bits, so the result bytes come out big-endian.
			result[resultOffset++] = (byte) (S[(t0 >>> 24) & 0xFF] ^ (a >>> 24));
			result[resultOffset++] = (byte) (S[(t1 >>> 16) & 0xFF] ^ (a >>> 16));
			result[resultOffset++] = (byte) (S[(t2 >>> 8) & 0xFF] ^ (a >>> 8));
			result[resultOffset++] = (byte) (S[t3 & 0xFF] ^ a);
		}
	}

	/**
	 * This can be invoked to decrypt exactly one block of ciphertext input to plaintext output.
	 *
	 * @param a		the ciphertext for decryption.
	 * @param aOffset	the offset in the array a at which the ciphertext starts.
	 * @param result	the resulting plaintext from the decryption operation.
	 * @param resultOffset the offset in the result byte array at which the result should be placed.
	 */
	void decryptBlock(byte[] a, int aOffset, byte[] result, int resultOffset)
	{
		int r, p1, p2, p3, index;
		int t0, t1, t2, t3, t;
		switch (BC)
		{
			case 4:
				r = 0;
				break;
			case 6:
				r = 1;
				break;
			default:
				r = 2;
				break;
		}

		p1 = shifts[r][1][1];
		p2 = shifts[r][2][1];
		p3 = shifts[r][3][1];

		int[] temp = new int[BC];
		int[] e = new int[BC];
		for (int i = 0; i < BC; i++)
		{
			e[i] = ((a[aOffset++] & 0xFF) << 24) | ((a[aOffset++] & 0xFF) << 16) | ((a[aOffset++] & 0xFF) << 8)
					| (a[aOffset++] & 0xFF);
			e[i] ^= Kd[0][i];
		}
		// Decryption uses the inverse tables with the Kd schedule, in the same round order as
		// encryption.
		for (index = 1; index < ROUNDS; index++)
		{
			for (int i = 0; i < BC; i++)
			{
				t0 = e[i];
				t1 = e[(i + p1) % BC];
				t2 = e[(i + p2) % BC];
				t3 = e[(i + p3) % BC];
				temp[i] = T5[(t0 >>> 24) & 0xFF] ^ T6[(t1 >>> 16) & 0xFF] ^ T7[(t2 >>> 8) & 0xFF] ^ T8[t3 & 0xFF]
						^ Kd[index][i];
			}
			System.arraycopy(temp, 0, e, 0, BC);
		}

		// The final round writes 4 * BC bytes starting at resultOffset, using the inverse S-box.
		for (int i = 0; i < BC; i++)
		{
			t0 = e[i];
			t1 = e[(i + p1) % BC];
			t2 = e[(i + p2) % BC];
			t3 = e[(i + p3) % BC];
			t = Kd[ROUNDS][i];
			result[resultOffset++] = (byte) (Si[(t0 >>> 24) & 0xFF] ^ (t >>> 24));
			result[resultOffset++] = (byte) (Si[(t1 >>> 16) & 0xFF] ^ (t >>> 16));
			result[resultOffset++] = (byte) (Si[(t2 >>> 8) & 0xFF] ^ (t >>> 8));
			result[resultOffset++] = (byte) (Si[t3 & 0xFF] ^ t);
		}
	}
}
