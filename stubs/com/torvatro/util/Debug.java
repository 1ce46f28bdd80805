// Working replacement for the media server's Debug log: writes to standard error each message
// whose level is at or below the system property debug.level (1 when unset).
package com.torvatro.util;

public class Debug
{
   private static int level = Integer.getInteger("debug.level", 1).intValue();

   public static void println(int level, String message)
   {
      println(level, message, null);
   }

   public static void println(int level, String message, Throwable e)
   {
      if (level <= Debug.level)
         System.err.println(e == null ? message : message + ": " + e);
   }
}
