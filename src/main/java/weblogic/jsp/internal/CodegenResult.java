package weblogic.jsp.internal;

import java.util.Collections;
import java.util.Map;

import weblogic.jsp.compiler.DiagnosticList;
import weblogic.jsp.compiler.ICodegenResult;
import weblogic.jsp.compiler.ILocator;

/**
 * Result of generating code for a source file: its locator's diagnostics and the results of the
 * files generated from it.
 */
public class CodegenResult implements ICodegenResult {
  private final ILocator _locator;
  private Map<SourceFile, ICodegenResult> _genFilesResult = Collections.emptyMap();
  private volatile boolean _readOnly;

  public CodegenResult(ILocator locator) {
    _locator = locator;
  }

  public void setGenFilesResult(Map<SourceFile, ICodegenResult> genFilesResult) {
    if (_readOnly) {
      throw new IllegalStateException("codegen result is read-only");
    }
    _genFilesResult = genFilesResult;
  }

  public void setReadOnly() {
    _readOnly = true;
  }

  public DiagnosticList getDiagnosticList(boolean includeGenFiles) {
    DiagnosticList result = new DiagnosticList();
    result.addAll(_locator.getDiagnosticList());
    if (includeGenFiles) {
      for (ICodegenResult genResult : _genFilesResult.values()) {
        result.addAll(genResult.getDiagnosticList(true));
      }
    }
    return result;
  }

  // null when the file has no result here
  public DiagnosticList getDiagnosticsList(SourceFile genFile) {
    ICodegenResult genResult = _genFilesResult.get(genFile);
    return genResult == null ? null : genResult.getDiagnosticList(true);
  }
}
