/*
 * Creates one iPhoto root per user under the shared tree root, registered as "iPhoto". Any
 * construction failure, such as no album file being found, is logged and yields null rather than
 * an exception.
 */
package com.torvatro.iPhoto;

import com.torvatro.calypso.Root;
import com.torvatro.plugin.AbstractPluginFactory;
import com.torvatro.plugin.PluginRoot;
import com.torvatro.util.Debug;

public class iPhotoFactory extends AbstractPluginFactory
{
   public iPhotoFactory()
   {
      super("iPhoto");
   }

   public PluginRoot makePluginForUser(String user)
   {
      Debug.println(1,
            "iPhotoFactory: about to create new root for user " + user);
      try {
         return new iPhotoRoot(user, Root.getRoot(), this);
      } catch (Exception e) {
         Debug.println(1,
               "iPhotoFactory: exception creating new root", e);
         return null;
      }
   }
}
