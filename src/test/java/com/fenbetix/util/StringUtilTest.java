package com.fenbetix.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void walkNumbersAndNamesAsCallersUseThem() {
        // the walk converter reads "INTEGER: up(1)" and "Counter32: 42"
        assertEquals("1", StringUtil.extractNumber("up(1)"));
        assertEquals("42", StringUtil.extractNumber("42"));
        assertEquals("-7", StringUtil.extractNumber("-7 dBm"));
        // the MIB lookup tells a numeric OID head from a name
        assertTrue(StringUtil.isDigit("1"));
        assertFalse(StringUtil.isDigit("iso"));
        assertFalse(StringUtil.isDigit(""));
        // the code generator builds member names
        assertEquals("SysDescr", StringUtil.capitalizeFirstChar("sysDescr"));
        assertEquals("sysDescr", StringUtil.lowerFirstChar("SysDescr"));
        assertEquals("a-b-c", StringUtil.replaceString("a.b.c", ".", "-"));
    }

    @Test
    public void octetStringsSurviveTheRoundTrip() {
        byte[] raw = {0, (byte) 0x80, (byte) 0xff, 'a'};
        assertArrayEquals(raw, StringUtil.toBytes(StringUtil.byteToString(raw)));
        assertEquals("pw", StringUtil.removeTrailingNull(new byte[] {'p', 'w', 0, 0}));
        assertEquals("a\tb", StringUtil.removeNonPrintable("a\u0001\tb"));
    }
}
