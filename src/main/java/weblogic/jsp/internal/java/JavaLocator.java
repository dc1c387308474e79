package weblogic.jsp.internal.java;

import org.eclipse.jdt.core.compiler.IProblem;

import weblogic.jsp.compiler.Diagnostic;
import weblogic.jsp.compiler.DiagnosticList;
import weblogic.jsp.compiler.IAst;
import weblogic.jsp.internal.Ast;

/**
 * The diagnostics of a Java AST: one for each problem of its compilation unit, unless suppressed.
 * Once read-only, no diagnostic can be added.
 */
public class JavaLocator implements IJavaLocator {
  private final IAst _ast;
  private final DiagnosticList _diagnostics = new DiagnosticList();
  private volatile boolean _readOnly;

  public JavaLocator(JavaSourceFile file, IAst ast, boolean suppressDiag) {
    _ast = ast;
    if (!suppressDiag) {
      Ast javaAst = (Ast) ast;
      IProblem[] problems = javaAst.getCompilationUnit().compilationResult.getAllProblems();
      if (problems == null) {
        // JDT gives null when there are none
        problems = new IProblem[0];
      }
      for (IProblem problem : problems) {
        addDiagnostic(new Diagnostic(problem.isError() ? Diagnostic.Severity.IDE_ERROR
                                                       : Diagnostic.Severity.INFO,
                                     problem.getMessage(),
                                     javaAst.getLineNumber(problem.getSourceStart())));
      }
      file.parseProblemCallbackJDT(this, problems, _diagnostics);
    }
  }

  public void addDiagnostic(Diagnostic diagnostic) {
    if (_readOnly) {
      throw new IllegalStateException("locator is read-only");
    }
    _diagnostics.add(diagnostic);
  }

  public void setReadOnly() {
    _readOnly = true;
  }

  public IAst getAst() {
    return _ast;
  }

  public DiagnosticList getDiagnosticList() {
    return _diagnostics;
  }

  // true once an IDE_ERROR was recorded
  public boolean containsErrorsSoFar() {
    return _diagnostics.hasSeverity(true, Diagnostic.Severity.IDE_ERROR);
  }
}
