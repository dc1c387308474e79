/*
 * Forms a chain of JDT name environments, where each link has an optional own environment and a
 * parent set after construction. The two-argument findType joins the package and type names and
 * hands them to the one-argument form each subclass defines. cleanup releases the own environment
 * and then walks up the parent chain. The null variant answers nothing and ends a chain.
 */
package weblogic.jsp.internal.java.filesystem;

import org.eclipse.jdt.core.compiler.CharOperation;
import org.eclipse.jdt.internal.compiler.env.INameEnvironment;
import org.eclipse.jdt.internal.compiler.env.NameEnvironmentAnswer;

/**
 * A parent and, but for the filtering and null ones, an own name environment.
 */
public abstract class AbstractParentAwareFileSystem implements IParentAwareFileSystem {
  protected final INameEnvironment _fileSystem;
  private IParentAwareFileSystem _parent;

  protected AbstractParentAwareFileSystem(INameEnvironment fileSystem) {
    _fileSystem = fileSystem;
  }

  public IParentAwareFileSystem getParent() {
    return _parent;
  }

  public void setParent(IParentAwareFileSystem parent) {
    _parent = parent;
  }

  public void cleanup() {
    if (_fileSystem != null) {
      _fileSystem.cleanup();
    }
    // Because cleanup recurses upward, calling it on the last child cleans every link; a parent
    // shared by two chains is cleaned once for each.
    if (_parent != null) {
      _parent.cleanup();
    }
  }

  public NameEnvironmentAnswer findType(char[] typeName, char[][] packageName) {
    // For example, package {java, util} and type List become the compound name {java, util, List}.
    return findType(CharOperation.arrayConcat(packageName, typeName));
  }

  /**
   * Finds nothing; the head of a chain.
   */
  public static class NullParentWareFileSystem extends AbstractParentAwareFileSystem {
    public NullParentWareFileSystem() {
      // Has no own environment; its lookups never use one, and cleanup skips a null one.
      super(null);
    }

    public NameEnvironmentAnswer findType(char[][] compoundName) {
      return null;
    }

    public boolean isPackage(char[][] parentPackageName, char[] packageName) {
      return false;
    }
  }
}
