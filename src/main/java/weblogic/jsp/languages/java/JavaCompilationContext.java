package weblogic.jsp.languages.java;

/**
 * What a compile project compiles Java with.
 */
public class JavaCompilationContext {
  private final IJavaCompiler _javaCompiler;

  public JavaCompilationContext(IJavaCompiler javaCompiler) {
    _javaCompiler = javaCompiler;
  }

  public IJavaCompiler getJavaCompiler() {
    return _javaCompiler;
  }
}
