package weblogic.jsp.internal.java.filesystem;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.compiler.CharOperation;
import org.eclipse.jdt.internal.compiler.env.NameEnvironmentAnswer;

/**
 * Hides the types whose dotted name matches a class pattern, so the child's own file system
 * supplies them; every other question goes to the parent.
 */
public class FilteringFileSystem extends AbstractParentAwareFileSystem {
  private final List<Pattern> _classPatterns;

  public FilteringFileSystem(List<Pattern> classPatterns) {
    super(null);
    _classPatterns = classPatterns;
  }

  public NameEnvironmentAnswer findType(char[][] compoundName) {
    String name = CharOperation.toString(compoundName);
    for (Pattern pattern : _classPatterns) {
      if (pattern.matcher(name).matches()) {
        return null;
      }
    }
    return getParent().findType(compoundName);
  }

  public boolean isPackage(char[][] parentPackageName, char[] packageName) {
    return getParent().isPackage(parentPackageName, packageName);
  }
}
