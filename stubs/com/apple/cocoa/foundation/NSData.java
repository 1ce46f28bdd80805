// Working replacement for Apple's Cocoa-Java NSData: a file's or a plist's bytes.
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class NSData
{
   private byte[] bytes;

   NSData(byte[] bytes)
   {
      this.bytes = bytes;
   }

   byte[] bytes()
   {
      return bytes;
   }

   /** Null when the file cannot be read. */
   public static NSData dataWithContentsOfMappedFile(File file)
   {
      try
      {
         return new NSData(Files.readAllBytes(file.toPath()));
      }
      catch (IOException e)
      {
         return null;
      }
   }
}
