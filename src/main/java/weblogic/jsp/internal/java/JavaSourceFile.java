/*
 * Represents a Java source file, either read from an IFile or generated in memory from another
 * source file (its author), and takes it through lexing, parsing, checking and bytecode
 * generation. lex and parse return read-only token streams and ASTs. _check wraps the AST in a
 * JavaLocator and publishes it under getLock(). codeGen first gets a locator from masterCheck,
 * then hands the in-memory text to the compilation context's Java compiler and records the
 * resulting diagnostics with the CPL. The _locator field is shared by checking, getLocator and
 * hasErrors, and flushGeneratedFileToDisk writes generated text out in the file's encoding.
 */
package weblogic.jsp.internal.java;

import org.eclipse.jdt.core.compiler.IProblem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;

import weblogic.jsp.compiler.Diagnostic;
import weblogic.jsp.compiler.DiagnosticList;
import weblogic.jsp.compiler.IAst;
import weblogic.jsp.compiler.ICodegenResult;
import weblogic.jsp.compiler.ILocator;
import weblogic.jsp.compiler.ITextBuffer;
import weblogic.jsp.compiler.ITokenStream;
import weblogic.jsp.internal.Ast;
import weblogic.jsp.internal.CPL;
import weblogic.jsp.internal.CodegenResult;
import weblogic.jsp.internal.JavelinUtil;
import weblogic.jsp.internal.SourceFile;
import weblogic.jsp.internal.text.StringTextBuffer;
import weblogic.jsp.internal.tokens.TokenStream;
import weblogic.jsp.languages.ICompositeFileBuilder;
import weblogic.jsp.languages.java.IJavaCompiler;
import weblogic.jsp.wlw.filesystem.IFile;
import weblogic.utils.compiler.FileSystemUtil;

public class JavaSourceFile extends SourceFile {
  /**
   * Written only under getLock(); volatile so hasErrors can read it without the lock. It is null
   * until a check succeeds and is reset to null when a check throws.
   */
  volatile JavaLocator _locator;

  // source file that generated this one, null if not generated
  protected SourceFile _author;

  /**
   * Constructor for a file read from an IFile; with no author, isGenerated returns false.
   */
  public JavaSourceFile (CPL cpl, IFile file) {
    this(cpl, file, false, null);
    assert JavelinUtil.assertCallAllowed();
  }

  /**
   * Common base for the other constructors; it passes SourceFile the Java language taken from the
   * CPL's application.
   */
  private JavaSourceFile(CPL cpl,
                        IFile file,
                        boolean generated,
                        String partialPath) {
    super(cpl, file, cpl.getApplication().getJavelin().getJavaLanguage());
  }

  /**
   * Builds a generated file from a string by wrapping the content in a StringTextBuffer and
   * delegating to the package-private constructor.
   */
  public JavaSourceFile(CPL cpl,
                        IFile ifile,
                        String content,
                        SourceFile author,
                        boolean disableProperPackageDependencies,
                        String localName)
  {
    this(cpl,
         ifile,
         new StringTextBuffer(content),
         author,
         disableProperPackageDependencies,
         localName);

    assert JavelinUtil.assertCallAllowed();
  }

  JavaSourceFile(CPL cpl,
                 IFile ifile,
                 ITextBuffer content,
                 SourceFile author,
                 boolean disableProperPackageDependencies,
                 String localName)
  {
    this(cpl, ifile, true, localName);
    assert JavelinUtil.assertCallAllowed();
    // The buffer stored here is what _codeGen compiles and flushGeneratedFileToDisk writes; a
    // non-null author makes isGenerated true.
    _inMemoryCruft = content;
    _author = author;
  }

  /**
   * @see SourceFile#lex
   */
  protected ITokenStream lex(ITextBuffer buf) {
    // The lexer gets the _loaded flag, and the resulting stream is frozen with setReadOnly before
    // it is returned.
    JavaLexer jl = new JavaLexer(buf, getLanguage(), _loaded);
    ITokenStream ts = jl.getTokenStream();
    ts.setReadOnly();
    return ts;
  }

  protected ITokenStream incLex(ITokenStream oldTokenStream, int startingOffset,
                       int deletedSize, int insertedSize) {
    // Relexes only the edited span of the current _textBuffer, reusing the old stream; replacing 3
    // characters at offset 10 with 5 new ones is passed as (10, 3, 5).
    return new JavaLexer(_textBuffer, oldTokenStream, getLanguage(), true).
      incLex(startingOffset, deletedSize, insertedSize);

  }

