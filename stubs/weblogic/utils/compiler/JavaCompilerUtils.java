// Stand-in for the server's compiler utilities, which can't be had.
package weblogic.utils.compiler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JavaCompilerUtils {
  // the entries of a class path, empty ones dropped
  public static String[] splitClassPath(String classPath) {
    List<String> entries = new ArrayList<>();
    for (String entry : classPath.split(Pattern.quote(File.pathSeparator))) {
      if (!entry.isEmpty()) {
        entries.add(entry);
      }
    }
    return entries.toArray(new String[0]);
  }
}
