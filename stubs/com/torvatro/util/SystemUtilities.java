// Working replacement for the media server's SystemUtilities: facts about this machine and its
// users.
package com.torvatro.util;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

public class SystemUtilities
{
   /**
    * The user's full name from the account database, else the user name itself.
    */
   public static String actualUserName(String user)
   {
      try
      {
         Iterator lines = Files.readAllLines(Paths.get("/etc/passwd")).iterator();
         while (lines.hasNext())
         {
            String[] fields = ((String) lines.next()).split(":");
            if (fields.length > 4 && fields[0].equals(user))
            {
               String fullName = fields[4].split(",", -1)[0];
               if (fullName.length() > 0)
                  return fullName;
            }
         }
      }
      catch (IOException e)
      {
         Debug.println(1, "SystemUtilities: cannot read the account database", e);
      }
      return user;
   }

   public static String hostname()
   {
      try
      {
         return InetAddress.getLocalHost().getHostName();
      }
      catch (IOException e)
      {
         return "localhost";
      }
   }
}
