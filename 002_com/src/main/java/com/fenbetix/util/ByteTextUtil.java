package com.fenbetix.util;

/**
 * Utility class for operating text based byte array data.
 */
public class ByteTextUtil
{
    /**
     * Decides if one byte array starts with a string.
     *
     * @param bsource original byte array
     * @param from    start from offset of original byte array
     * @param length  length of interest data
     * @param target  the string to be checked
     * @return true if the bytes starting at from begin with target, false otherwise
     */
    public static boolean startsWith(byte[] bsource, int from, int length, String target)
    {
        // Each char is truncated to its low 8 bits before comparing, so target should hold
        // single-byte characters. Matching starts at from.
        int targetLength = target.length();
        if (length < targetLength) return false;
        for (int i = from; i < from + targetLength; i++)
        {
            byte b = (byte) target.charAt(i - from);
            if (b != bsource[i])
                return false;
        }
        return true;
    }

    /**
     * Returns the index of the first occurrence of the specified sub string
     * within the first length bytes of the byte array.
     *
     * @param bsource   original byte array
     * @param from      start offset (not used)
     * @param length    length of interest data
     * @param subTarget the string to search for
     * @return the index within the byte array of the first occurrence of the specified substring;
     *         -1 if there is not one.
     */

    public static int indexOf(byte[] bsource, int from, int length, String subTarget)
    {
        // The bytes are decoded with the platform default charset, always starting at index 0. The
        // result is a char index, which equals the byte offset only when each byte decodes to one
        // char.
        return new String(bsource, 0, length).indexOf(subTarget);
    }

    /**
     * Decides if one byte is printable byte.
     *
     * @param b the byte
     * @return true if the b is printable byte; false otherwise
     */
    public static boolean isDisplayable(byte b)
    {
        char c = (char) (b & 0xFF);
        int type = Character.getType(c);
        // The range covers every punctuation and symbol type from DASH_PUNCTUATION through
        // MODIFIER_SYMBOL. Tab (9), carriage return (13) and line feed are the only control bytes
        // accepted.
        if ((type >= Character.DASH_PUNCTUATION && type <= Character.MODIFIER_SYMBOL) || b == 9 || b == 13 || b == '\n'
                || (c >= 160 && c <= 255))
            return true;
        // Letters, digits, marks, separators, format and surrogate types are accepted. CONTROL,
        // PRIVATE_USE, UNASSIGNED and OTHER_SYMBOL fall through to false.
        switch (type)
        {
            case Character.UPPERCASE_LETTER:    //1
            case Character.LOWERCASE_LETTER:    //2
            case Character.TITLECASE_LETTER:    //3
            case Character.MODIFIER_LETTER: //4
            case Character.NON_SPACING_MARK://6
            case Character.ENCLOSING_MARK://7
            case Character.COMBINING_SPACING_MARK: //8
            case Character.DECIMAL_DIGIT_NUMBER: //9
            case Character.LETTER_NUMBER: //10
            case Character.SPACE_SEPARATOR: //12
            case Character.LINE_SEPARATOR: //13
            case Character.PARAGRAPH_SEPARATOR:  //14
            case Character.FORMAT: //16
            case Character.SURROGATE: //19
            case Character.END_PUNCTUATION: //22
            case Character.CONNECTOR_PUNCTUATION: //23
            case Character.CURRENCY_SYMBOL: //26
            case Character.MODIFIER_SYMBOL: //27
                return true;
        }
        return false;
    }

    /**
     * Checks one byte array and updates non-printable byte to space.
     *
     * @param bdata     original byte array
     * @param modifyOld if it is true, we are not creating a new byte array
     * @return return the modified byte array
     */
    public static byte[] updateNonDisplayable(byte[] bdata, boolean modifyOld)
    {
        byte[] b = bdata;
        // When modifyOld is false, the input is left unchanged and a copy of the same length is
        // returned.
        if (!modifyOld)
        {
            b = new byte[bdata.length];
            System.arraycopy(bdata, 0, b, 0, bdata.length);
        }
        for (int i = 0; i < b.length; i++)
        {
            // Each rejected byte becomes an ASCII space, so the length never changes.
            if (!isDisplayable(b[i])) b[i] = ' ';
        }
        return b;
    }

    public static void main(String[] args)
    {
        // This prints every character of the sample that is rejected, then lists the
        // classification of each byte value.
        String a = "1abc123`~!@#$%^&*()_+|?\":;'<>/\\=-\t \r\n"; //0x09 9, 0x0D 13, 0x0A 10
        byte[] data = a.getBytes();
        for (int i = 0; i < data.length; i++)
        {
            if (!ByteTextUtil.isDisplayable(data[i]))
                System.out.println("Wrong:" + (char) data[i]);
        }

        for (int i = 0; i < 255; i++)
        {
            System.out.println("********** i=" + i + "; isDisplayable:" + isDisplayable((byte) i));
        }
    }
}
