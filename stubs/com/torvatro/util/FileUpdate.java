// Working replacement for the media server's FileUpdate: told by a FilePoller of a changed file.
package com.torvatro.util;

import java.io.File;

public interface FileUpdate
{
   void fileUpdated(File f);
}
