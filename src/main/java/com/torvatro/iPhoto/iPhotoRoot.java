package com.torvatro.iPhoto;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSAutoreleasePool;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPropertyListSerialization;
import com.torvatro.calypso.TreeNode;
import com.torvatro.plugin.AbstractPluginRoot;
import com.torvatro.plugin.PluginFactory;
import com.torvatro.util.Debug;
import com.torvatro.util.FilePoller;
import com.torvatro.util.FileUpdate;
import com.torvatro.util.SystemUtilities;
import com.torvatro.util.iAppsFileFinder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Root node for one user's photos. It rereads the album data file whenever the poller reports a
 * change.
 */
public class iPhotoRoot extends AbstractPluginRoot implements FileUpdate
{
   private File            xmlFile;
   private iPhotoContext   context;
   private FilePoller      poller;

	/**
	 * Counter used in the constructor, under a lock on the class, to
	 * guarantee that every direct instance of the class gets a unique
	 * plugin ID.
	 */
   private static Long     userID = new Long(1);

   public iPhotoRoot(String userName, TreeNode parent,
         PluginFactory theFactory) throws Exception, IOException
   {
      super(userName, parent, theFactory, "x-tivo-container", "tivo-photos");

      /*
       * This is expected to be the name of the plugin.  Each user can have
       * a different plugin name.
       */
      if (name==null || name.length() == 0)
        this.name = defaultSharingName();

      // Reads the shared counter and advances it, so the first root gets ID 1 and each later root
      // gets the next value.
      synchronized (iPhotoRoot.class)
      {
         id = userID;
         userID = new Long(id + 1);
      }

      Debug.println(3, "iPhotoRoot: finding an iPhoto file...");
      xmlFile = findiPhotoFile();
      Debug.println(3, "iPhotoRoot: found iPhoto file " + xmlFile);
      // Loads before the poller is created, so a missing or unreadable file makes the constructor
      // throw.
      loadFromFile(xmlFile);

      // The file is checked every 120 seconds (120 * 1000 ms).
      poller = new FilePoller(xmlFile, this, 120 * 1000);
      Debug.println(3, "iPhotoRoot: new user id: " + id +
        " name: " + getName());
   }

   public void stop()
   {
      poller.stop();
      poller = null;
      super.stop();
   }

   /**
    * Looks through all possible locations to find the most recent iphoto file.
    */
   private File findiPhotoFile() throws IOException
   {
      // Databases from the user's recent iPhoto list take priority over the two fixed locations
      // below.
      List locations = iAppsFileFinder.getiAppsPaths(user, "iPhotoRecentDatabases");
      // Look in the recent iPhoto databases first.
      File xmlFile = iAppsFileFinder.findMostRecentFile(locations);
      if (xmlFile == null)
      {
        // Look at other files found in the common place for iPhoto.
        String home = System.getProperty("user.home");
        List backups = new ArrayList(2);
        backups.add(home + "/Library/iApps/iPhoto/AlbumData.xml");
        // Alternative default location.
        backups.add(home + "/Pictures/iPhoto Library/AlbumData.xml");
    
        xmlFile = iAppsFileFinder.findMostRecentFile(backups);
      }

      if (xmlFile == null)
      {
         // Thrown only when neither the recent list nor the fixed paths give a file.
         throw new IOException("Can't find iPhoto file anywhere");
      }

      return xmlFile;
   }

   protected String defaultSharingName()
   {
      return SystemUtilities.actualUserName(user) + "'s Photos on " +
         SystemUtilities.hostname();
   }

   public void fileUpdated(File f)
   {
      try {
        // A failed reload keeps the albums from the previous load, because items is replaced only
        // at the end of loadFromFile.
        loadFromFile(f);
      } catch (IOException e) {
        Debug.println(1, "iPhotoRoot.fileUpdated: caught exception " + e.getMessage());
      }
   }

   /**
    * Loads iPhoto data from a file.
    *
    * <p>The file is loaded into memory and a list of Albums is constructed.</p>
    *
    * @param xmlFile the file to load from
    * @throws IOException if an error occurs parsing the file
    */
   @SuppressWarnings("unchecked")
   private synchronized void loadFromFile(File xmlFile) throws IOException 
   {
      // Cocoa objects created while loading are released by the pop at the end, also on failure.
      int pool = NSAutoreleasePool.push();

      try
      {
         Debug.println(2,
               "iPhotoRoot: Reading iPhoto data from file " + 
               xmlFile.getAbsolutePath());

         // Grab the iPhoto album file as an NSData object 
         NSData fileData =
            NSData.dataWithContentsOfMappedFile(xmlFile);

         // The root dictionary contains all the iPhoto album data 
         NSDictionary d = (NSDictionary) 
               NSPropertyListSerialization.propertyListFromData(
                     fileData, 0, new int[1], new String[1]);
         if (d == null)
             throw new IOException("Cannot parse file " + xmlFile.getAbsolutePath());

         // Files from version 1 of iPhoto cannot be read.
         String vers = (String) d.objectForKey("Application Version");
         if (vers==null) {
           Debug.println(1, "iPhotoRoot.loadFromFile: No application version");
         }
         else {
           Debug.println(1, "iPhotoRoot.loadFromFile: Reading album data for version " + vers);
         }
         // A missing version is accepted. Only version strings starting with "1" are rejected.
         if (vers != null && vers.startsWith("1")) {
             Debug.println(1,
                   "Please upgrade to the latest version of iPhoto!");
             throw new IOException("Cannot read version " + vers + 
               " iPhoto file");
         }

         // This dictionary contains meta-data for all of the
         // available photos 
      
         NSDictionary masterDict = (NSDictionary) d.objectForKey("Master Image List");

         // This array contains the top-level list of photo albums 
         NSArray albumsArray = (NSArray) d.objectForKey("List of Albums");

         // Both the master image list and the album list are required. If either is missing, the
         // whole file is rejected and the current albums stay.
         if (albumsArray == null || masterDict == null)
             throw new IOException("Malformed data in file "
                   + xmlFile.getAbsolutePath());

         // Albums are built in a new list and a new context. items is replaced only after every
         // album is built, so it never holds a partial list.
         List newAlbums = new ArrayList(albumsArray.count());
         iPhotoContext newContext = new iPhotoContext();

         // Walk the top-level list of albums.
         Enumeration enumeration = albumsArray.objectEnumerator();

         while(enumeration.hasMoreElements())
         {
            NSDictionary album = (NSDictionary) enumeration.nextElement();

            if (album == null)
            {
               Debug.println(1, "iPhotoRoot.loadFromFile: no data for album!");
               continue;
            }

            /* The file format allows a folder to be specified as having key
             * photos.  This sub-structure can be very deep and complicated.
             * Just ignore folders.
             */
            String albumType = (String)album.objectForKey("Album Type");
            if (albumType!=null && albumType.equalsIgnoreCase("Folder"))
                continue;

            Album a = new Album(album, masterDict, newContext, this);
            if (a.getCount() > 0)
                newAlbums.add(a);
         }

         this.items = newAlbums;
         this.context = newContext;

         this.updateSharing();

         Debug.println(3, "iPhotoRoot.loadFromFile: done reading iPhoto data");
      }
      finally
      {
         NSAutoreleasePool.pop(pool);
      }
   }
}
