// Working replacement for Apple's Cocoa-Java NSPropertyListSerialization: dd-plist parses the
// XML or binary property list, and this class rebuilds it from the classes beside it. dd-plist
// reads an XML <real> written without a fraction as an integer.
package com.apple.cocoa.foundation;

import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NSPropertyListSerialization
{
   /**
    * The property list in data, or null with the parser's message in errorString[0] when data
    * holds none.
    */
   public static Object propertyListFromData(NSData data, int option, int[] format,
         String[] errorString)
   {
      try
      {
         return convert(PropertyListParser.parse(data.bytes()));
      }
      catch (Exception e)
      {
         errorString[0] = String.valueOf(e);
         return null;
      }
   }

   private static Object convert(NSObject o)
   {
      if (o instanceof com.dd.plist.NSDictionary)
      {
         Map map = new HashMap();
         Iterator i = ((com.dd.plist.NSDictionary) o).entrySet().iterator();
         while (i.hasNext())
         {
            Map.Entry e = (Map.Entry) i.next();
            map.put(e.getKey(), convert((NSObject) e.getValue()));
         }
         return new NSDictionary(map);
      }
      if (o instanceof com.dd.plist.NSArray)
      {
         NSObject[] array = ((com.dd.plist.NSArray) o).getArray();
         List list = new ArrayList(array.length);
         for (int i = 0; i < array.length; i++)
            list.add(convert(array[i]));
         return new NSArray(list);
      }
      if (o instanceof NSString)
         return ((NSString) o).getContent();
      if (o instanceof NSNumber)
      {
         NSNumber n = (NSNumber) o;
         if (n.isBoolean())
            return Boolean.valueOf(n.boolValue());
         if (n.isReal())
            return Double.valueOf(n.doubleValue());
         long l = n.longValue();
         return l == (int) l ? (Object) Integer.valueOf((int) l) : (Object) Long.valueOf(l);
      }
      if (o instanceof com.dd.plist.NSDate)
         return new NSDate(NSDate.DateFor1970.seconds
               + ((com.dd.plist.NSDate) o).getDate().getTime() / 1000.0);
      if (o instanceof com.dd.plist.NSData)
         return new NSData(((com.dd.plist.NSData) o).bytes());
      return null;
   }
}
