package weblogic.jsp.internal.java.filesystem;

import org.eclipse.jdt.internal.compiler.env.INameEnvironment;

/**
 * A name environment in a chain: it may ask its parent.
 */
public interface IParentAwareFileSystem extends INameEnvironment {
  IParentAwareFileSystem getParent();

  void setParent(IParentAwareFileSystem parent);
}
