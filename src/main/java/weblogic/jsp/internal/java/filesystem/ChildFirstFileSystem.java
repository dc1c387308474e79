/*
 * Resolves types and packages from its own name environment first and asks the parent, if there is
 * one, only when its own has no answer.
 */
package weblogic.jsp.internal.java.filesystem;

import org.eclipse.jdt.internal.compiler.env.INameEnvironment;
import org.eclipse.jdt.internal.compiler.env.NameEnvironmentAnswer;

/**
 * Asks its own name environment before the parent.
 */
public class ChildFirstFileSystem extends AbstractParentAwareFileSystem {
  /**
   * fileSystem must be non-null, because findType and isPackage call it without a check.
   */
  public ChildFirstFileSystem(INameEnvironment fileSystem) {
    super(fileSystem);
  }

  public NameEnvironmentAnswer findType(char[][] compoundName) {
    NameEnvironmentAnswer answer = _fileSystem.findType(compoundName);
    // An answer from the own environment wins even if the parent also has the type; with no
    // parent, a miss returns null.
    return answer != null || getParent() == null ? answer : getParent().findType(compoundName);
  }

  public boolean isPackage(char[][] parentPackageName, char[] packageName) {
    return _fileSystem.isPackage(parentPackageName, packageName)
        || (getParent() != null && getParent().isPackage(parentPackageName, packageName));
  }
}
