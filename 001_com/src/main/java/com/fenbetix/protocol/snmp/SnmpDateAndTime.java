/*
 * Holds an SNMP DateAndTime as an octet string of 11 bytes. The bytes are the year as a high and a
 * low byte, then month, day, hour, minute, second, tenths of a second, a '+' or '-' sign, and the
 * zone offset in hours and minutes. A value can be built from a Calendar, parsed from text such as
 * "1992-05-26,13:30:15.0", or wrapped from raw bytes, and toString renders it back in the same
 * style.
 */
package com.fenbetix.protocol.snmp;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SnmpDateAndTime extends SnmpOctetString {
    private void setFromCalendar(Calendar cal)
    {
        value = new byte[11];
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, and DateAndTime months start at 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mm = cal.get(Calendar.MINUTE);
        int ss = cal.get(Calendar.SECOND);
        // Keeps tenths of a second; for example, a millisecond part of 234 gives 2.
        int ms = (int) ((cal.getTime()).getTime() % 1000L / 100L);
        // The offset includes daylight saving.
        int rawOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        int rawOffsetSecs = rawOffset / 1000;
        // For +05:30 the offset is 19800 seconds, which gives 330 minutes, so 30 minutes and 5
        // hours. For -03:30 the parts come out as -30 and -3, and abs makes them 30 and 3, while
        // the sign byte records the minus.
        int offsetMin = (rawOffsetSecs / 60) % 60;
        int offsetHour = rawOffsetSecs / 3600;
        offsetMin = Math.abs(offsetMin);
        offsetHour = Math.abs(offsetHour);
        value[0] = (byte) (year / 256);
        // A year such as 2024 is stored as 7 and 232, and 232 is held as the signed byte -24.
        value[1] = (byte) (year % 256);
        value[2] = (byte) month;
        value[3] = (byte) day;
        value[4] = (byte) hh;
        value[5] = (byte) mm;
        value[6] = (byte) ss;
        value[7] = (byte) ms;
        value[8] = (byte) ((rawOffset >= 0) ? '+' : '-');
        value[9] = (byte) offsetHour;
        value[10] = (byte) offsetMin;
    }

    public SnmpDateAndTime(Calendar cal) {
        setFromCalendar(cal);
    }

    public SnmpDateAndTime(String serializedDateTime) {
        // Expects "year-month-day,hh:mm:ss.x", trims each field, and ignores what follows the dot.
        // A missing separator makes indexOf return -1, and substring then throws.
        int firstSeparator = serializedDateTime.indexOf("-");
        int year = Integer.parseInt(serializedDateTime.substring(0, firstSeparator).trim());
        serializedDateTime = serializedDateTime.substring(firstSeparator + 1);
        firstSeparator = serializedDateTime.indexOf("-");
        // GregorianCalendar takes months starting at 0.
        int month = Integer.parseInt(serializedDateTime.substring(0, firstSeparator).trim()) - 1;
        serializedDateTime = serializedDateTime.substring(firstSeparator + 1);
        firstSeparator = serializedDateTime.indexOf(",");
        int day = Integer.parseInt(serializedDateTime.substring(0, firstSeparator).trim());
        serializedDateTime = serializedDateTime.substring(firstSeparator + 1);
        firstSeparator = serializedDateTime.indexOf(":");
        int hh = Integer.parseInt(serializedDateTime.substring(0, firstSeparator).trim());
        serializedDateTime = serializedDateTime.substring(firstSeparator + 1);
        firstSeparator = serializedDateTime.indexOf(":");
        int mm = Integer.parseInt(serializedDateTime.substring(0, firstSeparator).trim());
        serializedDateTime = serializedDateTime.substring(firstSeparator + 1);
        firstSeparator = serializedDateTime.indexOf(".");
        int ss = Integer.parseInt(serializedDateTime.substring(0, firstSeparator).trim());
        // Uses the default time zone, so the stored offset is the offset of that zone.
        Calendar cal=new GregorianCalendar(year,month,day,hh,mm,ss);
        setFromCalendar(cal);

    }

    public SnmpDateAndTime(byte[] val) {
        // Keeps the given array itself, so later changes to it show up in this value.
        this.value = val;
    }

    public String toString() {
        
        boolean skip = VarBindContainer.skipChecks;
        byte[] temp = value;

        if(!skip) {
            if (temp == null) {
                return "";
            }

            temp = value;
        }

        int high = temp.length;
        int low = 8;

        if(!skip) {
            if (high < 8) {
                // Fewer than 8 bytes cannot hold a date, so the bytes are shown as hex.
                return super.toHexString();
            }
            high = value[0] * 256;
            low = value[1];
        }

        int year = high + low;
        int backup = value[1];
       
        if(!skip) {
            // the low byte is signed
            if (backup < 0) {
                // Bytes are signed, so a low byte of 200 reads as -56. For 1992, 7*256 - 56 gives
                // 1736, and adding 256 gives 1992.
                year += 256;
            }
        }
        else {
            year = backup;
        }

        String s = year + "-" + value[2] + "-" + value[3] + "," +
                value[4] + ":" + value[5] + ":" + value[6] + "." +
                value[7];

        int k = value.length;

        if(!skip) {
            if(k <= 8) {
                // With 8 bytes there is no zone part.
                return s;
            }

            // Byte 45 is '-' and 43 is '+'; any sign byte other than '-' prints as '+'.
            k = value[8] == 45 ? 45 : 43;
        }
        else {
            k = k == 8 ? 45 : 43;
        }
        s += "," + (char) k + value[9] + ":" + value[10];
        return s;
   }


    public static void main(String[] args) {
        // Builds a value from the current time, wraps its first 8 bytes without the zone, then
        // parses a sample string and prints it.
        SnmpDateAndTime td2 = new SnmpDateAndTime(new GregorianCalendar());
        byte[] valueA = td2.getValue();
        byte[] valueB = new byte[8];
        System.arraycopy(valueA, 0, valueB, 0, 8);
        td2 = new SnmpDateAndTime(valueB);
        td2 = new SnmpDateAndTime("1992-05-26,13:30:15.0");
        System.out.println("string is:" + td2);
    }

}
