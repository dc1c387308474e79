package weblogic.jsp.internal.java;

/**
 * Checks a Java AST into its locator.
 */
public class JavaChecker {
  private final JavaLocator _locator;

  public JavaChecker(JavaLocator locator) {
    _locator = locator;
  }

  public JavaLocator getLocator() {
    return _locator;
  }
}
