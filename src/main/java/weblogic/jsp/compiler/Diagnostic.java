package weblogic.jsp.compiler;

/**
 * A message about a source file, at a line.
 */
public class Diagnostic {
  // in rising order
  public enum Severity { INFO, IDE_ERROR }

  private final Severity _severity;
  private final String _message;
  private final int _line;

  public Diagnostic(Severity severity, String message, int line) {
    _severity = severity;
    _message = message;
    _line = line;
  }

  public Severity getSeverity() {
    return _severity;
  }

  public String getMessage() {
    return _message;
  }

  public int getLine() {
    return _line;
  }
}
