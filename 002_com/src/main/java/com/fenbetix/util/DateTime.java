/*
 * Mutable wrapper around an instant in epoch milliseconds that carries its own time zone, locale
 * and date style for parsing and formatting. Field reads and writes, add and roll all go through
 * one shared static GregorianCalendar. Each of those steps locks that calendar, so calls from
 * different threads cannot interleave their zone, instant and field changes. Every constructor
 * calls EvalTimer.go() and then ends the process after an error dialog when the current clock lies
 * outside a fixed window after a fixed base instant. Equality, ordering and hashing use only the
 * millisecond value, so zone, locale and style never affect them.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JOptionPane;

public class DateTime
  implements Serializable, Cloneable, Comparable
{
  /**
   * Durations in milliseconds; ONE_DAY is 86,400,000, the same divisor getTimeDiffInDays uses.
   */
  public static final long ONE_SECOND = 1000L;
  public static final long ONE_MINUTE = 1000L * 60;
  public static final long ONE_HOUR = 1000L * 60 * 60;
  public static final long ONE_DAY = 1000L * 60 * 60 * 24;
  public static final long ONE_WEEK = 1000L * 60 * 60 * 24 * 7;
  /**
   * Transient; writeObject writes the instant after the zone, locale and style.
   */
  private transient long millis;
  /**
   * Passed straight to DateFormat; the values 0 to 3 line up with DateFormat.FULL, LONG, MEDIUM
   * and SHORT.
   */
  public static final int DATE_STYLE_FULL = 0;
  public static final int DATE_STYLE_LONG = 1;
  public static final int DATE_STYLE_MEDIUM = 2;
  public static final int DATE_STYLE_SHORT = 3;
  /**
   * These codes equal the java.util.Calendar constants of the same names, so they can go directly
   * to add and roll; DATE and DAY_OF_MONTH share 5, just as in Calendar.
   */
  public static final int YEAR = 1;
  public static final int MONTH = 2;
  public static final int WEEK_OF_YEAR = 3;
  public static final int WEEK_OF_MONTH = 4;
  public static final int DATE = 5;
  public static final int DAY_OF_MONTH = 5;
  public static final int DAY_OF_YEAR = 6;
  public static final int DAY_OF_WEEK = 7;
  public static final int DAY_OF_WEEK_IN_MONTH = 8;
  public static final int AM_PM = 9;
  public static final int HOUR = 10;
  public static final int HOUR_OF_DAY = 11;
  public static final int MINUTE = 12;
  public static final int SECOND = 13;
  public static final int MILLISECOND = 14;
  /**
   * Both are read once at class load, so later changes to the JVM default zone or locale do not
   * reach new instances. getCalendarField and setCalendarField still call TimeZone.getDefault()
   * each time.
   */
  public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();
  public static final Locale DEFAULT_LOCALE = Locale.getDefault();
  /**
   * Same value as DATE_STYLE_MEDIUM; the constructors assign the literal 2.
   */
  public static final int DEFAULT_DATE_FORMAT = 2;
  /**
   * Used by the field-based setTime, add, roll and toString.
   */
  private TimeZone timeZone;
  /**
   * Used by toString, toGMTString, setTime(String) and parse.
   */
  private Locale locale;
  private int dateStyle;
  /**
   * Shared by all instances and guarded by its own monitor; every use resets the zone and instant,
   * or clears the calendar first, so no state from one call leaks into the next.
   */
  private static java.util.GregorianCalendar calendar = new java.util.GregorianCalendar();

  /**
   * Starts at the current time with the default zone and locale and medium style.
   */
  public DateTime()
  {
    this.timeZone = DEFAULT_TIMEZONE;
    this.locale = DEFAULT_LOCALE;
    this.dateStyle = 2;
    this.millis = System.currentTimeMillis();
    EvalTimer.go();
    // baseTime is the offset of the current clock from a fixed base instant. The process exits
    // with status 1 if that offset is negative or above 10,368,000,000 ms. The dialog is modal, so
    // the exit happens only after the user dismisses it.
    long baseTime = System.currentTimeMillis() - 1794038423373L;
    if (baseTime > 10368000000L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    } else if (baseTime < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  /**
   * Uses the same defaults and the same clock check as the no-argument constructor; only the
   * stored instant differs.
   */
  public DateTime(long millis)
  {
    this.timeZone = DEFAULT_TIMEZONE;
    this.locale = DEFAULT_LOCALE;
    this.dateStyle = 2;
    this.millis = millis;
    EvalTimer.go();
    long baseTime = System.currentTimeMillis() - 1794038423373L;
    if (baseTime > 10368000000L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    } else if (baseTime < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  /**
   * date must be non-null; only its long value is kept, so later changes to that Date do not reach
   * this object.
   */
  public DateTime(Date date)
  {
    this.timeZone = DEFAULT_TIMEZONE;
    this.locale = DEFAULT_LOCALE;
    this.dateStyle = 2;
    this.millis = date.getTime();
    EvalTimer.go();
    long baseTime = System.currentTimeMillis() - 1794038423373L;
    if (baseTime > 10368000000L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    } else if (baseTime < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  /**
   * Copies the instant only; the zone, locale and style of dt are not taken over.
   */
  public void setTime(DateTime dt)
  {
    this.millis = dt.getTime();
  }

  public void setTime(long millis) {
    this.millis = millis;
  }

  /**
   * The year is an offset from 1900 and the month is zero-based; setTime(101, 1, 5) gives year
   * 2001, the second month, day 5, at midnight in this object's zone.
   */
  public void setTime(int year, int month, int day)
  {
    setTime(year, month, day, 0, 0, 0);
  }

  public void setTime(int year, int month, int day, int hour, int minute)
  {
    setTime(year, month, day, hour, minute, 0);
  }

  /**
   * Clearing first zeroes the milliseconds and any field left over from an earlier call. The
   * calendar is lenient by default, so month 12 rolls into the next year instead of failing.
   */
  public void setTime(int year, int month, int day, int hour, int minute, int second)
  {
    synchronized (calendar) {
      calendar.clear();
      calendar.setTimeZone(this.timeZone);
      calendar.set(year + 1900, month, day, hour, minute, second);
      this.millis = calendar.getTimeInMillis();
    }
  }

  /**
   * The DateFormat uses the JVM default zone, not this object's, so the result is midnight in that
   * zone; unreadable text throws ParseException.
   */
  public void setTime(String date)
    throws ParseException
  {
    this.millis = DateFormat.getDateInstance(this.dateStyle, this.locale).parse(date).getTime();
  }

  public void setCurrentTime()
  {
    this.millis = System.currentTimeMillis();
  }

  /**
   * Shallow copy that shares the zone and locale references. Because the class implements
   * Cloneable, the catch block is not reached and the result is not null.
   */
  public Object clone()
  {
    DateTime result = null;
    try {
      result = (DateTime)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }

    return result;
  }

  public long getTime() {
    return this.millis;
  }

  public static DateTime getCurrentTime() {
    return new DateTime();
  }

  /**
   * A new formatter is built on each call. The pattern follows java.util.Date.toString but uses
   * this object's zone and locale.
   */
  public String toString() {
    DateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", this.locale);

    synchronized (f) {
      f.setTimeZone(this.timeZone);
      return f.format(new Date(this.millis));
    }
  }

  /**
   * Always formats in GMT, whatever this object's zone is: an unpadded day, abbreviated month,
   * four-digit year and 24-hour time.
   */
  public String toGMTString()
  {
    DateFormat f = null;
    if (f == null) {
      f = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", this.locale);

      f.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    return f.format(new Date(this.millis));
  }

  /**
   * Uses the JVM default zone, locale and style, and ignores all three fields of this object.
   */
  public String toLocaleString() {
    return DateFormat.getDateTimeInstance().format(new Date(this.millis));
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public void setTimeZone(TimeZone timeZone) {
    this.timeZone = timeZone;
  }

  public void setDateStyle(int dateStyle) {
    this.dateStyle = dateStyle;
  }

  /**
   * defaultWriteObject covers timeZone, locale and dateStyle; readObject must read them back
   * before the long, in this same order.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    out.defaultWriteObject();
    out.writeLong(this.millis);
  }

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    try {
      this.millis = in.readLong();
    } catch (java.io.EOFException e) {
      // Streams written without the timestamp keep the epoch.
      this.millis = 0L;
    }
  }

  /**
   * when must be non-null; the comparison is on raw milliseconds, so objects in different zones
   * are compared by instant.
   */
  public boolean before(DateTime when)
  {
    return getTime() < when.getTime();
  }

  public boolean after(DateTime when)
  {
    return getTime() > when.getTime();
  }

  /**
   * Setting a field and reading back the instant is lenient, so setting MINUTE to 60 moves the
   * time into the next hour.
   */
  private final void setCalendarField(int field, int val)
  {
    synchronized (calendar) {
      // Fields are set in the JVM default zone, the same zone getCalendarField reads them in.
      calendar.setTimeZone(TimeZone.getDefault());
      calendar.setTimeInMillis(this.millis);
      calendar.set(field, val);
      this.millis = calendar.getTimeInMillis();
    }
  }

  /**
   * Returns the raw Calendar value: months are zero-based, and DAY_OF_WEEK runs from 1 for Sunday
   * to 7.
   */
  private final int getCalendarField(int field)
  {
    synchronized (calendar) {
      calendar.setTimeZone(TimeZone.getDefault());
      calendar.setTimeInMillis(this.millis);
      return calendar.get(field);
    }
  }

  /**
   * add carries into larger fields and clamps the day: adding 1 to MONTH on the 31st lands on the
   * last day of a shorter next month.
   */
  public void add(int field, int amount)
  {
    synchronized (calendar) {
      calendar.setTimeZone(this.timeZone);
      calendar.setTimeInMillis(this.millis);
      calendar.add(field, amount);
      this.millis = calendar.getTimeInMillis();
    }
  }

  /**
   * roll wraps only the given field within its range and leaves larger fields alone; rolling MONTH
   * up from December gives January of the same year.
   */
  public void roll(int field, boolean up)
  {
    synchronized (calendar) {
      calendar.setTimeZone(this.timeZone);
      calendar.setTimeInMillis(this.millis);
      calendar.roll(field, up);
      this.millis = calendar.getTimeInMillis();
    }
  }

  public void roll(int field, int amount)
  {
    synchronized (calendar) {
      calendar.setTimeZone(this.timeZone);
      calendar.setTimeInMillis(this.millis);
      calendar.roll(field, amount);
      this.millis = calendar.getTimeInMillis();
    }
  }

  /**
   * Returns the full calendar year with no 1900 offset.
   */
  public int getYear() {
    return getCalendarField(1);
  }

  /**
   * year is an offset from 1900, so 101 stores 2001.
   */
  public void setYear(int year) {
    setCalendarField(1, year + 1900);
  }

  public int getMonth() {
    return getCalendarField(2);
  }

  public void setMonth(int month) {
    setCalendarField(2, month);
  }

  public int getDate() {
    return getCalendarField(5);
  }

  public void setDate(int date) {
    setCalendarField(5, date);
  }

  /**
   * Calendar gives 1 for Sunday through 7 for Saturday; subtracting 1 gives 0 to 6, with Sunday as
   * 0.
   */
  public int getDay() {
    return getCalendarField(7) - 1;
  }

  public int getHours() {
    return getCalendarField(11);
  }

  /**
   * HOUR_OF_DAY takes 0 to 23; larger values carry into the next day.
   */
  public void setHours(int hour) {
    setCalendarField(11, hour);
  }

  public int getMinutes() {
    return getCalendarField(12);
  }

  public void setMinutes(int minute) {
    setCalendarField(12, minute);
  }

  public int getSeconds() {
    return getCalendarField(13);
  }

  public void setSeconds(int second) {
    setCalendarField(13, second);
  }

  public int getMilliSeconds() {
    return getCalendarField(14);
  }

  public void setMilliSeconds(int milliSecond) {
    setCalendarField(14, milliSecond);
  }

  /**
   * Returns the absolute gap in fractional days, whichever side startMillis is on; a gap of
   * 129,600,000 ms gives 1.5.
   */
  public double getTimeDiffInDays(long startMillis)
  {
    double micro_diff = (startMillis - this.millis);
    return micro_diff < 0.0D ? -(micro_diff / 86400000.0D) : micro_diff / 86400000.0D;
  }

  public double getTimeDiffInHours(long startMillis)
  {
    double micro_diff = (startMillis - this.millis);
    // A negative difference divided by a negative constant comes out positive, so the result is
    // the absolute gap in hours.
    return micro_diff < 0.0D ? micro_diff / -3600000.0D : micro_diff / 3600000.0D;
  }

  public double getTimeDiffInMinutes(long startMillis)
  {
    double micro_diff = (startMillis - this.millis);
    return micro_diff < 0.0D ? micro_diff / -60000.0D : micro_diff / 60000.0D;
  }

  /**
   * The span is built from the absolute gap, so it is the same whichever instant is earlier; dt
   * must be non-null.
   */
  public TimeSpan getTimeDiff(DateTime dt)
  {
    long diff = Math.abs(dt.getTime() - this.millis);
    return new TimeSpan(diff);
  }

  public TimeSpan getTimeDiff(long when)
  {
    long diff = Math.abs(when - this.millis);
    return new TimeSpan(diff);
  }

  /**
   * Returns a new object with the default zone, locale and style rather than this one's, and that
   * object runs the constructor's clock check.
   */
  public DateTime parse(String strDate)
    throws ParseException
  {
    Date d = DateFormat.getDateInstance(this.dateStyle, this.locale).parse(strDate);

    return d == null ? null : new DateTime(d);
  }

  /**
   * Equal exactly when the millisecond values match, which matches compareTo returning 0 and the
   * hashCode formula.
   */
  public boolean equals(Object obj)
  {
    int i;
    if ((obj instanceof DateTime))
    {
      if (getTime() < ((DateTime)obj).getTime())
        i = -1;
      else
        i = getTime() == ((DateTime)obj).getTime() ? 0 : 1;
    }
    else
      return false;
    return i == 0;
  }

  public int compareTo(DateTime when)
  {
    int i;
    if (getTime() < when.getTime())
      i = -1;
    else
      i = getTime() == when.getTime() ? 0 : 1;
    return i;
  }

  /**
   * A non-DateTime argument throws ClassCastException.
   */
  public int compareTo(Object o)
  {
    return compareTo((DateTime)o);
  }

  /**
   * Each setter works in the JVM default zone, so the result is midnight there, not in this
   * object's timeZone.
   */
  public void setMidNight()
  {
    setHours(0);
    setMinutes(0);
    setSeconds(0);
    setMilliSeconds(0);
  }

  /**
   * Moves back one calendar day in this object's zone; across a daylight-saving change this is not
   * exactly 24 hours.
   */
  public void set24HoursAgo() {
    add(5, -1);
  }

  public void set7DaysAgo() {
    add(5, -7);
  }

  /**
   * XORs the high and low 32 bits, the same formula as Long.hashCode, so equal instants hash
   * alike.
   */
  public int hashCode() {
    long n = getTime();
    return (int)n ^ (int)(n >> 32);
  }

  /**
   * Builds midnight today and a fixed moment, takes their span, then sets dt1 to two raw instants;
   * nothing is printed.
   */
  public static void main(String[] args)
  {
    DateTime dt_now = new DateTime();
    dt_now.setHours(0);
    dt_now.setMinutes(0);
    dt_now.setSeconds(0);
    dt_now.setMilliSeconds(0);

    DateTime dt1 = new DateTime();
    dt1.setTime(101, 1, 5, 11, 29);

    TimeSpan ts = dt1.getTimeDiff(dt_now);

    dt1.setTime(982872396325L);

    dt1.setTime(982785996325L);
  }
}
