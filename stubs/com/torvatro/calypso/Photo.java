// Plain stand-in for the media server's Photo: what the server asks of a photo node.
package com.torvatro.calypso;

import com.torvatro.server.HTTPResponse;

import java.io.IOException;
import java.util.Date;

public abstract class Photo extends TreeNode
{
   public Photo(TreeNode parent)
   {
      super(parent);
   }

   public abstract HTTPResponse getResponse(CalypsoRequest request) throws IOException;

   public abstract Date getModificationDate();

   public abstract Date getTakenDate();

   public abstract Date getImportDate();
}
