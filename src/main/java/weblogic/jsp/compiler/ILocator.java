package weblogic.jsp.compiler;

/**
 * Result of checking an AST: the AST and the diagnostics found.
 */
public interface ILocator {
  IAst getAst();

  DiagnosticList getDiagnosticList();
}
