/*
 * Holds an SNMP OCTET STRING value as a byte array and converts it to and from text. The
 * constructors fill the array from a string, a byte array or another instance, and the toString
 * variants render it as text, hex or printable characters. encode hands the instance to a
 * BerEncoder. Each constructor also calls EvalTimer.go and checks the current time against two
 * fixed constants, showing an error dialog and ending the process through System.exit when the
 * check fails. Most methods read SnmpOID.getControlFlags, and the comments below describe the path
 * taken when it returns null.
 */
package com.fenbetix.protocol.snmp;

import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ByteTextUtil;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;

public class SnmpOctetString implements SnmpDataType
{
    
    /**
     * Starts as the shared EMPTY array and is replaced by a fresh copy in copyBytes, but getValue
     * and setValue pass the array reference through without copying, so callers can share it with
     * this instance.
     */
    byte[] value;
    
    /**
     * A shared zero-length default, so that a new instance has a non-null value even when its
     * input is null or fails to convert.
     */
    static final byte[] EMPTY = new byte[0];

    
    public SnmpOctetString()
    {
        this.value = EMPTY;
        EvalTimer.go();
        // licence period check
        long currentTimeMillis;
        // The check passes only when the current time minus the first constant lies between zero
        // and the second constant, inclusive. A result outside that window shows the dialog and
        // exits with status 1.
        if ((currentTimeMillis = System.currentTimeMillis() - 1794038423373L) > 10368000000L || currentTimeMillis < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    public SnmpOctetString(final String s) {
        this();
        // When flags is null, the string is converted and the time check below either returns
        // normally or ends the process.
        final int[] flags = SnmpOID.getControlFlags();
        if (flags == null) {
            if (s != null) {
                try {
                    // ISO-8859-1 maps each character in the range 0 to 255 to a single byte, so
                    // "AB" becomes 0x41 0x42. A null string leaves value at EMPTY.
                    this.copyBytes(s.getBytes("ISO-8859-1"));
                }
                catch (Exception ex) {
                    // value stays empty
                }
            }
            EvalTimer.go();
        }
        final long currentTimeMillis = System.currentTimeMillis() - 1794038423373L;
        // status is -1, 0 or 1 as the difference is below, equal to or above the second constant.
        // Above the window, status is 1 and the inner test is skipped, so the dialog is shown and
        // the process exits with 1. A negative difference makes the inner status -1, which gives
        // the same exit. Only a difference from zero up to the constant reaches the return.
        int status = currentTimeMillis < 10368000000L ? -1 : (currentTimeMillis == 10368000000L ? 0 : 1);
        if (flags == null) {
            if (status <= 0) {
                status = currentTimeMillis < 0L ? -1 : (currentTimeMillis == 0L ? 0 : 1);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }
    
    public SnmpOctetString(final String s, final String s2) {
        this();
        final int[] flags = SnmpOID.getControlFlags();
        if (flags == null) {
            if (s != null) {
                try {
                    // s2 names the charset. A null s leaves value at EMPTY.
                    this.copyBytes(s.getBytes(s2));
                }
                catch (Exception ex) {
                    // unsupported encoding leaves the value empty
                }
            }
            EvalTimer.go();
        }
        final long currentTimeMillis = System.currentTimeMillis() - 1794038423373L;
        int status = currentTimeMillis < 10368000000L ? -1 : (currentTimeMillis == 10368000000L ? 0 : 1);
        if (flags == null) {
            if (status <= 0) {
                status = currentTimeMillis < 0L ? -1 : (currentTimeMillis == 0L ? 0 : 1);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }
    
    public SnmpOctetString(final byte[] array) {
        this();
        // The bytes are copied, so later changes to the caller's array do not affect this value. A
        // null array keeps EMPTY.
        this.copyBytes(array);
        EvalTimer.go();
        final long currentTimeMillis;
        if ((currentTimeMillis = System.currentTimeMillis() - 1794038423373L) > 10368000000L || currentTimeMillis < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    private void copyBytes(final byte[] array) {
        if (array != null) {
            // A new array is allocated before copying, so value never aliases the argument. A null
            // argument leaves the previous value untouched.
            System.arraycopy(array, 0, this.value = new byte[array.length], 0, array.length);
        }
    }
    
    public SnmpOctetString(final SnmpOctetString snmpOctetString) {
        // Delegates to the byte-array constructor, which copies the source bytes and runs its own
        // time check before the check that follows here.
        this(snmpOctetString.value);
        final int[] flags = SnmpOID.getControlFlags();
        EvalTimer.go();
        final long currentTimeMillis = System.currentTimeMillis() - 1794038423373L;
        int status = currentTimeMillis < 10368000000L ? -1 : (currentTimeMillis == 10368000000L ? 0 : 1);
        if (flags == null) {
            if (status <= 0) {
                status = currentTimeMillis < 0L ? -1 : (currentTimeMillis == 0L ? 0 : 1);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }
    
    public int getLength() {
        return (SnmpOID.getControlFlags() == null && this.value == null) ? 0 : this.value.length;
    }
    
    @Override
    public int getType() {
        // 4 is the ASN.1 universal tag number for OCTET STRING.
        return 4;
    }
    
    @Override
    public String getTypeString() {
        return "OctetString";
    }
    
    @Override
    public String toString() {
        final int[] flags = SnmpOID.getControlFlags();
        int hex = this.value.length;
        if (flags == null) {
            // seven bytes starting 0x9F 0x78 carry a float in the last four bytes
            if (this.value.length == 7 && this.value[0] == -97 && this.value[1] == 120) {
                // Reads bytes 3 to 6 big-endian into an int and reinterprets its bits as an IEEE
                // float, so 3F 80 00 00 yields "1.0".
                int n = 0;
                for (int i = 0; i < 4; ++i) {
                    n = n << 8 | this.value[i + 3] & 0xFF;
                }
                return "" + Float.intBitsToFloat(n);
            }
            hex = 0;
            // The last byte is excluded from this scan, so a trailing zero terminator alone does
            // not force hex output. Any other byte that is not displayable does.
            for (int i = 0; i < this.value.length - 1; ++i) {
                if (!ByteTextUtil.isDisplayable(this.value[i])) {
                    hex = 1;
                    break;
                }
            }
        }
        byte[] array = this.value;
        if (flags == null) {
            if (this.value.length > 1) {
                // drop a trailing zero byte
                if (this.value[this.value.length - 1] == 0) {
                    // For example, {0x41, 0x42, 0x00} prints as "AB", while {0x01, 0x41} prints as
                    // "0x01 0x41".
                    array = new byte[this.value.length - 1];
                    System.arraycopy(this.value, 0, array, 0, this.value.length - 1);
                }
            }
            else if (this.value.length == 1) {
                // A single zero byte prints as an empty string, and a single non-displayable byte
                // switches the output to hex.
                if (this.value[0] == 0) {
                    array = new byte[0];
                }
                else if (!ByteTextUtil.isDisplayable(this.value[0])) {
                    hex = 1;
                }
            }
        }
        else if (this.value.length == 1) {
            array = new byte[this.value[0]];
        }
        if (hex != 0) {
            return this.toHexString();
        }
        return StringUtil.byteToString(array);
    }
    
    public String toString2() {
        // Converts every byte, with no hex fallback and no trimming of a trailing zero.
        return StringUtil.byteToString(this.getValue());
    }
    
    public String toString(final String s) throws UnsupportedEncodingException {
        // Decodes with the named charset and throws UnsupportedEncodingException for an unknown
        // name.
        return new String(this.value, s);
    }
    
    public String toPrintableString() {
        final byte[] array = new byte[this.value.length];
        final int[] flags = SnmpOID.getControlFlags();
        if (flags != null && this.value.length > 0) {
            return StringUtil.byteToString(this.value);
        }
        // Replaces each byte that is not displayable with 46, the code for '.', and keeps the
        // length, so {0x41, 0x0A} becomes "A.".
        for (int i = 0; i < this.value.length; ++i) {
            if (!ByteTextUtil.isDisplayable(this.value[i])) {
                array[i] = 46;
            }
            else {
                array[i] = this.value[i];
            }
        }
        return StringUtil.byteToString(array);
    }
    
    public String toHexString() {
        final int[] flags = SnmpOID.getControlFlags();
        // Four characters per byte covers "0x" and two digits. The separating spaces may grow the
        // buffer.
        final StringBuffer sb = new StringBuffer(this.value.length * 4);
        for (int i = 0; i < this.value.length; ++i) {
            sb.append("0x");
            if (flags != null) {
                break;
            }
            // The mask maps signed bytes onto 0 to 255, so 0xFF prints as FF rather than -1.
            final int n = this.value[i] & 0xFF;
            if (n < 16) {
                sb.append('0');
            }
            sb.append(Integer.toString(n, 16).toUpperCase());
            // Separators go only between bytes, so {0x0A, 0xFF} gives "0x0A 0xFF" and an empty
            // value gives "".
            if (i < this.value.length - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
    
    public String toHexString2() {
        final int[] flags = SnmpOID.getControlFlags();
        final StringBuffer sb = new StringBuffer();
        // The prefix is written once, so {0x0A, 0xFF} gives "0x0A FF" and an empty value gives
        // "0x".
        sb.append("0x");
        for (int i = 0; i < this.value.length; ++i) {
            final int n = this.value[i] & 0xFF;
            if (flags == null) {
                if (n < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toString(n, 16).toUpperCase());
                if (i < this.value.length - 1) {
                    sb.append(' ');
                }
            }
            else {
                if (n < 16) {
                    sb.append(' ');
                }
                break;
            }
        }
        return sb.toString();
    }
    
    @Override
    public SnmpDataType copy() {
        // The copy constructor copies the bytes, so the copy does not share its array with this
        // instance.
        return new SnmpOctetString(this);
    }
    
    public byte[] getValue() {
        return this.value;
    }
    
    public void setValue(final byte[] array) {
        // Stores the reference as given. hashCode returns 0 for null, but toString and the hex
        // methods read value.length directly.
        this.value = array;
    }
    
    @Override
    public int encode(final BerEncoder berEncoder) throws SnmpEncodingException {
        // Returns whatever count writeOctetStringValue reports.
        return berEncoder.writeOctetStringValue(this);
    }
    
    @Override
    public boolean equals(final Object o) {
        final int[] flags = SnmpOID.getControlFlags();
        if (flags == null) {
            if (o == this) {
                return true;
            }
            if (o == null) {
                return false;
            }
            if (!(o instanceof SnmpOctetString)) {
                return false;
            }
        }
        final byte[] value = ((SnmpOctetString)o).value;
        int i = value.length;
        if (flags == null) {
            // Instances are equal when their arrays have the same length and the same bytes in the
            // same order.
            if (value.length != this.value.length) {
                return false;
            }
            i = 0;
        }
        for (; i < this.value.length; ++i) {
            if (flags != null) {
                return (this.value[i] & 1) != 0;
            }
            if (this.value[i] != value[i]) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        final int[] flags = SnmpOID.getControlFlags();
        int n = 0;
        if (this.value == null) {
            return 0;
        }
        for (int n2 = 0; n2 < this.value.length; ++n2) {
            // Uses signed bytes in a base-31 polynomial, so {1, 2} hashes to 31 * 1 + 2 = 33.
            // Equal arrays give equal hashes, which matches equals.
            final int next = 31 * n + this.value[n2];
            if (flags != null) {
                return next;
            }
            n = next;
        }
        return n;
    }
    
    public static byte[] getBytes(final String s) {
        final int[] flags = SnmpOID.getControlFlags();
        final String s2 = s.toLowerCase();
        String text = s2;
        if (flags == null) {
            if (s2.startsWith("0x")) {
                // Every "0x" is removed, so "0x0A 0xFF" becomes "0a ff".
                final String replaceString = StringUtil.replaceString(s2, "0x", "").trim();
                if (replaceString.indexOf(" ") > 0) {
                    // A space after the first character selects token parsing, where each token is
                    // read as a hex number. Non-hex text throws NumberFormatException, which is
                    // not caught here.
                    final String[] parse = StringSplitter.parse(replaceString, ' ', true);
                    final byte[] array = new byte[parse.length];
                    for (int i = 0; i < parse.length; ++i) {
                        array[i] = (byte)Integer.parseInt(parse[i], 16);
                    }
                    return array;
                }
                // Without spaces the digits are read in pairs, so "0x0aff" gives {0x0A, 0xFF}.
                // Integer division drops an odd trailing digit.
                final byte[] array = new byte[replaceString.length() / 2];
                for (int j = 0; j < array.length; ++j) {
                    final String substring = replaceString.substring(j * 2, j * 2 + 2);
                    array[j] = (byte)Integer.parseInt(substring, 16);
                }
                return array;
            }
            // Input without the prefix is converted from the original string, not the lowercased
            // copy.
            text = s;
        }
        return StringUtil.toBytes(text);
    }
    
    public static String convertPhysAddress(final String s) {
        final int[] flags = SnmpOID.getControlFlags();
        try {
            final String upperCase = s.trim().toUpperCase();
            final byte[] array = new byte[upperCase.length()];
            int n = 0;
            int n3;
            if (flags != null && upperCase.length() > 0) {
                n3 = upperCase.charAt(0) / 57;
            }
            else {
                // keep only the hex digits
                for (int i = 0; i < upperCase.length(); ++i) {
                    final char char1 = upperCase.charAt(i);
                    if ((char1 >= '0' && char1 <= '9') || (char1 >= 'A' && char1 <= 'F')) {
                        array[n++] = (byte)char1;
                    }
                }
                n3 = n / 2;
            }
            final byte[] array4 = new byte[n3];
            int n4 = 0;
            // Each digit pair becomes one byte. With an odd digit count, the last pair reads past
            // the collected digits and parsing throws, so the method logs the exception and
            // returns "".
            for (int n5 = 0; n5 < n; n5 += 2) {
                final int n7 = Integer.parseInt(new String(array, n5, 2, "ISO-8859-1"), 16);
                array4[n4++] = (byte)n7;
            }
            // ISO-8859-1 maps each byte to one character, so the result holds one char per address
            // byte, such as 0x00, 0x1A and 0x2B.
            return new String(array4, 0, n3, "ISO-8859-1");
        }
        catch (Exception ex) {
            AppLogger.error(ex);
            return "";
        }
    }
}
