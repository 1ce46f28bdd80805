// Working replacement for the media server's ImageSizer: turns and scales an image file into
// JPEG bytes for a screen.
package com.torvatro.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class ImageSizer
{
   /**
    * Turns the image clockwise by rotate degrees and scales it to fit inside width x height
    * with its shape kept on pixels pixelWidth wide and pixelHeight high. An empty array when
    * the file cannot be read.
    */
   public static byte[] scaleImage(String user, String path, int width, int height,
         int pixelWidth, int pixelHeight, int rotate, boolean keepShape)
   {
      try
      {
         BufferedImage source = path == null ? null : ImageIO.read(new File(path));
         if (source == null)
            return new byte[0];
         boolean turned = rotate % 180 != 0;
         double w = turned ? source.getHeight() : source.getWidth();
         double h = turned ? source.getWidth() : source.getHeight();
         double scale = Math.min(width * pixelWidth / w, height * pixelHeight / h);
         int newWidth = Math.max(1, (int) Math.round(w * scale / pixelWidth));
         int newHeight = Math.max(1, (int) Math.round(h * scale / pixelHeight));

         AffineTransform t = AffineTransform.getScaleInstance(newWidth / w, newHeight / h);
         t.translate(w / 2, h / 2);
         t.rotate(Math.toRadians(rotate));
         t.translate(-source.getWidth() / 2.0, -source.getHeight() / 2.0);

         BufferedImage image = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
         Graphics2D g = image.createGraphics();
         g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
               RenderingHints.VALUE_INTERPOLATION_BILINEAR);
         g.drawImage(source, t, null);
         g.dispose();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         ImageIO.write(image, "jpg", out);
         return out.toByteArray();
      }
      catch (IOException e)
      {
         Debug.println(1, "ImageSizer: cannot read " + path, e);
         return new byte[0];
      }
   }
}
