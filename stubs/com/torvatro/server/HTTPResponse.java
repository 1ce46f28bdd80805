// Plain stand-in for the media server's HTTPResponse: what a node answers to a request.
package com.torvatro.server;

import java.io.InputStream;

public class HTTPResponse
{
   private int returnCode;
   private String contentType;
   private int contentLength;
   private InputStream inputStream;

   public int getReturnCode()
   {
      return returnCode;
   }

   public void setReturnCode(int returnCode)
   {
      this.returnCode = returnCode;
   }

   public String getContentType()
   {
      return contentType;
   }

   public void setContentType(String contentType)
   {
      this.contentType = contentType;
   }

   public int getContentLength()
   {
      return contentLength;
   }

   public void setContentLength(int contentLength)
   {
      this.contentLength = contentLength;
   }

   public InputStream getInputStream()
   {
      return inputStream;
   }

   public void setInputStream(InputStream inputStream)
   {
      this.inputStream = inputStream;
   }
}
