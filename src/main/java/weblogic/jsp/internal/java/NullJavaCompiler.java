/*
 * A do-nothing IJavaCompiler reached through the shared NULL_JAVA_COMPILER instance; cleanup and
 * generateByteCode both return without effect.
 */
package weblogic.jsp.internal.java;

import weblogic.jsp.compiler.ITextBuffer;
import weblogic.jsp.languages.java.IJavaCompiler;
import weblogic.jsp.wlw.filesystem.IFile;

public class NullJavaCompiler implements IJavaCompiler {
  public static NullJavaCompiler NULL_JAVA_COMPILER = new NullJavaCompiler();

  private NullJavaCompiler() {
    super();
  }

  public void cleanup() {
  }

  public void generateByteCode(IFile outputRoot, ITextBuffer javaBuffer,
      JavaLocator myJavaLocator, JavaSourceFile jsf) {
  }
}
