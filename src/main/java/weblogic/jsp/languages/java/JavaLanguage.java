/*
 * isJavaBased always returns true for this language.
 */
package weblogic.jsp.languages.java;

import weblogic.jsp.compiler.ILanguage;

/**
 * The Java language.
 */
public class JavaLanguage implements ILanguage {
  public boolean isJavaBased() {
    return true;
  }
}
