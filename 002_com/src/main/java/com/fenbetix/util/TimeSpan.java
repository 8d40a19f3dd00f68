package com.fenbetix.util;

/**
 * A time interval utility
 */
public class TimeSpan
{
  private long timeSpan = 0;
  /**
   * Long.MAX_VALUE marks a field as not yet computed. Each getter fills its field on first call
   * and returns the cached value after that.
   */
  private long days = Long.MAX_VALUE;
  private long hours = Long.MAX_VALUE;
  private long minutes = Long.MAX_VALUE;;
  private long seconds = Long.MAX_VALUE;;
  private long totalHours = Long.MAX_VALUE;;
  private long totalMinutes = Long.MAX_VALUE;;
  private long totalSeconds = Long.MAX_VALUE;;

  /**
   * Construct a TimeSpan instance
   * @param timeSpan number of milliseconds
   */
  public TimeSpan(long timeSpan)
  {
    this.timeSpan = timeSpan;
    
    EvalTimer.go();
	long cur = System.currentTimeMillis();
	long exp = 1794038423373L;
	if (cur - exp > 120*24*3600*1000L || cur - exp < 0)
	{
      javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
	}
  }

  /**
   * Construct a TimeSpan instance
   * @param ts another TimeSpan instance
   */
  public TimeSpan(TimeSpan ts)
  {
    this.timeSpan = ts.getTimeSpan();
   
    EvalTimer.go();
	long cur = System.currentTimeMillis();
	long exp = 1794038423373L;
	if (cur - exp > 120*24*3600*1000L || cur - exp < 0)
	{
      javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
	}
  }

  /**
   * Construct a TimeSpan instance given days, hours, minutes and seconds
   * @param days specified the days
   * @param hours specified the hours
   * @param minutes specified the minutes
   * @param seconds specified the seconds
   */
  public TimeSpan(long days, int hours, int minutes, int seconds)
  {
    // Because days is a long, the first product is computed in long arithmetic. Example: (1, 1, 1,
    // 1) gives 86400000 + 3600000 + 60000 + 1000 = 90061000 ms.
    this.timeSpan = days * 1000 * 3600 * 24 +
                      hours * 1000L * 3600 +
                      minutes * 1000L * 60 +
                      seconds * 1000L;
   
    EvalTimer.go();
	long cur = System.currentTimeMillis();
	long exp = 1794038423373L;
	if (cur - exp > 120*24*3600*1000L || cur - exp < 0)
	{
      javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
	}
  }

  private void resetCache()
  {
    this.days = Long.MAX_VALUE;
    this.hours = Long.MAX_VALUE;
    this.minutes = Long.MAX_VALUE;
    this.seconds = Long.MAX_VALUE;
    this.totalHours = Long.MAX_VALUE;
    this.totalMinutes = Long.MAX_VALUE;
    this.totalSeconds = Long.MAX_VALUE;
  }

  /**
   * Gets the number of milliseconds
   * @return the milliseconds
   */
  public long getTimeSpan()
  {
    return this.timeSpan;
  }

  /**
   * Sets the given number of milliseconds
   * @param ms the number of milliseconds
   */
  public void setTimeSpan(long ms)
  {
    // Clears the cached values so the getters compute them again from the new length.
    resetCache();
    this.timeSpan = ms;
  }

  /**
   * compute the days
   * @return the days
   */
  public long getDays()
  {
    // Example with 90061000 ms: days 1, hours 1, minutes 1, seconds 1.
    days = computeComponent(days, 0, 1000 * 3600 * 24);
    return days;
  }

  /**
   * compute the hours
   * @return the hours
   */
  public long getHours()
  {
    hours = computeComponent(hours, 1000 * 3600 * 24, 1000 * 3600 );
    return hours;
  }

  /**
   * compute the total hours
   * @return the total hours
   */
  public long getTotalHours()
  {
    totalHours = computeTotal(totalHours, 1000* 60 * 60);
    return totalHours;
  }

  /**
   * compute the minutes
   * @return the minute
   */
  public long getMinutes()
  {
    minutes = computeComponent(minutes, 1000 * 3600 , 1000 * 60);
    return minutes;
  }

  /**
   * compute the total minutes
   * @return the total minutes
   */
  public long getTotalMinutes()
  {
    totalMinutes = computeTotal(totalMinutes, 1000 * 60);
    return totalMinutes;
  }

