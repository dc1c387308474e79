/*
 * Gives the JDT compiler a name environment built from a WebLogic class loader chain, forwarding
 * each lookup and cleanup to one IParentAwareFileSystem delegate. If no FilteringClassLoader in
 * the GenericClassLoader chain has class patterns, one parent-first file system is built from the
 * given loader's class path. Otherwise each loader gets its own file system, linked to its
 * parent's, and the chain ends in one built from the expanded class path.
 */
package weblogic.jsp.internal.java.filesystem;

import org.eclipse.jdt.internal.compiler.env.INameEnvironment;
import org.eclipse.jdt.internal.compiler.env.NameEnvironmentAnswer;
import org.eclipse.jdt.internal.compiler.util.SuffixConstants;

import java.util.List;
import java.util.regex.Pattern;

import weblogic.jsp.internal.Debug;
import weblogic.utils.classloaders.FilteringClassLoader;
import weblogic.utils.classloaders.GenericClassLoader;

/**
 * classloader file system
 */
public class ClassLoaderFileSystem implements INameEnvironment, SuffixConstants {

  /**
   * Set once by the constructor and used by all four interface methods.
   */
  private IParentAwareFileSystem delegate;

  public ClassLoaderFileSystem(ClassLoader classloader,
      FileSystemFactory factory) {
    // Only GenericClassLoader instances are accepted; anything else gets an
    // IllegalArgumentException with no message.
    if (!(classloader instanceof GenericClassLoader)) {
      throw new IllegalArgumentException();
    }

    if (!isFCLEnabled(classloader)) {
      createDefaultFileSystem(classloader, factory);
    } else {
      createHierarkyFileSystem(classloader, factory);
    }
  }

  private void createDefaultFileSystem(ClassLoader classloader,
      FileSystemFactory factory) {
    if (Debug.ON) {
      Debug.log("create default file system");
    }
    GenericClassLoader gcl = (GenericClassLoader) classloader;
    delegate = factory.createJDTFileSystemByClassLoder(gcl);
  }

  private void createHierarkyFileSystem(ClassLoader classloader,
      FileSystemFactory factory) {
    if (Debug.ON) {
      Debug.log("create hieraky file system");
    }

    // A placeholder from a null loader lets the loop call setParent on previous from the first
    // pass, and the last line then skips past it. For a chain A -> B -> non-generic C, the links
    // are placeholder -> FS(A) -> FS(B) -> class-path FS, and the delegate becomes FS(A).
    IParentAwareFileSystem previous = factory.createFSFromClassLoader(null);
    delegate = previous;

    while (classloader != null) {
      if (!(classloader instanceof GenericClassLoader)) {
        break;
      }

      GenericClassLoader gcl = (GenericClassLoader) classloader;
      IParentAwareFileSystem current = factory.createFSFromClassLoader(gcl);
      previous.setParent(current);
      previous = current;
      classloader = classloader.getParent();
    }
    // The loop stops at the first loader that is null or not a GenericClassLoader, and the chain
    // ends in a file system built from the expanded class path.
    previous.setParent(factory.createFSFromClassPath(classloader));
    delegate = delegate.getParent();
  }

  /**
   * Walks up the parents only while they are GenericClassLoaders and returns true at the first
   * FilteringClassLoader that has patterns.
   */
  private boolean isFCLEnabled(ClassLoader classloader) {
    boolean result = false;
    while (classloader != null) {
      if (!(classloader instanceof GenericClassLoader)) {
        break;
      }
      if (classloader instanceof FilteringClassLoader) {
        if (isClassFiterEnabled((FilteringClassLoader) classloader)) {
          result = true;
          break;
        }
      }
      classloader = classloader.getParent();
    }
    return result;
  }

  private boolean isClassFiterEnabled(FilteringClassLoader classloader) {
    List<Pattern> patterns = classloader.getClassPatterns();
    // A null pattern list and an empty one both count as filtering disabled.
    if (patterns == null || patterns.isEmpty()) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void cleanup() {
    delegate.cleanup();
  }

  @Override
  public NameEnvironmentAnswer findType(char[][] compoundName) {
    return delegate.findType(compoundName);
  }

  @Override
  public NameEnvironmentAnswer findType(char[] typeName, char[][] packageName) {
    return delegate.findType(typeName, packageName);
  }

  @Override
  public boolean isPackage(char[][] compoundName, char[] packageName) {
    return delegate.isPackage(compoundName, packageName);
  }

}
