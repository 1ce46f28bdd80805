// Plain stand-in for the media server's Root: the server's one top node.
package com.torvatro.calypso;

public class Root extends TreeNode
{
   private static Root root = new Root();

   private Root()
   {
      super(null);
   }

   public static Root getRoot()
   {
      return root;
   }
}
