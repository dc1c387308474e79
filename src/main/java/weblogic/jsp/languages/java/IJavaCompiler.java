package weblogic.jsp.languages.java;

import weblogic.jsp.compiler.ITextBuffer;
import weblogic.jsp.internal.java.JavaLocator;
import weblogic.jsp.internal.java.JavaSourceFile;
import weblogic.jsp.wlw.filesystem.IFile;

/**
 * Turns checked Java source into class files under outputRoot.
 */
public interface IJavaCompiler {
  void cleanup();

  void generateByteCode(IFile outputRoot, ITextBuffer javaBuffer,
      JavaLocator myJavaLocator, JavaSourceFile jsf);
}
