package weblogic.jsp.internal;

public class JavelinUtil {
  /**
   * Used in asserts; nothing in this code restricts its callers.
   */
  public static boolean assertCallAllowed() {
    return true;
  }
}
