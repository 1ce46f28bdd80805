// Working replacement for Apple's Cocoa-Java NSDate: an instant, kept as seconds since
// 2001-01-01 00:00:00 UTC, the reference date of Cocoa and of iPhoto's ...AsTimerInterval values.
package com.apple.cocoa.foundation;

public class NSDate
{
   /** 1970-01-01 00:00:00 UTC, 978307200 seconds before the reference date. */
   public static final NSDate DateFor1970 = new NSDate(-978307200.0);

   double seconds;

   public NSDate(double secondsSinceReferenceDate)
   {
      seconds = secondsSinceReferenceDate;
   }

   public double timeIntervalSinceDate(NSDate other)
   {
      return seconds - other.seconds;
   }
}
