/*
 * Runs the iPhoto plug-in against AlbumData.xml property lists written into a fresh temporary home
 * for each test. Each test writes XML built from string templates, makes a root with
 * iPhotoFactory, and checks its albums, photos, dates, served JPEGs and reloading. album builds
 * one album entry and write wraps albums and photos in a whole library. library writes the default
 * library, which has photos 12 and 13.
 */
package com.torvatro.iPhoto;

import static org.junit.jupiter.api.Assertions.*;

import com.torvatro.calypso.CalypsoRequest;
import com.torvatro.calypso.TreeNode;
import com.torvatro.server.HTTPResponse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class iPhotoPluginTest
{
   /**
    * The default library location, relative to the home directory.
    */
   static final String LIBRARY = "Library/iApps/iPhoto/AlbumData.xml";

   @TempDir
   Path home;

   @BeforeEach
   void pointHome()
   {
      // Runs before each test, so the factory and the iApps preferences lookup search only the
      // temporary home.
      System.setProperty("user.home", home.toString());
   }

   private File write(String path, String text) throws Exception
   {
      File f = home.resolve(path).toFile();
      f.getParentFile().mkdirs();
      Files.writeString(f.toPath(), text);
      return f;
   }

   private static String album(String name, String keys)
   {
      // PhotoCount is always 1, so counts the tests check come from the keys. For example, "13 12"
      // gives <string>13</string> <string>12</string>; null keys leave out KeyList.
      return "<dict><key>AlbumName</key><string>" + name + "</string><key>PhotoCount</key>"
            + "<integer>1</integer>" + (keys == null ? "" : "<key>KeyList</key><array>"
            + keys.replaceAll("(\\w+)", "<string>$1</string>") + "</array>") + "</dict>";
   }

   /** photos is "KEY=more keys and values;" for each photo. */
   private File write(String path, String version, String albums, String photos)
         throws Exception
   {
      // For example, "12=;13=;" gives photos 12 and 13, captioned "Photo 12", with images
      // home/12.jpg and thumbnails home/12t.jpg; text after "=" is added to that photo's entry. A
      // null version leaves out Application Version.
      return write(path, "<plist><dict>" + (version == null ? ""
            : "<key>Application Version</key><string>" + version + "</string>")
            + "<key>List of Albums</key><array>" + albums + "</array><key>Master Image List"
            + "</key><dict>" + photos.replaceAll("(\\w+)=([^;]*);", "<key>$1</key><dict><key>"
            + "Caption</key><string>Photo $1</string><key>ImagePath</key><string>" + home
            + "/$1.jpg</string><key>ThumbPath</key><string>" + home + "/$1t.jpg</string>$2"
            + "</dict>") + "</dict></dict></plist>");
   }

   private File library(String albums) throws Exception
   {
      return write(LIBRARY, "6.0", albums, "12=;13=;");
   }

   private static iPhotoRoot root()
   {
      // Casting null gives null, so this returns null when no library is found.
      return (iPhotoRoot) new iPhotoFactory().makePluginForUser("nosuchuser");
   }

   private static TreeNode item(TreeNode node, int i) throws Exception
   {
      return (TreeNode) node.getItems().get(i);
   }

   @Test
   void makesTheRootFromTheAlbumData() throws Exception
   {
      assertNull(root());
      library(album("Summer", "12 13"));
      iPhotoRoot root = root();
      assertEquals("nosuchuser's Photos on " + InetAddress.getLocalHost().getHostName(),
            root.getName());
      assertEquals("Summer", item(root, 0).getName());
      // 2 comes from the two keys, not from PhotoCount.
      assertEquals(2, item(root, 0).getCount());
      root.stop();
   }

   @Test
   void findsTheRecentDatabaseElseTheNewerFixedFile() throws Exception
   {
      // The default library gets an old modification time, so the newer file under Pictures is
      // chosen.
      library(album("Old", "12")).setLastModified(1000000000000L);
      write("Pictures/iPhoto Library/AlbumData.xml", "6.0", album("New", "12"), "12=;");
      assertEquals("New", item(root(), 0).getName());
      write("My Photos/AlbumData.xml", "6.0", album("Listed", "12"), "12=;")
            .setLastModified(1000000000000L);
      // The listed file is the older one but is still chosen; URI decoding turns %20 into the
      // space in "My Photos".
      write("Library/Preferences/com.apple.iApps.plist", "<plist><dict><key>"
            + "iPhotoRecentDatabases</key><array><string>file://localhost" + home
            + "/My%20Photos/AlbumData.xml</string></array></dict></plist>");
      assertEquals("Listed", item(root(), 0).getName());
   }

   @Test
   void browsesAlbumsAndPhotosByPath() throws Exception
   {
      library(album("A/B", "13 12"));
      TreeNode album = item(root(), 0);
      // The "/" in the album name becomes "_", and hasPathComponent matches only that form.
      assertEquals("A_B", album.pathComponent());
      assertTrue(album.hasPathComponent("A_B"));
      assertFalse(album.hasPathComponent("A/B"));
      // Photos follow the order of KeyList, and each takes its path component from its key.
      assertEquals("13", item(album, 0).pathComponent());
      assertTrue(item(album, 1).hasPathComponent("12"));
   }

   @Test
   void readsCaptionsAndNewAndOldStyleDates() throws Exception
   {
      String mod = "<key>ModDateAsTimerInterval</key><real>", meta = ".0</real><key>Meta"
            + "ModDateAsTimerInterval</key><real>";
      // Photo 1 has modification 0 and meta-modification 86400; photo 2 has the reverse; photo 3
      // has only old-style Date and ArchiveDate; photo 4 has modification 0 alone. There is no
      // version, and the library still loads.
      write(LIBRARY, null, album("Dates", "1 2 3 4"), "1=" + mod + "0" + meta + "86400.0</real>;"
            + "2=" + mod + "86400" + meta + "0.0</real>;3=<key>Date</key><date>2001-01-02T00:00"
            + ":00Z</date><key>ArchiveDate</key><date>2001-01-01T00:00:00Z</date>;4=" + mod
            + "0.0</real>;");
      TreeNode album = item(root(), 0);
      iPhotoPhoto p1 = (iPhotoPhoto) item(album, 0);
      iPhotoPhoto p2 = (iPhotoPhoto) item(album, 1);
      iPhotoPhoto p3 = (iPhotoPhoto) item(album, 2);
      assertEquals("Photo 1", p1.getName());
      // 978307200000 ms is the Cocoa reference date in Java time; second is 86400000 ms, one day,
      // later.
      Date first = new Date(978307200000L), second = new Date(978393600000L);
      // Expected values go modification, import, taken for each photo; photo 2 has no taken date.
      assertArrayEquals(new Date[] {first, second, first, second, first, null, first, second,
            first}, new Date[] {p1.modificationDate, p1.importDate, p1.takenDate,
            p2.modificationDate, p2.importDate, p2.takenDate, p3.modificationDate,
            p3.importDate, p3.takenDate});
      // With no meta-modification value the import date stays null.
      assertNull(((iPhotoPhoto) item(album, 3)).importDate);
   }

   private static BufferedImage serve(iPhotoPhoto photo, int width, int height, int rotate,
         int code) throws Exception
   {
      // Pixel width and height are 0 in every request made here.
      HTTPResponse r = photo.getResponse(new CalypsoRequest(width, height, 0, 0, rotate));
      assertEquals(code, r.getReturnCode());
      assertEquals("image/jpeg", r.getContentType());
      byte[] body = r.getInputStream().readAllBytes();
      assertEquals(r.getContentLength(), body.length);
      return ImageIO.read(new ByteArrayInputStream(body));
   }

   private static boolean white(BufferedImage image, int x, int y)
   {
      // Looks only at the lowest colour byte; the threshold allows for JPEG noise.
      return (image.getRGB(x, y) & 0xff) > 128;
   }

   @Test
   void servesScaledAndTurnedJpegs() throws Exception
   {
      BufferedImage wide = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
      // Only the top-left 100x75 corner is painted, and the white checks look for it there.
      wide.getGraphics().fillRect(0, 0, 100, 75);
      ImageIO.write(wide, "jpg", home.resolve("12.jpg").toFile());
      library(album("Served", "12"));
      iPhotoPhoto photo = (iPhotoPhoto) item(item(root(), 0), 0);

      // The 400x300 image fits the 640x600 box at 640x480, keeping 4:3.
      BufferedImage image = serve(photo, 640, 600, 0, 200);
      assertEquals(640, image.getWidth());
      assertEquals(480, image.getHeight());
      assertTrue(white(image, 10, 10));
      // This box must fail with code 500 and a body that ImageIO cannot read as an image.
      assertNull(serve(photo, 640, 240, 0, 500));
      // The same turned request is served twice and must give the same result both times.
      for (int i = 0; i < 2; i++)
      {
         image = serve(photo, 640, 480, 90, 200);
         // Turned, the image is 300x400, which scales by 1.2 to 360x480; the painted corner must
         // end up at the bottom left.
         assertEquals(360, image.getWidth());
         assertEquals(480, image.getHeight());
         assertTrue(white(image, 10, 470));
      }
      // A half turn moves the painted corner to the bottom right.
      assertTrue(white(serve(photo, 640, 480, 180, 200), 630, 470));
   }

   @Test
   void reloadsAChangedFileAndKeepsTheAlbumsOfABrokenOne() throws Exception
   {
      library(album("Before", "12"));
      iPhotoRoot root = root();
      root.fileUpdated(library(album("After", "13")));
      assertEquals("After", item(root, 0).getName());
      // A library without albums, and then text that is not a whole plist, must both leave the
      // loaded albums in place.
      root.fileUpdated(write(LIBRARY, "<plist><dict><key>Master Image List</key><dict/>"
            + "</dict></plist>"));
      root.fileUpdated(write(LIBRARY, "<plist>"));
      assertEquals("After", item(root, 0).getName());
   }

   @Test
   void loadingRules() throws Exception
   {
      // The Folder album, Gone (only the missing photo 99) and NoKeys (no KeyList) are all
      // dropped; Kept keeps photo 12 alone.
      write(LIBRARY, null, album("Folder", "12").replace("</dict>",
            "<key>Album Type</key><string>Folder</string></dict>") + album("Gone", "99")
            + album("NoKeys", null) + album("Kept", "99 12"), "12=;");
      iPhotoRoot root = root();
      assertEquals(1, root.getItems().size());
      assertEquals("Kept", item(root, 0).getName());
      assertEquals(1, item(root, 0).getCount());
      // A library with version 1.1 gives no root.
      write(LIBRARY, "1.1", album("Old", "12"), "12=;");
      assertNull(root());
      // A library without a Master Image List gives no root.
      write(LIBRARY, "<plist><dict><key>List of Albums</key><array/></dict></plist>");
      assertNull(root());
   }
}