  /**
   * @see SourceFile#parse
   */
  protected IAst parse(ITokenStream tokenStream) {
    assert tokenStream.getLanguage().isJavaBased() :
      "Language of token stream is not java: " + tokenStream.getLanguage();
    // The cast requires the concrete TokenStream class; the language assert runs only when
    // assertions are enabled.
    Ast ast = new Ast((TokenStream)tokenStream, tokenStream.getAbsoluteLineInfo());
    ast.setReadOnly();
    return ast;
  }

  public boolean isGenerated() {
    return _author != null;
  }

  public SourceFile getCreator() {
    return _author;
  }

  protected JavaLocator createJavaLocator(IAst ast, boolean suppressDiag) {
    return new JavaLocator(this, ast, suppressDiag);
  }

  /**
   * @see SourceFile#check
   */
  public IJavaLocator check(Set outdatedSourceFiles, Object trackingObject) {
    // Delegates to the inherited check overload with a null AST, so the current AST is fetched
    // later, and casts its result.
    return (IJavaLocator) check(null, outdatedSourceFiles, trackingObject);
  }

  /**
   * Worker for checking: it fetches the AST when none is given, creates a locator with diagnostics
   * not suppressed, freezes it, wraps it in a JavaChecker and publishes it under the lock.
   */
  private JavaChecker _check(IAst ast, Set outdatedSourceFiles, Object trackingObject, Set<IFile> fileDeps, IFile outputRoot) {
    assert ast == null || ast.getLanguage().isJavaBased() :
      "Language of AST is not java: " + ast.getLanguage();

    // Stays true if anything throws before the publish, and the finally block then clears _locator
    // so a locator from an earlier check is not left behind.
    boolean isLocatorNull = true;
    try {
      if (ast == null) {
        ast = getAst();
      }

      JavaLocator locator = createJavaLocator(ast, false);
      locator.setReadOnly();
      JavaChecker checker = new JavaChecker(locator);
      synchronized (getLock()) {
        _locator = locator;
      }
      isLocatorNull = false;
      // Set only on success; hasErrors treats a file that was never checked as having errors.
      _hasBeenChecked = true;
      return checker;
    }  finally {
      if (isLocatorNull) {
        synchronized (getLock()) {
          _locator = null;
        }
      }
    }
  }

  /**
   * Checks once; if this file is in the outdated set, it is removed and checked again.
   * outdatedSourceFiles must be non-null, and subClassExtraInfo must be an IFile or null, or the
   * cast throws ClassCastException.
   */
  public IJavaLocator _check(IAst ast, Set outdatedSourceFiles, Object trackingObject, Set<IFile> fileDeps, Object subClassExtraInfo) {
    JavaChecker checker = _check(ast, outdatedSourceFiles,
                                 trackingObject, fileDeps, (IFile)subClassExtraInfo);

      if (outdatedSourceFiles.contains(this)) {
        outdatedSourceFiles.remove(this);
        checker = _check(ast, outdatedSourceFiles, trackingObject, fileDeps, (IFile)subClassExtraInfo);
      }

    return checker.getLocator();
  }

  /**
   * Returns the locator from the last successful check, or null if there was none or the last
   * check threw.
   */
  public ILocator getLocator() {
    synchronized (getLock()) {
      return _locator;
    }
  }

  /**
   * This and the three callbacks below are hooks that do nothing in this class.
   */
  public void codeGenCallbackJavac(IJavaLocator locator, byte[] classBuffer, ICompositeFileBuilder.Range range, String out) {
    //do nothing
  }

  public void codeGenCallbackJDT(JavaLocator locator, byte[] classBuffer, ICompositeFileBuilder.Range range, String out) {
    //do nothing
  }

  public void parseDiagnosticsCallbackJavac
     (IJavaLocator locator, DiagnosticCollector<JavaFileObject> diagnostics) {
    //do nothing
  }

  public void parseProblemCallbackJDT(IJavaLocator locator, IProblem[] problems,
                                      ArrayList problemList) {
    //do nothing
  }

  /**
   * @see SourceFile#codeGen
   */
  public ICodegenResult codeGen(IFile outputRoot,
                                Map buildProperties,
                                Set dependencies,
                                Object debugTrackingObj,
                                boolean reset) {
    // the locator is not known yet here, so obtain it by checking first
    JavaLocator locator = (JavaLocator)masterCheck(null,
                                dependencies,
                                debugTrackingObj,
                                outputRoot);

    return _codeGen(outputRoot, locator, buildProperties,
                    dependencies, debugTrackingObj);
  }

