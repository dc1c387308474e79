// Stand-in for the server's filtering class loader, which can't be had: class patterns, no class path.
package weblogic.utils.classloaders;

import java.util.List;
import java.util.regex.Pattern;

public class FilteringClassLoader extends GenericClassLoader {
  private final List<Pattern> _classPatterns;

  public FilteringClassLoader(ClassLoader parent, List<Pattern> classPatterns) {
    super("", parent);
    _classPatterns = classPatterns;
  }

  public List<Pattern> getClassPatterns() {
    return _classPatterns;
  }
}
