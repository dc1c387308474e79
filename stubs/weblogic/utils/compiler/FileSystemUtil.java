// Stand-in for the server's file utilities, which can't be had.
package weblogic.utils.compiler;

import java.io.File;
import java.io.IOException;

public class FileSystemUtil {
  // makes the folder and its parents; a null folder is nothing to make
  public static void mkdirs(File dir) throws IOException {
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("could not make " + dir);
    }
  }
}
