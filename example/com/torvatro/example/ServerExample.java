// Stands in for the media server: loads the user's iPhoto plug-in, then lists its albums and
// photos, or serves one photo to a file as a set-top box would ask for it.
package com.torvatro.example;

import com.torvatro.calypso.CalypsoRequest;
import com.torvatro.calypso.Photo;
import com.torvatro.calypso.TreeNode;
import com.torvatro.iPhoto.iPhotoFactory;
import com.torvatro.plugin.PluginRoot;
import com.torvatro.server.HTTPResponse;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

public class ServerExample
{
   public static void main(String[] args) throws Exception
   {
      // The plug-in is made for the account running this JVM; the test creates the root the same
      // way with an arbitrary user name.
      String user = System.getProperty("user.name");
      // makePluginForUser answers null when no iPhoto library is found; casting null succeeds, so
      // the check below catches that case.
      TreeNode root = (TreeNode) new iPhotoFactory().makePluginForUser(user);
      if (root == null)
      {
         System.out.println("No iPhoto library found for user " + user);
         // Exits at once, so the code below never sees a null root.
         System.exit(1);
      }
      // With no arguments the albums are listed; otherwise serve reads args[0] to args[6], so it
      // needs all seven arguments.
      int status = args.length == 0 ? list(root) : serve(root, args);
      ((PluginRoot) root).stop();
      System.exit(status);
   }

   private static int list(TreeNode root) throws Exception
   {
      System.out.println("Share: " + root.getName());
      // Albums are the root's items and photos are each album's items, cast to TreeNode and Photo.
      for (Iterator a = root.getItems().iterator(); a.hasNext();)
      {
         TreeNode album = (TreeNode) a.next();
         System.out.println(album.pathComponent() + " (" + album.getCount() + " photos)");
         for (Iterator p = album.getItems().iterator(); p.hasNext();)
         {
            Photo photo = (Photo) p.next();
            // Prints album/photo, the form of path that serve accepts as its first argument.
            System.out.println("   " + album.pathComponent() + "/" + photo.pathComponent()
                  + "  caption: " + photo.getName()
                  + "  modified: " + photo.getModificationDate()
                  + "  imported: " + photo.getImportDate()
                  + "  taken: " + photo.getTakenDate());
         }
      }
      return 0;
   }

   private static int serve(TreeNode root, String[] args) throws Exception
   {
      TreeNode node = root;
      // For example, "A_B/13" gives ["A_B", "13"]: one component per tree level below the root.
      String[] parts = args[0].split("/");
      // Each pass replaces node with the first child whose path component matches; node stays null
      // when none does, which ends the loop.
      for (int i = 0; node != null && i < parts.length; i++)
      {
         TreeNode parent = node;
         node = null;
         for (Iterator items = parent.getItems().iterator(); node == null && items.hasNext();)
         {
            TreeNode item = (TreeNode) items.next();
            if (item.hasPathComponent(parts[i]))
               node = item;
         }
      }
      // Fails for a null node and for a path that stops at an album, and both give exit code 1.
      if (!(node instanceof Photo))
      {
         System.out.println("No photo at " + args[0]);
         return 1;
      }
      // The arguments are width, height, pixel width, pixel height and rotation, in that order; a
      // non-number throws out of main.
      HTTPResponse response = ((Photo) node).getResponse(new CalypsoRequest(
            Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]),
            Integer.parseInt(args[4]), Integer.parseInt(args[5])));
      // The output file is closed even when copying fails.
      try (OutputStream out = new FileOutputStream(args[6]))
      {
         response.getInputStream().transferTo(out);
      }
      System.out.println("Return code: " + response.getReturnCode() + ", content type: "
            + response.getContentType() + ", content length: " + response.getContentLength());
      return 0;
   }
}
