/*
 * Builds a container node from one album entry of a parsed iPhoto property list. The public
 * constructor reads the album's name and photo IDs, looks each ID up in the shared master
 * dictionary, and wraps each found entry as a photo child with this album as parent. The private
 * constructor sets the container types and name first. Path methods replace '/' with '_', so
 * matching uses that form.
 */
package com.torvatro.iPhoto;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDictionary;
import com.torvatro.calypso.TreeNode;
import com.torvatro.util.Debug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class Album extends TreeNode implements Comparable
{
   /** The list of photos associated with this album. */
   private List photos;

   private Album(String albumName, TreeNode parent)
   {
      super(parent);
      this.majorType = "x-tivo-container";
      this.minorType = "folder";
      this.name = albumName;
   }

   public Album(NSDictionary album, NSDictionary masterDict,
         iPhotoContext context, TreeNode parent)
   {
      this((String) album.objectForKey("AlbumName"), parent);

      // PhotoCount only presizes the list and must be present, since a missing value would throw
      // on intValue.
      int photoCount = ((Number) album.objectForKey("PhotoCount")).intValue();
      photos = new ArrayList(photoCount);

      Debug.println(8, "Album: " + new String(name));
      Debug.println(8, "  elements: " + photoCount);

      NSArray pix = (NSArray) album.objectForKey("KeyList");
      if (pix == null)
      {
         Debug.println(1, "no photos for album: "
              + new String(name));
      }
      else
      {
         Enumeration pixEnum = pix.objectEnumerator();

         while (pixEnum.hasMoreElements())
         {   
            String photoID = (String) pixEnum.nextElement();
            // IDs absent from the master dictionary are logged and skipped, so the list can hold
            // fewer photos than PhotoCount.
            NSDictionary photo = (NSDictionary) masterDict.objectForKey(photoID);
            if (photo == null)
            {
               Debug.println(1, 
                     "no data for photo: " + photoID);
            }
            else 
               photos.add(new iPhotoPhoto(photoID, photo, context, this));
         }
      }

      Debug.println(7, 
            "Album: made new album " + new String(name));
   }

   public boolean isContainer()
   {
      return true;
   }

   /**
    * In order to look sane, this string must not contain the '/'
    * character.
    */
   public String pathComponent()
   {
      return getName().replace('/', '_');
   }

   public boolean hasPathComponent(String s)
   {
      // Compares against the form pathComponent returns, e.g. name "A/B" matches "A_B" but not
      // "A/B".
      return s.equals(getName().replace('/', '_'));
   }

   public List getItems() throws IOException
   {
      return photos;
   }
}