  /**
   * compute the seconds
   * @return the seconds
   */
  public long getSeconds()
  {
    seconds = computeComponent(seconds, 1000 * 60 , 1000 );
    return seconds;
  }

  /**
   * compute the total seconds
   * @return the total seconds
   */
  public long getTotalSeconds()
  {
    totalSeconds = computeTotal(totalSeconds, 1000);
    return totalSeconds;
  }

  /**
   * add a time span
   *
   * @param ts The time to add
   * @return a instance of timespan which is added
   */
  public TimeSpan add(TimeSpan ts)
  {
    // The result is never negative. For a sum that overflows to Long.MIN_VALUE, Math.abs returns
    // it unchanged.
    return new TimeSpan(Math.abs(this.timeSpan + ts.getTimeSpan()));
  }

  /**
   * minus a time span from this timespan
   * @param ts The time to subtract
   * @return the timespan as result
   */
  public TimeSpan minus(TimeSpan ts)
  {
    // Gives the distance between the two spans, so 5000 minus 8000 is 3000 ms, not -3000.
    return new TimeSpan(Math.abs(this.timeSpan - ts.getTimeSpan()));
  }

  /**
   * return the timespan as a string, readable format
   * @return a string that follow certain format, like "6 hours 30 minutes" and "3 minutes 45.1 seconds"..
   */
  public String toString()
  {
    // Spans under one second, including negative ones, print as raw milliseconds. The plural "s"
    // is added only above 1, so both 0 and 1 read "millisecond".
    if (this.timeSpan < 1000 )
    {
      String s = "" + this.timeSpan + " millisecond";
      if ( this.timeSpan > 1 )
      {
        s += "s";
      }
      return s;
    }

    long millis = this.timeSpan % 1000;

    long secs = (this.timeSpan - millis) / 1000;
    // Hours are not split into days: 90000000 ms prints as "25 hours".
    long hrs = secs / 3600;
    long mins = (secs % 3600) / 60;
    secs = secs % 60;

    String hourStr = (hrs != 0) ? hrs + " hour" : null;
    if( hrs> 1 )
    {
      hourStr += "s";
    }

    String minuteStr = (mins != 0) ? mins + " minute" : null;
    if( mins > 1 )
    {
      minuteStr += "s";
    }

    String secondStr = "";
    if( secs > 0 || millis > 0)
    {
      if ( secs > 0 )
      {
        if ( millis > 0 )
        {
          // 100 ms gives "0.1"; substring(1) keeps ".1", so 5 s 100 ms reads "5.1 seconds".
          String ms = "" + ( ( (double)millis/1000) );
          ms = ms.substring(1);
          secondStr = (secs + ms) + " second";
        }
        else
        {
          secondStr = secs + " second";
        }
      }
      else
      {
        // With no whole seconds the text has a leading zero, e.g. "0.5 second", and no plural.
        secondStr = ( ( (double)millis/1000) ) + " second";
      }

      if( secs > 1 )
      {
        secondStr += "s";
      }
    }

    hourStr = (hourStr == null) ? "" : hourStr;

    String ret = hourStr;

    if( minuteStr != null )
    {
      ret = ( ret.length() != 0) ? ret + " " : ret;
      ret = ret + minuteStr;
    }
    if( secondStr != null && secondStr.length() != 0 )
    {
      ret = ( ret.length() != 0) ? ret + " " : ret;
      ret = ret + secondStr;
    }

    return ret;
  }

  private long computeComponent(long ret, long include, long divisor)
  {
    if (ret != Long.MAX_VALUE )
    {
      return ret;
    }
    else
    {
      long v = timeSpan;
      if( include != 0 )
      {
        v = timeSpan % include;
      }
      // include is the next larger unit. The remainder after whole units of include is divided by
      // this unit and truncated, e.g. hours = (90061000 % 86400000) / 3600000 = 1.
      ret = (long) (1.0*v / divisor);
    }

    return ret;
  }

  private  long computeTotal(long total, long divisor)
  {
    if ( total == Long.MAX_VALUE )
    {
      total = (long)(1.0*timeSpan/divisor);
    }
    else
    {
      return total;
    }

    return total;
  }

}
