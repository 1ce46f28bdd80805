// Working replacement for Apple's Cocoa-Java NSDictionary: a parsed plist dictionary.
package com.apple.cocoa.foundation;

import java.util.Map;

public class NSDictionary
{
   private Map map;

   NSDictionary(Map map)
   {
      this.map = map;
   }

   public Object objectForKey(Object key)
   {
      return map.get(key);
   }
}
