// Plain stand-in for Apple's Cocoa-Java NSAutoreleasePool: Java has no autorelease pools, so
// push and pop do nothing.
package com.apple.cocoa.foundation;

public class NSAutoreleasePool
{
   public static int push()
   {
      return 0;
   }

   public static void pop(int pool)
   {
   }
}
