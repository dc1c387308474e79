// Stand-in for the server's change-aware class loader, which can't be had: child-first or not.
package weblogic.utils.classloaders;

public class ChangeAwareClassLoader extends GenericClassLoader {
  private final boolean _childFirst;

  public ChangeAwareClassLoader(String classPath, ClassLoader parent, boolean childFirst) {
    super(classPath, parent);
    _childFirst = childFirst;
  }

  public boolean isChildFirst() {
    return _childFirst;
  }
}
