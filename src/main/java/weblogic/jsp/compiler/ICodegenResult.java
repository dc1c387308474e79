package weblogic.jsp.compiler;

/**
 * Result of code generation.
 */
public interface ICodegenResult {
  DiagnosticList getDiagnosticList(boolean includeGenFiles);
}
