package weblogic.jsp.compiler;

import java.util.ArrayList;

/**
 * List of diagnostics.
 */
public class DiagnosticList extends ArrayList<Diagnostic> {

  /**
   * The diagnostics of the given severity, or of that severity or higher when orHigher.
   */
  public DiagnosticList get(boolean orHigher, Diagnostic.Severity severity) {
    DiagnosticList result = new DiagnosticList();
    for (Diagnostic d : this) {
      int cmp = d.getSeverity().compareTo(severity);
      if (cmp == 0 || (orHigher && cmp > 0)) {
        result.add(d);
      }
    }
    return result;
  }

  public boolean hasSeverity(boolean orHigher, Diagnostic.Severity severity) {
    return !get(orHigher, severity).isEmpty();
  }
}
