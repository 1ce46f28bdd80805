// Plain stand-in for the media server's TreeNode: one node of the tree that the server browses
// by path.
package com.torvatro.calypso;

import java.io.IOException;
import java.util.List;

public class TreeNode implements Comparable
{
   protected String majorType;
   protected String minorType;
   protected String name;
   protected long id;
   protected List items;
   protected String user;
   private TreeNode parent;

   public TreeNode(TreeNode parent)
   {
      this.parent = parent;
   }

   public String getName()
   {
      return name;
   }

   /**
    * The user whose root this node is under.
    */
   public String getUser()
   {
      if (user == null && parent != null)
         return parent.getUser();
      return user;
   }

   public boolean isContainer()
   {
      return false;
   }

   public String pathComponent()
   {
      return String.valueOf(id);
   }

   public boolean hasPathComponent(String s)
   {
      return s.equals(pathComponent());
   }

   public List getItems() throws IOException
   {
      return items;
   }

   public int getCount() throws IOException
   {
      return getItems().size();
   }

   public int compareTo(Object o)
   {
      return getName().compareTo(((TreeNode) o).getName());
   }
}
