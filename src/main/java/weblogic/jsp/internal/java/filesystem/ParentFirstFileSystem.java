/*
 * Resolves types and packages by asking the parent chain first, so a parent's type hides a
 * same-named type in the own environment.
 */
package weblogic.jsp.internal.java.filesystem;

import org.eclipse.jdt.internal.compiler.env.INameEnvironment;
import org.eclipse.jdt.internal.compiler.env.NameEnvironmentAnswer;

/**
 * Asks the parent, when there is one, before its own name environment.
 */
public class ParentFirstFileSystem extends AbstractParentAwareFileSystem {
  public ParentFirstFileSystem(INameEnvironment fileSystem) {
    super(fileSystem);
  }

  public NameEnvironmentAnswer findType(char[][] compoundName) {
    // With no parent, the own environment is asked directly; it must be non-null, because it is
    // called without a check.
    NameEnvironmentAnswer answer = getParent() == null ? null : getParent().findType(compoundName);
    return answer != null ? answer : _fileSystem.findType(compoundName);
  }

  public boolean isPackage(char[][] parentPackageName, char[] packageName) {
    // The own environment is not consulted when the parent already reports the package.
    return (getParent() != null && getParent().isPackage(parentPackageName, packageName))
        || _fileSystem.isPackage(parentPackageName, packageName);
  }
}
