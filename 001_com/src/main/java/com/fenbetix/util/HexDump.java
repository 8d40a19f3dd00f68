/*
 * Prints a byte buffer as hex dump lines, either to a PrintStream or, when a LogAdapter is given,
 * to its debug level. The overloads fill in System.out, start 0 or a null logger and funnel into
 * the five-argument hexDump, which does the formatting. The String form uses the platform default
 * charset, and the stream form first trims trailing zero bytes. decToHex and toHexDigit turn each
 * byte into two uppercase hex digits.
 */
package com.fenbetix.util;

import java.io.PrintStream;

public class HexDump {

	private HexDump() {
	}

	public static void hexDump(String str) {
		if (str != null) {
			hexDump(str.getBytes());
		}
	}

        public static void hexDump(byte[] buf, PrintStream out) {
            hexDump(buf, out, null);
        }

        // Trailing zero bytes are left out of the dump.
        public static void hexDump(byte[] buf, PrintStream out, com.fenbetix.util.LogAdapter logger) {
            if (buf != null) {
                // Scans back to the last non-zero byte; end++ turns its index into an exclusive
                // length, so an all-zero buffer gives length 0 and prints nothing.
                int end = buf.length-1;
                for (; end >= 0; end--) {
                    if (buf[end] != 0x00)
                        break;
                }
                end++;
                hexDump(buf, 0, end, out, logger);
            }
        }

	public static void hexDump(byte[] buf) {
		hexDump(buf, System.out);
	}

	/**
	 * end here is a byte count starting at index 0.
	 */
	public static void hexDump(byte[] buf, int end) {
		if (buf != null) {
			hexDump(buf, 0, end);
		}
	}

	public static void hexDump(byte[] buf, int start, int end) {
		if (buf != null) {
			hexDump(buf, start, end, System.out);
		}
	}

        public static void hexDump(byte[] buf, int start, int end, PrintStream out) {
            hexDump(buf, start, end, out, null);
        }

    // Each line holds 16 hex bytes, a separator, then the printable characters.
    public static void hexDump(byte[] buf, int start, int end, PrintStream out, com.fenbetix.util.LogAdapter logger) {
		if (buf != null) {
                int curPos = 0;
				// offsetCount is the number of bytes still to print, so end acts as a length
				// counted from start rather than as an end index.
				int offsetCount = end;
				char c;

				StringBuffer line = new StringBuffer(256);

				for( ; offsetCount > 0 ; ) {
						// nSpaces is how many real bytes this line shows, at most 16; the
						// remaining columns get three spaces each, so the character column stays
						// aligned.
						int nSpaces  = (offsetCount > 16) ? 16 : offsetCount;
						for (int count = 0; count < 16; count++) {
								if (count < nSpaces)
										if ((start+curPos+count) >= buf.length)
												line.append("   ");
										else
                                                line.append(decToHex(buf[start + curPos + count]) + " ");
								else
										line.append("   ");
						}
						line.append("   ");
						// Unlike the hex column, positions past the buffer are omitted here rather
						// than padded.
						for (int count = 0; count < nSpaces; count++) {
								if (start+curPos+count < buf.length) {
										c = (char)buf[start + curPos + count];
										// Bytes 32 to 127 print as themselves; the cast
										// sign-extends, so bytes 0x80-0xFF become chars above 127
										// and print as '.', like control bytes.
										if (c >= ' ' && c <= 127)
												line.append((char)buf[start + curPos + count]);
										else
												line.append(".");
								}
						}
                                                String s = line.toString();
                                                line.setLength(0);
                                                if (logger == null) {
                                                    out.println(s);
                                                }else {
                                                    logger.debug(s);
                                                }
                                                

						offsetCount -= nSpaces;
						curPos += 16;
						// Stops once the next line would begin past the buffer, even if
						// offsetCount is still positive: a 20-byte buffer with start 0 and end 100
						// prints bytes 0-15, then 16-19, and curPos 32 ends the loop.
						if ((start+curPos-1) >= buf.length) {
								break;
						}
				}
		}
		else {
				// A null buffer writes this notice to out even when a logger was passed.
				out.println("can't hex dump null");
		}
    }

	public static void main(String[] args) {
	}

	public static String decToHex(byte val) {
		StringBuffer result = new StringBuffer();
		// The high nibble is masked before the shift, so a negative byte such as 0xAB still yields
		// 0xA and the result is "AB".
		byte b = (byte)((val & 0xF0) >> 4);
		result.append(toHexDigit(b));
		b = (byte)(val & 0xF);
		result.append(toHexDigit(b));
		return result.toString();
	}

	private static char toHexDigit(byte val) {
		// Values 10-15 map to 'A'-'F', giving uppercase digits.
		if (val < 10)
			return (char) (val + '0');
		else
			return (char) (val - 10 + 'A');
	}
}
