/*
 * Builds the IParentAwareFileSystem links used by ClassLoaderFileSystem. Most wrap a JDT batch
 * FileSystem over a class path split into entries, with no initial file names and a null encoding.
 * createFSFromClassLoader picks the wrapper by loader type: patterns from a filtering loader,
 * child-first or parent-first by loader, and a null placeholder for no loader. One shared factory
 * is reached through getInstance.
 */
package weblogic.jsp.internal.java.filesystem;

import org.eclipse.jdt.internal.compiler.batch.FileSystem;
import org.eclipse.jdt.internal.compiler.env.INameEnvironment;

import weblogic.utils.classloaders.ChangeAwareClassLoader;
import weblogic.utils.classloaders.FilteringClassLoader;
import weblogic.utils.classloaders.GenericClassLoader;
import weblogic.utils.compiler.JavaCompilerUtils;

/**
 * create file system factory
 */
public class FileSystemFactory {
  /**
   * These two constants are passed as the initial file names and encoding to every JDT FileSystem
   * created here.
   */
  private static final String[] INITIAL_FILENAME = new String[] {};
  private static final String ENCODING = null;
  private static FileSystemFactory SELF;

  private static class InstanceHolder {
    private static FileSystemFactory INSTANCE = new FileSystemFactory();
  }

  /**
   * The holder class is loaded on the first call; the unsynchronized null check always stores the
   * same INSTANCE, so racing callers get one factory.
   */
  public static FileSystemFactory getInstance() {
    if (SELF == null) {
      SELF = InstanceHolder.INSTANCE;
    }
    return SELF;
  }

  private FileSystemFactory() {
  }

  FileSystem createJDTFileSystem(String[] classpaths,
      String[] initialFilename, String encoding) {
    return new FileSystem(classpaths, initialFilename, encoding);
  }

  IParentAwareFileSystem createJDTFileSystemByClassLoder(GenericClassLoader gcl) {
    // Uses the loader's full getClassPath, whereas the per-loader builders below use
    // getFinderClassPath.
    String[] classpaths = JavaCompilerUtils.splitClassPath(gcl.getClassPath());
    INameEnvironment fileSystem = createJDTFileSystem(classpaths,
        INITIAL_FILENAME, ENCODING);
    return new ParentFirstFileSystem(fileSystem);
  }

  IParentAwareFileSystem createFSFromClassPath(ClassLoader classloader) {
    // The class path comes from GenericClassLoader.getExpanded(), not from the loader passed in.
    String classpath = GenericClassLoader.getExpanded();
    String[] classpaths = JavaCompilerUtils.splitClassPath(classpath);
    INameEnvironment fileSystem = createJDTFileSystem(classpaths,
        INITIAL_FILENAME, ENCODING);
    return new ParentFirstFileSystem(fileSystem);
  }

  IParentAwareFileSystem createFSFromClassLoader(GenericClassLoader gcl) {
    IParentAwareFileSystem result;
    if (gcl == null) {
      result = new AbstractParentAwareFileSystem.NullParentWareFileSystem();
    } else {
      // FilteringClassLoader is tested first, so it wins for a loader that is also a
      // ChangeAwareClassLoader; only ChangeAwareClassLoaders reporting child-first get a
      // ChildFirstFileSystem.
      if (gcl instanceof FilteringClassLoader) {
        result = createFilteringFS((FilteringClassLoader) gcl);
      } else if (gcl instanceof ChangeAwareClassLoader) {
        ChangeAwareClassLoader cacl = (ChangeAwareClassLoader) gcl;
        if (cacl.isChildFirst()) {
          result = createChildFirstFileSystem(gcl);
        } else {
          result = createDefaultFileSystem(gcl);
        }
      } else {
        result = createDefaultFileSystem(gcl);
      }
    }
    return result;
  }

  private IParentAwareFileSystem createChildFirstFileSystem(GenericClassLoader gcl) {
    String[] classpaths = JavaCompilerUtils.splitClassPath(gcl
        .getFinderClassPath());
    INameEnvironment fileSystem = createJDTFileSystem(classpaths,
        INITIAL_FILENAME, ENCODING);
    // Same class path handling as createDefaultFileSystem; only the lookup-order wrapper differs.
    return new ChildFirstFileSystem(fileSystem);
  }

  private IParentAwareFileSystem createDefaultFileSystem(GenericClassLoader gcl) {
    String[] classpaths = JavaCompilerUtils.splitClassPath(gcl
        .getFinderClassPath());
    INameEnvironment fileSystem = createJDTFileSystem(classpaths,
        INITIAL_FILENAME, ENCODING);
    return new ParentFirstFileSystem(fileSystem);
  }

  private IParentAwareFileSystem createFilteringFS(FilteringClassLoader fcl) {
    return new FilteringFileSystem(fcl.getClassPatterns());
  }

}
