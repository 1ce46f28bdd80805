// Plain stand-in for the media server's CalypsoRequest: one photo request from a set-top box.
package com.torvatro.calypso;

public class CalypsoRequest
{
   private int width;
   private int height;
   private int pixelWidth;
   private int pixelHeight;
   private int rotate;

   public CalypsoRequest(int width, int height, int pixelWidth, int pixelHeight, int rotate)
   {
      this.width = width;
      this.height = height;
      this.pixelWidth = pixelWidth;
      this.pixelHeight = pixelHeight;
      this.rotate = rotate;
   }

   public int getWidth()
   {
      return width;
   }

   public int getHeight()
   {
      return height;
   }

   public int getPixelWidth()
   {
      return pixelWidth;
   }

   public int getPixelHeight()
   {
      return pixelHeight;
   }

   public int getRotate()
   {
      return rotate;
   }
}
