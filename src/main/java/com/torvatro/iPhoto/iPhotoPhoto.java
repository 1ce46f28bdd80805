package com.torvatro.iPhoto;

import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSDictionary;
import com.torvatro.calypso.CalypsoRequest;
import com.torvatro.calypso.Photo;
import com.torvatro.calypso.TreeNode;
import com.torvatro.server.HTTPResponse;
import com.torvatro.util.ImageSizer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * This is a relatively direct mapping from the metadata readable from an 
 * iPhoto file for a photograph.
 *
 */
public class iPhotoPhoto extends Photo
{
   public String  thumbPath;    // full path to source thumbnail
   public String  imagePath;    // full path to source image

   public Date modificationDate = null;
   public Date importDate = null;
   public Date takenDate = null;
   public int  rotate = 0;

   /**
    * Gives milliseconds since 1970, and null stays null. The cast drops fractions of a
    * millisecond.
    */
   private static Date convertDate(NSDate theDate)
   {
      if (theDate == null)
         return null;
      else
         return new Date((long) (theDate.timeIntervalSinceDate(NSDate.DateFor1970) * 1000));
   }


   public iPhotoPhoto(String photoID, NSDictionary photo,
         iPhotoContext aContext, TreeNode parent)
   {
      super(parent);

      this.majorType = "image";
      this.minorType = "jpeg";

      // The photo key must be a decimal integer. Otherwise parseInt throws, and the exception
      // leaves the Album constructor.
      id          = Integer.parseInt(photoID);
      name      = (String) photo.objectForKey("Caption");

      imagePath = (String) photo.objectForKey("ImagePath");
      thumbPath = (String) photo.objectForKey("ThumbPath");
      Double modValue = (Double) photo.objectForKey("ModDateAsTimerInterval");

      /*
       * New style dates (MetaModDateAsTimerInterval and
       * ModDateAsTimerInterval).
       *
       * MetaModDateAsTimerInterval
       *     Modified date as saved in the metadata.
       * ModDateAsTimerInterval
       *     Modified date according to the file.
       *
       * If ModDateAsTimerInterval is null, then use setOldStyleDates instead.
       */
      if (modValue==null) {
        setOldStyleDates(photo);
      } 
      else {
        this.modificationDate = convertDate(new NSDate(modValue));
        Double importedValue = (Double) photo.objectForKey("MetaModDateAsTimerInterval");
        this.importDate = importedValue == null ? null : convertDate(new NSDate(importedValue));
        // A modification date before the import date is taken as the date taken.
        if (this.importDate != null && this.modificationDate.before(this.importDate)) {
          this.takenDate = this.modificationDate;
        }
      }
   }

   /**
    * Old style dates.
    */
   private void setOldStyleDates(NSDictionary photo) {
     Date archiveDate = convertDate((NSDate) photo.objectForKey("ArchiveDate"));
     this.modificationDate = convertDate((NSDate) photo.objectForKey("ModificationDate"));
     this.importDate = convertDate((NSDate) photo.objectForKey("Date"));

     // Fall back to the archive date for missing dates.
     if (archiveDate != null) {
       if (this.modificationDate==null) {
         this.modificationDate = archiveDate;
       }
       if (this.importDate==null) {
         this.importDate = archiveDate;
       }
     }
     // takenDate is set only when the modification date is earlier than the import date. Otherwise
     // it stays null.
     if (this.takenDate == null && this.importDate != null && 
       this.modificationDate != null &&
       this.modificationDate.before(this.importDate)) {
     
       this.takenDate = this.modificationDate;
     }
   }

   public Date getModificationDate() {
     return modificationDate;
   }

   public Date getTakenDate() {
     return takenDate;
   }

   public Date getImportDate() {
     return importDate;
   }

   /**
    * Serves the photo as a JPEG, scaled and rotated for the request.
    */
   public HTTPResponse getResponse(CalypsoRequest request) throws IOException
   {
      int     width, height;
      byte[]  b;

      width = request.getWidth();
      height = request.getHeight();

      int pixelWidth = request.getPixelWidth();
      int pixelHeight = request.getPixelHeight();
      // A pixel size of zero or less is replaced by a 1:1 pixel aspect before scaling.
      if (pixelWidth<=0 || pixelHeight <=0) {
       // Fix it up if not set.
       pixelHeight = 1;
       pixelWidth = 1;
      }

      String imgFile = imagePath;
      // The thumbnail is used when either dimension is 240 or less, e.g. 640x240.
      if (width<=240 || height<=240) {
       // Try the thumbpath for a smaller image.
       imgFile = thumbPath;
      }
      int r = request.getRotate();
      if (r!=0) {
         // A requested rotation is counter-clockwise; the sizer turns clockwise.
         r = 360 - r;
      }
      // Each request's rotation is added to the photo's own, which stays as it is. E.g. stored
      // 90 with a request of 90 gives (90 + 270) % 360 = 0.
      b = ImageSizer.scaleImage(getUser(), imgFile, width, height, pixelWidth, pixelHeight, (rotate + r) % 360, true);

      HTTPResponse response = new HTTPResponse();

      // An empty result from the scaler is sent as status 500 with a zero-length body.
      if (b.length == 0)
        response.setReturnCode(500);
      else
        response.setReturnCode(200);
      response.setContentType("image/jpeg");
      response.setContentLength(b.length);
      response.setInputStream(new ByteArrayInputStream(b));
      return response;
   }
}
