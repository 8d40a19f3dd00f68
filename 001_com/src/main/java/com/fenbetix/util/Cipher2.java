package com.fenbetix.util;

/**
 * Root of the cipher classes (KeyedCipher, BlockCipher, RijndaelBase).
 */
abstract class Cipher2 {
}
