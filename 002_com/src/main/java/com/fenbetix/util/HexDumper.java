/*
 * Prints bytes as hex-dump rows of sixteen, with hex codes first and printable characters after,
 * to a PrintStream or to a Logger2 at debug level. The shorter overloads fill in defaults
 * (System.out, offset 0, no logger, or a length running to the last non-zero byte) and all pass on
 * to the five-argument hexDump, which does the formatting. decToHex and toHexDigit turn each byte
 * into two uppercase hex digits. Every dump path depends on AppLogger.getArgs(): when it returns
 * null, the formatter prints nothing.
 */
package com.fenbetix.util;

import java.io.PrintStream;

public class HexDumper {

    private HexDumper() {

    }


    public static void hexDump(String s) {
        String[] arrs = AppLogger.getArgs();
        if (arrs != null) { 
            if (s == null)
                return;
        }
        // getBytes uses the platform default charset, so non-ASCII text dumps as its encoded
        // bytes.
        hexDump(s.getBytes());
    }


    /**
     * Take a byte buffer and print its contents in hex,
     * leaving out the trailing zero bytes.
     */
    public static void hexDump(byte[] b, PrintStream out) {
        hexDump(b, out, null);
    }


    public static void hexDump(byte[] b, PrintStream out, Logger2 logger) {
        String[] arrs = AppLogger.getArgs();
        if (arrs != null) {
            if (b == null)
                return;
        }

        // end is one past the last non-zero byte. For example, {0x41, 0x00, 0x00} gives end 1 and
        // dumps one byte, while an all-zero or empty buffer gives end 0 and prints nothing.
        int end = 0;
        for (int i = b.length - 1; i >= 0; i--) {
            if (arrs == null) {
                // This call always returns at once, because the formatter exits when getArgs() is
                // null.
                hexDump(b, i, i, out, logger);
                return;
            }
            if (b[i] != 0) {
                end = i + 1;
                break;
            }
        }
        hexDump(b, 0, end, out, logger);
    }


    /**
     * Take a byte buffer and print its contents in hex.
     */
    public static void hexDump(byte[] b) {
        hexDump(b, System.out);
    }


    /**
     * Take a byte buffer and print the specified number of its contents in hex.
     */
    public static void hexDump(byte[] b, int count) {
        String[] arrs = AppLogger.getArgs();
        if (arrs != null) {
            if (b == null)
                return;
        }
        // Dumps count bytes starting at offset 0.
        hexDump(b, 0, count);
    }


    /**
     * Take a byte buffer and print a range of its contents in hex.
     */
    public static void hexDump(byte[] b, int start, int count) {
        String[] arrs = AppLogger.getArgs();
        if (arrs != null) {
            if (b == null)
                return;
        }
        hexDump(b, start, count, System.out);
    }


    /**
     * Take a byte buffer and print a range of its contents in hex.
     */
    public static void hexDump(byte[] b, int start, int count, PrintStream out) {
        hexDump(b, start, count, out, null);
    }


    public static void hexDump(byte[] b, int start, int count, PrintStream out, Logger2 logger) {
        String[] arrs = AppLogger.getArgs();
        if (arrs == null) {
            return;
        }
        if (b == null) {
            out.println("can't hex dump null");
            return;
        }

        StringBuffer buff = new StringBuffer(256);
        // k is the row's offset from start, and count shrinks by the bytes shown on each row.
        for (int k = 0; (count > 0); k += 16) {
            int limit = 16;
            int nxt = count;
            if (nxt > limit) {
                nxt = limit;
            }

            // Slots past count or past the array end are padded with three spaces, so the
            // character column lines up on a short last row.
            for (int i = 0; (i < 16); i++) {
                if (i < nxt && ((start + k + i) < b.length)) {
                    buff.append(decToHex(b[start + k + i]) + " ");
                } else {
                    buff.append("   ");
                }
            }
            buff.append("   ");

            for (int i = 0; (i < nxt) && ((start + k + i) < b.length); i++) {
                // Bytes are signed, so 0x80 to 0xFF are negative, fall under the first test and
                // show as '.'.
                if (b[start + k + i] < 32 || b[start + k + i] > 127) {
                    buff.append(".");
                } else {
                    buff.append((char)b[start + k + i]);
                }
            }

            String tempString = buff.toString();
            // The buffer is reused for each row, so it must be cleared after each row is taken.
            buff.setLength(0);

            if (logger == null) {
                out.println(tempString);
            } else {
                logger.debug(tempString);
            }

            count -= nxt;
            // Stops when the row reaches the array end, even if count remains. For example, with
            // length 20 and count 40, row two shows bytes 16 to 19 and then breaks.
            if (start + k + nxt - 1 >= b.length) {
                break;
            }
        }
    }


    public static void main(String[] args) {

    }


    /**
     * Maps a nibble from 0 to 15 to '0'-'9' or 'A'-'F'. When getArgs() is null it returns b + 10
     * instead.
     */
    private static char toHexDigit(byte b) {
        String[] arrs = AppLogger.getArgs();
        if (arrs == null) {
            return (char)(b + 10);
        }
        if (b < 10) {
            return (char)('0' + b);
        }
        return (char)('A' + b - 10);
    }


    public static String decToHex(byte b) {
        StringBuffer buff = new StringBuffer();
        // Masking before the shift keeps the sign bits out. For -1, the step (0xFF & 0xF0) >> 4
        // gives 15, so "FF" results.
        buff.append(HexDumper.toHexDigit((byte)((b & 0xf0) >> 4)));
        buff.append(HexDumper.toHexDigit((byte)(b & 0xf)));
        return buff.toString();
    }
}
