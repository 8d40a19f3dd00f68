/*
 * Holds an SNMP DateAndTime value as an octet string: a two-byte year, then month, day, hour,
 * minute, second and decisecond, then an optional sign, hour and minute offset from UTC. A value
 * can come from raw bytes, from a "year-month-day,hour:minute:second" string, or from a Calendar.
 * The string and Calendar paths both end in fromCalendar, which fills all 11 bytes, and toString
 * turns the bytes back into the same text form. After setting the value, each constructor runs a
 * check that shows an error dialog and exits the JVM when the current time lies outside a fixed
 * window.
 */
package com.fenbetix.protocol.snmp;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class SnmpDateAndTime extends SnmpOctetString
{
    /**
     * wraps raw DateAndTime bytes, 8 bytes without timezone or 11 bytes with timezone.
     */
    public SnmpDateAndTime(byte[] data)
    {
        super();
        // The array is stored as given, so its length decides which fields toString prints, and
        // later changes to it show through.
        value = data;
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        // The process exits when the time elapsed since the fixed timestamp is negative or above
        // the fixed limit.
        if(diff  > 10368000000l  || diff < 0 )
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
    
    /**
     * convert string value to SnmpDateAndTime object,
     * using local system timezone.
     * value is of the form:
     * year-month-date,hour:miniute:second.decisecond
     * e.g. 1992-05-26,13:30:15.0
     * Note: a year below 38 is taken as 20xx
     */
    public SnmpDateAndTime(String value)
    {
        // Each field is cut off at its separator. A missing separator makes indexOf return -1 and
        // substring throw StringIndexOutOfBoundsException, and a non-numeric field throws
        // NumberFormatException.
        int index = value.indexOf("-");
        String yearStr = value.substring(0, index).trim();
        int year = Integer.parseInt(yearStr);
        // Example: "11-05-26,13:30:15.0" gives year 11, which becomes 2011.
        if (year < 38)
        {
            year += 2000;
        }
        value = value.substring(index + 1);
        index = value.indexOf("-");
        String monthStr = value.substring(0, index).trim();
        int month = Integer.parseInt(monthStr);
        month--; //month starts with 0 in Calendar
        value = value.substring(index + 1);

        index = value.indexOf(",");
        String dateStr = value.substring(0, index).trim();
        int date = Integer.parseInt(dateStr);
        value = value.substring(index + 1);

        index = value.indexOf(":");
        String hourStr = value.substring(0, index).trim();
        int hour = Integer.parseInt(hourStr);
        value = value.substring(index + 1);

        index = value.indexOf(":");
        String minuteStr = value.substring(0, index).trim();
        int minute = Integer.parseInt(minuteStr);

        int second = 0;
        // Seconds are optional and stay 0 when nothing follows the second colon. Otherwise they
        // run to the '.' or to the end, and the decisecond digits are dropped, so fromCalendar
        // writes decisecond 0.
        if (index + 1 < value.length())
        {
            value = value.substring(index + 1);
            index = value.indexOf(".");
            if (index < 0)
            {
                index = value.length();
            }
            String secondStr = value.substring(0, index).trim();
            second = Integer.parseInt(secondStr);
        }

        // year, month, date, hour, miniute, second
        Calendar c = new GregorianCalendar(year, month, date, hour, minute, second);
        fromCalendar(c);
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SnmpDateAndTime(Calendar c)
    {
        super();
        fromCalendar(c);
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
    
    private void fromCalendar(Calendar c)
    {
        // The array is always 11 bytes long, so values built from a string or a Calendar carry the
        // UTC offset.
        value = new byte[11];
        
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Epoch milliseconds modulo 1000 give the millisecond within the second, and dividing by
        // 100 keeps the tenths: 234 ms gives 2.
        int decisecond = (int)(c.getTime().getTime() % 1000 / 100);

        // The offset includes any daylight saving time in effect at the calendar's date. Example:
        // +5:30 is 19800 seconds, which gives 5 hours and 330 % 60 = 30 minutes; -5:00 gives sign
        // '-', hours 5 and minutes 0.
        int timeInMilliSeconds = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        // The offset is kept before the division and abs calls so the sign byte can still tell
        // east from west of UTC. A zero offset is written as '+'.
        int sign = timeInMilliSeconds;
        timeInMilliSeconds /= 1000; // seconds
        // Java division truncates toward zero, so -19800 seconds gives -330 minutes and a
        // remainder of -30, which is made positive here.
        int GMTminute = timeInMilliSeconds / 60 % 60;
        GMTminute = Math.abs(GMTminute);
        int GMThour = timeInMilliSeconds / 3600;
        GMThour = Math.abs(GMThour);

        // The year is stored big-endian: 1992 gives 7 and 200, and the second byte reads back as
        // -56.
        value[0] = (byte)(year / 256);
        value[1] = (byte)(year % 256);
        value[2] = (byte)month;
        value[3] = (byte)date;
        value[4] = (byte)hour;
        value[5] = (byte)minute;
        value[6] = (byte)second;
        value[7] = (byte)decisecond;
        value[8] = (byte)((sign < 0) ? '-' : '+');
        value[9] = (byte)GMThour;
        value[10] = (byte)GMTminute;
    }

    /**
     * timezone info is appended when present.
     */
    public String toString()
    {
        if (value == null)
        {
            return "";
        }
        // Shorter data cannot hold the eight date fields, so it is shown as hex instead.
        if (value.length < 8)
        {
            return super.toHexString();
        }
        // Undoes the signed-byte read: bytes 7 and -56 give 1792 - 56 = 1736, and adding 256 gives
        // 1992.
        int year = value[0] * 256 + value[1];
        if (value[1] < 0)
        {
            year += 256;
        }
        String str = Integer.toString(year) + "-" + (int)value[2] + "-" + (int)value[3] + ","
                + (int)value[4] + ":" + (int)value[5] + ":" + (int)value[6] + "." + (int)value[7];
        if (value.length > 8)
        {
            // Any byte other than '-' is printed as '+', and the offset hour is appended as a
            // decimal number.
            int sign = ((value[8] == '-') ? '-' : '+');
            str += "," + (char)sign;
            if (value.length > 9)
            {
                str += value[9];
            }
            if (value.length > 10)
            {
                str += ":" + (int)value[10];
            }
        }
        return str;
    }

    public static void main(String[] args)
    {
        // Builds an 11-byte value from the current time and copies its first 8 bytes to make a
        // value with no offset. It then prints two parsed strings, the second showing the
        // two-digit year rule.
        Calendar calendar = new GregorianCalendar();
        SnmpDateAndTime dat = new SnmpDateAndTime(calendar);
        byte[] value1 = dat.getValue();
        byte[] value2 = new byte[8];
        System.arraycopy(value1, 0, value2, 0, 8);
        SnmpDateAndTime dat2 = new SnmpDateAndTime(value2);
        
        String datStr = "1992-05-26,13:30:15.0";
        SnmpDateAndTime dat3 = new SnmpDateAndTime(datStr);
        System.out.println("string is:" + dat3);
        datStr = "11-05-26,13:30:15.0";
        dat3 = new SnmpDateAndTime(datStr);
        System.out.println("string is:" + dat3);
    }
}
