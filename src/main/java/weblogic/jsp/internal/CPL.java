/*
 * Holds a compile project's application and Java compilation context, plus a concurrent map from
 * source file to the diagnostics of its last code generation. Callers add a file with its list and
 * remove it later; the map is safe to update from several threads.
 */
package weblogic.jsp.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import weblogic.jsp.compiler.DiagnosticList;
import weblogic.jsp.languages.java.JavaCompilationContext;

/**
 * Compile project: the application, how Java is compiled, and the files whose last code generation
 * gave diagnostics.
 */
public class CPL {
  private final Application _application;
  private final JavaCompilationContext _javaCompilationContext;
  /**
   * ConcurrentHashMap takes one entry per file, so a later add replaces the earlier list. It
   * rejects null keys and values, so adding a null list throws NullPointerException.
   */
  private final Map<SourceFile, DiagnosticList> _filesWithDiagnostics = new ConcurrentHashMap<>();

  public CPL(Application application, JavaCompilationContext javaCompilationContext) {
    _application = application;
    _javaCompilationContext = javaCompilationContext;
  }

  public Application getApplication() {
    return _application;
  }

  public JavaCompilationContext getJavaCompilationContext() {
    return _javaCompilationContext;
  }

  public void addFileWithDiagnostics(SourceFile file, DiagnosticList diags) {
    _filesWithDiagnostics.put(file, diags);
  }

  public void removeFileWithDiagnostics(SourceFile file) {
    _filesWithDiagnostics.remove(file);
  }

  // null when the file has none
  public DiagnosticList getDiagnosticsForFile(SourceFile file) {
    // A null file throws NullPointerException here, because ConcurrentHashMap rejects null keys.
    return _filesWithDiagnostics.get(file);
  }
}
