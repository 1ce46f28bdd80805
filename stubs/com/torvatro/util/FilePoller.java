// Working replacement for the media server's FilePoller: a daemon timer that tells its listener
// when the file's modification time changes.
package com.torvatro.util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class FilePoller
{
   private Timer timer = new Timer("FilePoller", true);
   private long lastModified;

   public FilePoller(final File file, final FileUpdate listener, long intervalMillis)
   {
      lastModified = file.lastModified();
      timer.schedule(new TimerTask()
      {
         public void run()
         {
            long modified = file.lastModified();
            if (modified == lastModified)
               return;
            lastModified = modified;
            try
            {
               listener.fileUpdated(file);
            }
            catch (Exception e)
            {
               Debug.println(1, "FilePoller: exception updating " + file, e);
            }
         }
      }, intervalMillis, intervalMillis);
   }

   public void stop()
   {
      timer.cancel();
   }
}
