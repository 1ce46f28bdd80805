// Working replacement for Apple's Cocoa-Java NSArray: a parsed plist array.
package com.apple.cocoa.foundation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NSArray
{
   private List list;

   NSArray(List list)
   {
      this.list = list;
   }

   public int count()
   {
      return list.size();
   }

   public Enumeration objectEnumerator()
   {
      return Collections.enumeration(list);
   }
}
