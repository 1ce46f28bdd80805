// Plain stand-in for the media server's AbstractPluginRoot: the top node of one user's share.
// It keeps no settings (so no sharing name) and announces nothing: it only logs.
package com.torvatro.plugin;

import com.torvatro.calypso.TreeNode;
import com.torvatro.util.Debug;

public abstract class AbstractPluginRoot extends TreeNode implements PluginRoot
{
   private PluginFactory factory;

   public AbstractPluginRoot(String userName, TreeNode parent, PluginFactory factory,
         String majorType, String minorType)
   {
      super(parent);
      this.user = userName;
      this.factory = factory;
      this.majorType = majorType;
      this.minorType = minorType;
   }

   public void stop()
   {
      Debug.println(1, "AbstractPluginRoot: stopped sharing " + getName() + " ("
            + items.size() + " albums)");
   }

   public void updateSharing()
   {
      Debug.println(1, "AbstractPluginRoot: sharing " + getName() + " ("
            + items.size() + " albums)");
   }
}