  /**
   * Skips checking and uses the given locator, which must be a JavaLocator.
   */
  public ICodegenResult codeGen(IFile outputRoot,
                                Map buildProperties,
                                Set dependencies,
                                Object debugTrackingObj,
                                boolean reset,
                                ILocator locator) {
    return _codeGen(outputRoot, (JavaLocator)locator, buildProperties,
                    dependencies, debugTrackingObj);
  }

  protected ICodegenResult _codeGen(IFile outputRoot,
                                    JavaLocator locator,
                                    Map buildProperties,
                                    Set dependencies,
                                    Object debugTrackingObj) {

    IJavaCompiler jc = _cpl.getJavaCompilationContext().getJavaCompiler();
    // The compiler receives the in-memory content buffer, not _textBuffer.
    jc.generateByteCode(outputRoot, _inMemoryCruft, locator, this);
    CodegenResult result = new CodegenResult(locator);
    // The map is empty and immutable, so the result reports no generated files.
    Map<SourceFile, ICodegenResult> genResults = Collections.emptyMap();
    result.setGenFilesResult(genResults);
    // The result, AST and locator are frozen once bytecode generation has run.
    result.setReadOnly();
    ((Ast) locator.getAst()).setReadOnly();
    locator.setReadOnly();
    DiagnosticList diags = result.getDiagnosticList(true);
    // When hasSeverity reports INFO-level diagnostics, the file is registered with the CPL;
    // otherwise any earlier entry is removed, so the CPL reflects this latest run.
    if (diags.hasSeverity(true, Diagnostic.Severity.INFO))
      _cpl.addFileWithDiagnostics(this, diags);
    else
      _cpl.removeFileWithDiagnostics(this);
    for (Iterator<SourceFile> it = genResults.keySet().iterator(); it.hasNext(); ) {
      SourceFile genSrcFile = it.next();
      DiagnosticList genDiags = result.getDiagnosticsList(genSrcFile);
      assert genDiags != null : "genDiags == null";
      if (diags.hasSeverity(true, Diagnostic.Severity.INFO))
        _cpl.addFileWithDiagnostics(genSrcFile, genDiags);
      else
        _cpl.removeFileWithDiagnostics(genSrcFile);
    }
    return result;
  }

  public void delete(Set outdatedSourceFiles) {
    // No-op
  }

  /**
   * We return true if 1) there is an error diagnostic for this file, or 2)
   * the current locator contains errors, or 3) we have not been checked before
   */
  public boolean hasErrors() {
    // Errors come from three sources, checked in order: IDE_ERROR diagnostics the CPL holds for
    // this file, errors in the current locator, and never having been checked.
    DiagnosticList diags = _cpl.getDiagnosticsForFile(this);
    if (diags != null) {
      if (diags.get(true, Diagnostic.Severity.IDE_ERROR).size() > 0) {
        return true;
      }
    }

    // Reads the volatile field into a local once, so the null test and the call use the same
    // locator.
    JavaLocator locator = _locator;
    if (locator != null) {
      if (locator.containsErrorsSoFar()) {
        return true;
      }
    }

    if (!hasBeenChecked()) {
      // If we haven't been checked yet it would be unnatural to
      // say no errors right?
      return true;
    }
    return false;
  }

  public void unload() {
    // Unloads under the same lock that _check and doTheAlexHack use.
    synchronized (getLock()) {
      super.unload();
    }
  }

  /**
   * Installs a token stream produced elsewhere as this file's content. The stream's size must
   * equal its buffer's size, and the loaded flag, both text buffers and the stream are updated
   * together under the lock.
   */
  public void doTheAlexHack(ITokenStream ts) {
    assert ts.getSize() == ts.getTextBuffer().getSize();
    synchronized (getLock()) {
      _loaded = true;
      _inMemoryCruft = _textBuffer = ts.getTextBuffer();
      _tokenStream = ts;
    }
  }

  public void flushGeneratedFileToDisk(File dir) throws IOException {
    // The target path comes from the IFile's display path, and parent directories are created
    // first.
    File file = new File(getIFile().getDisplayPath());
    File parentDir = file.getParentFile();
    FileSystemUtil.mkdirs(parentDir);
    String encoding = getEncoding();
    Writer writer = null;
    try {
      if (encoding == null) {
        // A null encoding uses FileWriter's platform default; otherwise Charset.forName throws for
        // an unknown name.
        writer = new FileWriter(file);
      } else {
        Charset charset = Charset.forName(encoding);
        writer = new OutputStreamWriter(new FileOutputStream(file), charset);
      }
      writer.write(_inMemoryCruft.getText().toCharArray());
    } finally {
      // Closes the writer even when the write throws.
      if (writer != null) {
        writer.close();
      }
    }
  }

}
