// Working replacement for the media server's iAppsFileFinder: finds the files that the iApps
// preferences (Library/Preferences/com.apple.iApps.plist under user.home) list.
package com.torvatro.util;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPropertyListSerialization;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class iAppsFileFinder
{
   /**
    * The paths listed under key in the iApps preferences; file URLs come back as plain paths.
    */
   public static List getiAppsPaths(String user, String key)
   {
      List paths = new ArrayList();
      File prefs = new File(System.getProperty("user.home"),
            "Library/Preferences/com.apple.iApps.plist");
      NSData data = NSData.dataWithContentsOfMappedFile(prefs);
      if (data == null)
         return paths;
      NSDictionary d = (NSDictionary) NSPropertyListSerialization.propertyListFromData(
            data, 0, new int[1], new String[1]);
      NSArray list = d == null ? null : (NSArray) d.objectForKey(key);
      if (list == null)
         return paths;
      Enumeration e = list.objectEnumerator();
      while (e.hasMoreElements())
      {
         String path = (String) e.nextElement();
         paths.add(path.startsWith("file:") ? URI.create(path).getPath() : path);
      }
      return paths;
   }

   /**
    * Of the paths that are existing files, the one modified last; null when there is none.
    */
   public static File findMostRecentFile(List paths)
   {
      File newest = null;
      Iterator i = paths.iterator();
      while (i.hasNext())
      {
         File f = new File((String) i.next());
         if (f.isFile() && (newest == null || f.lastModified() > newest.lastModified()))
            newest = f;
      }
      return newest;
   }
}
