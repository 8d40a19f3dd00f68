package com.fenbetix.util;

import java.nio.charset.StandardCharsets;

/**
 * Static string helpers. Bytes and strings convert one to one (ISO-8859-1), so an octet string
 * read from the wire or a file comes back unchanged.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only counts as empty here, unlike isDigit, where only null and the
        // zero-length string fail before the digit check.
        return s == null || s.trim().length() == 0;
    }

    public static String convertNull(String s) {
        return s == null ? "" : s;
    }

    public static String cloneString(String s) {
        return s == null ? null : new String(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True when s is not empty and holds only the digits 0-9. */
    public static boolean isDigit(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also passes digits of other scripts, such as U+0660, not just the
            // ASCII ones.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True when s is a whole number, with an optional leading minus sign. */
    public static boolean isNumeric(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        // Only one minus is dropped: " -12 " is numeric, "-" and "--5" are not, and a plus sign is
        // not accepted.
        return isDigit(s.startsWith("-") ? s.substring(1) : s);
    }

    /** "true" and "yes" (any case) are true; anything else, null included, is false. */
    public static boolean getBool(String s) {
        // Trimmed before comparing, so " Yes " is true.
        return s != null && (s.trim().equalsIgnoreCase("true") || s.trim().equalsIgnoreCase("yes"));
    }

    public static String capitalizeFirstChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static String lowerFirstChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** Replaces every occurrence of from in s with to. */
    public static String replaceString(String s, String from, String to) {
        // An empty from returns s unchanged; String.replace with an empty target would put to
        // between every character.
        if (s == null || from == null || from.length() == 0) {
            return s;
        }
        // A null to removes the matches.
        return s.replace(from, to == null ? "" : to);
    }

    public static String remove(String s, String part) {
        return replaceString(s, part, "");
    }

    public static String remove(String s, char c) {
        // Null stays null here, while byteToString turns null into "".
        return s == null ? null : s.replace(String.valueOf(c), "");
    }

    public static byte[] toBytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static String byteToString(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.ISO_8859_1);
    }

    public static String newString(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.ISO_8859_1);
    }

    /** The string of b without the zero bytes that pad its end. */
    public static String removeTrailingNull(byte[] b) {
        // Only the zero bytes at the end go; {65, 0, 66, 0, 0} gives "A", a zero char, then "B". A
        // null b throws.
        int len = b.length;
        while (len > 0 && b[len - 1] == 0) {
            len--;
        }
        return new String(b, 0, len, StandardCharsets.ISO_8859_1);
    }

    /**
     * Drops the control characters that XML text cannot hold; tab, carriage return and line feed
     * stay.
     */
    public static String removeNonPrintable(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only 0x00-0x1F other than tab, CR and LF are dropped; DEL (0x7F) and everything
            // above are kept.
            if (c >= 0x20 || c == '\t' || c == '\r' || c == '\n') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The number in a walk value: the one in parentheses when there is one ("up(1)" gives "1"),
     * else the leading number ("42 octets" gives "42").
     */
    public static String extractNumber(String s) {
        // The last open parenthesis wins: "a(1) b(2)" gives "2". A null s throws.
        int open = s.lastIndexOf('(');
        int close = s.indexOf(')', open + 1);
        if (open >= 0 && close > open) {
            s = s.substring(open + 1, close).trim();
        }
        // This path does not trim, so " 42" gives ""; a value with no leading number gives "", and
        // "-5 dBm" gives "-5".
        int end = 0;
        if (end < s.length() && s.charAt(end) == '-') {
            end++;
        }
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return s.substring(0, end);
    }
}
