package weblogic.jsp.internal;

/**
 * Debug output, on when the system property weblogic.jsp.debug is true.
 */
public class Debug {
  public static final boolean ON = Boolean.getBoolean("weblogic.jsp.debug");

  public static void log(String msg) {
    System.err.println(msg);
  }
}
