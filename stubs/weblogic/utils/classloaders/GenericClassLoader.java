// Stand-in for the server's class loader, which can't be had: a URLClassLoader over its class path.
package weblogic.utils.classloaders;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import weblogic.utils.compiler.JavaCompilerUtils;

public class GenericClassLoader extends URLClassLoader {
  private final String _classPath;

  public GenericClassLoader(String classPath, ClassLoader parent) {
    super(toURLs(classPath), parent);
    _classPath = classPath;
  }

  private static URL[] toURLs(String classPath) {
    String[] entries = JavaCompilerUtils.splitClassPath(classPath);
    URL[] urls = new URL[entries.length];
    try {
      for (int i = 0; i < entries.length; i++) {
        urls[i] = new File(entries[i]).toURI().toURL();
      }
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(classPath, e);
    }
    return urls;
  }

  // this loader's own class path
  public String getFinderClassPath() {
    return _classPath;
  }

  // this loader's own class path, then its parents'
  public String getClassPath() {
    ClassLoader parent = getParent();
    return _classPath + File.pathSeparator + (parent instanceof GenericClassLoader
        ? ((GenericClassLoader) parent).getClassPath() : getExpanded());
  }

  // the runtime image, then the JVM's class path
  public static String getExpanded() {
    return System.getProperty("java.home") + File.separator + "lib" + File.separator
        + "jrt-fs.jar" + File.pathSeparator + System.getProperty("java.class.path");
  }
}
