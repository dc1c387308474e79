/*
 * Creates one JavaLanguage with the Javelin, and every call to getJavaLanguage returns that same
 * object.
 */
package weblogic.jsp.internal;

import weblogic.jsp.languages.java.JavaLanguage;

/**
 * The compiler's languages.
 */
public class Javelin {
  private final JavaLanguage _javaLanguage = new JavaLanguage();

  public JavaLanguage getJavaLanguage() {
    return _javaLanguage;
  }
}
