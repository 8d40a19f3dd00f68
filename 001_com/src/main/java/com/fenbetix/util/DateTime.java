package com.fenbetix.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Wraps a millisecond timestamp; calendar fields are read and written through one shared static
 * calendar.
 */
public class DateTime implements Serializable, Cloneable, Comparable {
    public static final long ONE_SECOND = ((long) 1000);
    public static final long ONE_MINUTE = ((long) (60 * ONE_SECOND));
    public static final long ONE_HOUR = ((long) (60 * ONE_MINUTE));
    public static final long ONE_DAY = ((long) (24 * ONE_HOUR));
    public static final long ONE_WEEK = ((long) (7 * ONE_DAY));

    public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();
    public static final Locale DEFAULT_LOCALE = Locale.getDefault();
    public static final int DEFAULT_DATE_FORMAT = java.text.DateFormat.MEDIUM;

    public static final int DATE_STYLE_FULL = java.text.DateFormat.FULL;
    public static final int DATE_STYLE_LONG = java.text.DateFormat.LONG;
    public static final int DATE_STYLE_MEDIUM = java.text.DateFormat.MEDIUM;
    public static final int DATE_STYLE_SHORT = java.text.DateFormat.SHORT;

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
     * milliseconds between 1970 and this.
     */
    private transient long timeMillis;

    /**
     * Shared by every instance; each use locks on it because Calendar is not thread safe.
     */
    private static DateTimeCalendar calendar = new DateTimeCalendar();
    private TimeZone timeZone = DEFAULT_TIMEZONE;
    private Locale locale = DEFAULT_LOCALE;
    private int dateStyle = DEFAULT_DATE_FORMAT;

    /**
     * Creates a DateTime object and initializes it so that it
     * represents the time at which it was allocated, measured
     * to the nearest millisecond.
     *
     * @see     java.lang.System#currentTimeMillis()
     */
    public DateTime() {
        timeMillis = System.currentTimeMillis();
    }

    /**
     * Creates a <code>DateTime</code> object and initializes it to
     * represent the specified number of milliseconds since the
     * standard base time known as "the epoch", namely January 1,
     * 1970, 00:00:00 GMT.
     *
     * @param   millis   the number of milliseconds
     * @see     java.lang.System#currentTimeMillis()
     */
    public DateTime(long millis) {
        timeMillis = millis;
    }
    /**
     * Creates a DateTime object and initializes it.
     *
     * @param date  a java.util.Date object to be converted.
     */
    public DateTime(java.util.Date date) {
        timeMillis = date.getTime();
    }
    /**
     * This is a method to setTime by another datetime.
     * @param  dateTime a DateTime object.
     */
    public void setTime(DateTime dateTime) {
        timeMillis = dateTime.getTime();
    }

    /**
     * This is a method to setTime by a long type timestamp.
     * @param  longTime a long type timestamp.
     */
    public void setTime(long longTime) {
        timeMillis = longTime;
    }

    /**
     * This is a method to setTime by year, month and day.
     * @param  y The year minus 1900.
     * @param m The month between 0-11.
     * @param d The day of month between 1-31.
     */
    public void setTime(int y, int m, int d) {
        setTime(y, m, d, 0, 0, 0);
    }

    /**
     * This is a method to setTime by year, month, day, hour and minute.
     * @param  y The year minus 1900.
     * @param m The month between 0-11.
     * @param d The day of month between 1-31.
     * @param h The hour between 0-23.
     * @param mm the minute between 0-59.
     */
    public void setTime(int y, int m, int d, int h, int mm) {
        setTime(y, m, d, h, mm, 0);
    }

    /**
     * This is a method to setTime by year, month, day, hour, minute and second.
     * @param  y The year minus 1900.
     * @param m The month between 0-11.
     * @param d The day of month between 1-31.
     * @param h The hour between 0-23.
     * @param mm the minute between 0-59.
     * @param ss the second between 0-60.
     */
    public void setTime(int y, int m, int d, int h, int mm, int ss) {
        synchronized (calendar) {
            // Clearing first keeps the milliseconds and other fields from earlier use out of the
            // result. Example: y=101, m=1, d=5 sets 5 February 2001 at midnight in this object's
            // zone.
            calendar.clear();
            calendar.setTimeZone(timeZone);
            calendar.set(y+ 1900, m, d, h, mm, ss);
            timeMillis = calendar.getTimeInMillis();
        }
    }

    /**
     * Convert a string to a DateTime objetc.
     * @param  date a String object.
     * @exception ParseException.
     */
    public void setTime(String date) throws java.text.ParseException {
        // Parses with this object's date style and locale, so only a date part is read and the
        // time becomes midnight.
        timeMillis = java.text.DateFormat.getDateInstance(
                        dateStyle, locale).parse(date).getTime();
    }

