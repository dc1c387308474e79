package weblogic.jsp.internal.java;

import weblogic.jsp.compiler.ILocator;

/**
 * Locator of a checked Java source file.
 */
public interface IJavaLocator extends ILocator {
}