    /**
     * Set the object by current time.
     */
    public void setCurrentTime() {
        timeMillis = System.currentTimeMillis();
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        out.writeLong(timeMillis);
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            timeMillis = in.readLong();
        } catch (java.io.EOFException e) {
            // Streams written without the timestamp keep the epoch.
            timeMillis = 0L;
        }
    }

    /**
     * @return DateTime object.
     */
    public Object clone() {
        DateTime o = null;
        try {
            // The superclass clone always succeeds here because the class implements Cloneable;
            // the copy shares the zone and locale objects.
            o = (DateTime)super.clone();
        }
        catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * This is a method to getTime.
     *
     * @return  the number of milliseconds since January 1, 1970, 00:00:00 GMT
     *          represented by this <code>DateTime</code> object.
     */
    public long getTime() {
        return timeMillis;
    }

    /**
     * Get the current time.
     * @return DateTime.
     */
    public static DateTime getCurrentTime() {
        return new DateTime();
    }

    /**
     * This is a method to convert this DateTime to a String
     * by the default Locale.
     *
     * @return  a string representation of this date.
     */
    public String toString() {
        // A new formatter is built on each call, so the lock on it guards nothing shared.
        DateFormat dateFormat = new SimpleDateFormat(
            "EEE MMM dd HH:mm:ss zzz yyyy", locale);
        synchronized (dateFormat) {
            dateFormat.setTimeZone(timeZone);
            return dateFormat.format(new Date(timeMillis));
        }
    }

    /**
     * Converts the date to a string using the letter
     * "GMT" as the time zone abbreviation, and java's
     * default locale conventions for interpreting dates.
     * <p>
     * The format of the string returned is: d MMM yyyy HH:mm:ss 'GMT'
     * For example, "27 Apr 2001 00:19:00 GMT".
     */
    public String toGMTString() {
        DateFormat dateFormat = null;
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(
                "d MMM yyyy HH:mm:ss 'GMT'", locale);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * This is a method to convert this DateTime to a String
     * by the default Locale and TimeZone.
     *
     * @return  a string representation of this date, for the
     *          language and country of the system's default locale.
     */
    public String toLocaleString() {
        // Uses the JVM default locale and zone, not the ones set on this object.
        return java.text.DateFormat.getDateTimeInstance().format(new Date(timeMillis));
    }

    /**
     * This is a method to setLocale.
     * @param l  a Locale object.
     */
    public void setLocale(Locale l) {
        locale = l;
    }

    /**
     * This is a method to setTimeZone.
     * @param t  a TimeZone object.
     */
    public void setTimeZone(TimeZone t) {
        timeZone = t;
    }

    /**
     * This is a mehtod to seDateStyle.
     * @param style display date of style.
     */
    public void setDateStyle(int style) {
        dateStyle = style;
    }

    /**
     * This is a method to check if a DateTime is befor another DateTime.
     * @param when  a DateTime object to compare.
     * @return true if this DateTime is before the specified DateTime;
     * false  otherwise.
     */
    public boolean before(DateTime when) {
        long thisTime = getTime();
        long anotherTime = when.getTime();
        // Equal times give false for both before and after.
        return (thisTime<anotherTime ? -1 : (thisTime==anotherTime ? 0 : 1)) < 0;

    }

    /**
     * This is a method to check if a DateTime is after another DateTime.
     * @param when  a DateTime object to compare.
     * @return true if this DateTime is after the specified DateTime;
     * false  otherwise.
     */
    public boolean after(DateTime when) {
        long thisTime = getTime();
        long anotherTime = when.getTime();
        return (thisTime<anotherTime ? -1 : (thisTime==anotherTime ? 0 : 1)) > 0;

    }

    private final void setCalendarField(int field, int value) {
        synchronized (calendar) {
            // Writes use the JVM default zone, the same zone the reads use.
            calendar.setTimeZone(TimeZone.getDefault());
            calendar.setTimeInMillis(timeMillis);
            calendar.set(field, value);
            timeMillis = calendar.getTimeInMillis();
        }
    }

    private final int getCalendarField(int field) {
        int value;
        synchronized (calendar) {
			// Reads always use the JVM default zone, regardless of the zone set on this object;
			// the shared calendar keeps that zone afterwards.
			calendar.setTimeZone(TimeZone.getDefault());
            calendar.setTimeInMillis(timeMillis);
            value = calendar.get(field);
        }
        return value;
    }

    /**
     * Advances or rewinds this date by the specified amount of time
     * on the specified time field.
     */
    public void add(int field, int amount) {
        synchronized (calendar) {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(timeMillis);
            calendar.add(field, amount);
            timeMillis = calendar.getTimeInMillis();
        }
    }

    /**
     * Rolls (up/down) a specified amount of time on the specified field, without
     * changing larger fields.
     */
    public void roll(int field, boolean up) {
        synchronized (calendar) {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(timeMillis);
            calendar.roll(field, up);
            timeMillis = calendar.getTimeInMillis();
        }
    }

    /**
     * Rolls a specified field by the number of days/hours/minutes/seconds etc.
     * without changing larger fields.
     */
    public void roll(int field, int amount) {
        synchronized (calendar) {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(timeMillis);
            calendar.roll(field, amount);
            timeMillis = calendar.getTimeInMillis();
        }
    }


    /**
     * This is a method to getYear.
     * @return  the year represented by this date.
     */
    public int getYear() {
        return getCalendarField(java.util.Calendar.YEAR);
    }

    /**
     * Sets the year of this Date object to be the specified value plus 1900.
     * @param year Start from 1900.
     */
    public void setYear(int year) {
        // Takes the year minus 1900, while getYear returns the full year; 101 sets 2001.
        setCalendarField(java.util.Calendar.YEAR, year + 1900);
    }

    /**
     * This is a method to getMonth. It returns a value
     * between 0-11.
     * @return  the month represented by this date.
     */
    public int getMonth() {
        return getCalendarField(java.util.Calendar.MONTH);
    }

    /**
     * This is a method to setMonth. The month should be a value
     * between 0 and 11, with 0 indicating the first month
     * of the year.
     *
     * @param month the new month value.
     */
    public void setMonth(int month) {
        setCalendarField(java.util.Calendar.MONTH, month);
    }

    /**
     * This is a method to getDate.
      * @return  the day of the month represented by this date.
     */
    public int getDate() {
        return getCalendarField(java.util.Calendar.DATE);
    }

    /**
     * This is a method to setDate.
     * @param date the day of the month, between 1-31.
     *
     */
    public void setDate(int date) {
        setCalendarField(java.util.Calendar.DATE, date);
    }

    /**
     * This is a method to getDay.
     * @return  the day of the week represented by this date.
     */
    public int getDay() {
        // Calendar numbers Sunday as 1, so this returns 0 for Sunday through 6 for Saturday.
        return getCalendarField(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * This is a method to getHours.
     * @return  the hour  represented by this date.
     */
    public int getHours() {
        return getCalendarField(java.util.Calendar.HOUR_OF_DAY);
    }

    /**
     * This is a method to setHours.
     *
     * @param hours the value of the hours.
     */
    public void setHours(int hours) {
        setCalendarField(java.util.Calendar.HOUR_OF_DAY, hours);
    }

    /**
     * This is a method to getMinutes.
     *
     * @return  the number of minutes past the hour represented by this date.
     */
    public int getMinutes() {
        return getCalendarField(java.util.Calendar.MINUTE);
    }

    /**
     * This is a method to setMinutes.
     *
     * @param minutes the value of the minutes.
     */
    public void setMinutes(int minutes) {
        setCalendarField(java.util.Calendar.MINUTE, minutes);
    }

    /**
     * This is a method to getSeconds.
     *
     * @return  the number of second past the minute represented by this date.
     */
    public int getSeconds() {
        return getCalendarField(java.util.Calendar.SECOND);
    }

    /**
     * This is a method to setSeconds.
     *
     * @param seconds the value of this seconds.
     */
    public void setSeconds(int seconds) {
        setCalendarField(java.util.Calendar.SECOND, seconds);
    }

    /**
     * This is a method to getMilliSeconds.
     *
     * @return  the number of milliseconds past the seconds represented by this date.
     */
    public int getMilliSeconds() {
        return getCalendarField(java.util.Calendar.MILLISECOND);
    }

    /**
     * This is a method to setMilliSeconds.
     *
     * @param millSeconds the value of this millSeconds.
     */
    public void setMilliSeconds(int millSeconds) {
        setCalendarField(java.util.Calendar.MILLISECOND, millSeconds);
   }
    /**
     * This is a method to get time differences between two DateTime objects
     * by days.
     * @param anotherTime a long type timestamp(DateTime).
     * @return  time difference.
     */
    public double getTimeDiffInDays(long anotherTime)
    {
        // Result is always non-negative; 36 hours apart gives 1.5.
        double diff = (Math.abs(anotherTime-timeMillis)/(double)ONE_DAY);
        return diff;
    }

    /**
     * This is a method to get time differences between two DateTime objects
     * by hours.
     * @param anotherTime a long type timestamp(DateTime).
     * @return  time difference.
     */
    public double getTimeDiffInHours(long anotherTime)
    {
        double diff = (Math.abs(anotherTime-timeMillis)/(double)ONE_HOUR);
        return diff;
    }

    /**
     * This is a method to get time differences between two DateTime objects
     * by minutes.
     * @param anotherTime a long type timestamp(DateTime).
     * @return  time difference.
     */
    public double getTimeDiffInMinutes(long anotherTime)
    {
        double diff = (Math.abs(anotherTime-timeMillis)/(double)ONE_MINUTE);
        return diff;
    }

    /**
     * This is a method to get a TimeSpan object whose value
     * is the time difference between two DateTime objects.
     * @param anotherTime another DateTime.
     * @return  a TimeSpan object.
     */
    public TimeSpan getTimeDiff(DateTime anotherTime)
    {
        // Absolute difference, so the TimeSpan never depends on which time is earlier.
        long diff = Math.abs(anotherTime.getTime()-timeMillis);
        return new TimeSpan(diff);
    }

    /**
     * This is a method to get a TimeSpan object whose value
     * is the time difference between another long timestamp.
     * @param anotherTime long timestamp.
     * @return  a TimeSpan object.
     */
    public TimeSpan getTimeDiff(long anotherTime)
    {
        long diff = Math.abs(anotherTime-timeMillis);
        return new TimeSpan(diff);
    }

    /**
     * Convert a string to a DateTime objetc.
     * @param  dateString a String object.
     * @exception ParseException.
     */
    public DateTime parse(String dateString) throws java.text.ParseException
    {
        java.util.Date date = java.text.DateFormat.getDateInstance(dateStyle,
                                                            locale).parse(dateString);
        if (date == null)
            return null;
        return new DateTime(date);
    }

    /**
     * Compares this DateTime to the specified object.
     * The result is <code> true</code> if and only if the argument is
     * a DateTime with the same time.  Otherwise, it is
     * <code>false</code>.
     *
     * @param obj The object to compare this <code>DateTime</code>
     *            against.
     * @return  <code>true</code> if the <code>DateTime</code> are equal;
     *          <code>false</code> otherwise.
     * @see     #compareTo(DateTime)
     */
    public boolean equals(Object obj) 
	{		
        // Only the timestamp counts; zone, locale and style are ignored.
        return ((obj instanceof DateTime) && (getTime() == ((DateTime)obj).getTime()));
    }

    /**
     * Compares two DateTimes for ordering.
     *
     * @param   anotherDateTime   the <code>DateTime</code> to be compared.
     * @return  the value <code>0</code> if the argument DateTime is equal to
     *          this DateTime; a value less than <code>0</code> if this DateTime
     *          is before the DateTime argument; and a value greater than
     *          <code>0</code> if this DateTime is after the DateTime argument.
     * @see     java.lang.Comparable
     */
    public int compareTo(DateTime anotherDateTime) 
	{
        long thisTime = getTime();
        long anotherTime = anotherDateTime.getTime();
        return thisTime<anotherTime ? -1 : (thisTime==anotherTime ? 0 : 1);
    }

    /**
     * Compares two DateTimes for ordering.
     * This is merely a concrete implementation of Comparable
     * so that java.util.Arrays can sort an array.
     */
    public int compareTo(Object o) 
	{
        // Throws ClassCastException for anything that is not a DateTime.
        return compareTo((DateTime)o);
    }

    public void setMidNight()
    {
        // Sets each field through the shared calendar in turn, giving midnight of the current day.
        setHours(0);
        setMinutes(0);
        setSeconds(0);
        setMilliSeconds(0);
    }

    public void set24HoursAgo()
    {
        // Moves back one calendar day, which differs from 24 hours across a daylight saving
        // change.
        add(java.util.Calendar.DATE, -1);
    }

    public void set7DaysAgo()
    {
        add(java.util.Calendar.DATE, -7);
    }

    public int hashCode()
    {
        long ltime = getTime();
        // Folds the high and low 32 bits so times equal under equals hash alike.
        return ((int)ltime) ^ ((int) (ltime>>32));
    }

    public static void main(String args[])
    {
        DateTime time1 = new DateTime();
        time1.setHours(0);
        time1.setMinutes(0);
        time1.setSeconds(0);
        time1.setMilliSeconds(0);
        DateTime time = new DateTime();
        time.setTime(101, 1, 5, 11, 29);
        time.getTimeDiff(time1);
        time.setTime(982872396325L);
        time.setTime(982785996325L);
    }
}
