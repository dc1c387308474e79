/*
 * Exercises JavaSourceFile against a compile project whose Java compiler is the null compiler. It
 * covers lexing from disk and from memory, incremental relexing after edits, parsing, checking,
 * and code generation with diagnostics kept on the project. It also covers writing a generated
 * file in a chosen encoding, installing an outside token stream, and the read-only guards. Most
 * files come from the file helper with in-memory text.
 */
package weblogic.jsp.internal.java;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.internal.compiler.parser.TerminalToken;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.jsp.compiler.Diagnostic;
import weblogic.jsp.compiler.ICodegenResult;
import weblogic.jsp.compiler.ITextBuffer;
import weblogic.jsp.compiler.ITokenStream;
import weblogic.jsp.internal.Application;
import weblogic.jsp.internal.Ast;
import weblogic.jsp.internal.CPL;
import weblogic.jsp.internal.CodegenResult;
import weblogic.jsp.internal.Javelin;
import weblogic.jsp.internal.SourceFile;
import weblogic.jsp.internal.text.StringTextBuffer;
import weblogic.jsp.internal.tokens.TokenStream;
import weblogic.jsp.languages.java.JavaCompilationContext;

public class JavaSourceFileTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * JUnit builds a new instance for each test, so each test gets its own project and diagnostics
   * map.
   */
  private final CPL cpl = new CPL(new Application(new Javelin()),
      new JavaCompilationContext(NullJavaCompiler.NULL_JAVA_COMPILER));

  private JavaSourceFile file(String text) {
    // The lambda serves as the IFile, giving only a display path. The null fourth argument leaves
    // the file non-generated, as the encoding test checks.
    return new JavaSourceFile(cpl, () -> "A.java", text, null, false, "A.java");
  }

  private static List<TokenStream.Token> tokens(ITokenStream ts) {
    return ((TokenStream) ts).getTokens();
  }

  @Test
  public void lexesFileOnDiskAndInMemory() throws Exception {
    File disk = tmp.newFile("A.java");
    Files.writeString(disk.toPath(), "class A {\n  int x; // x\n}");
    List<TokenStream.Token> onDisk = tokens(new JavaSourceFile(cpl, disk::getPath).getTokenStream());
    // Seven tokens are class, A, {, int, x, ; and }: a file read from disk and never edited lexes
    // no whitespace or comment tokens.
    assertEquals(7, onDisk.size());

    // The string literal ends at a newline, so the scanner rejects it; the lexer records an
    // invalid token and keeps going instead of failing.
    List<TokenStream.Token> bad = tokens(file("class A { String s = \"abc\n}").getTokenStream());
    assertTrue(bad.stream().anyMatch(t -> t.kind() == TerminalToken.TokenNameInvalid));
  }

  @Test
  public void replaceTextRelexesLikeAFreshLex() {
    JavaSourceFile f = file("class A { int ab; }");
    f.replaceText(0, 0, "/* c */ ");
    // The text is now 8 chars longer, so offset 24 is the ; after ab, and inserting c there gives
    // abc.
    f.replaceText(24, 0, "c");
    assertEquals("/* c */ class A { int abc; }", f.getTextBuffer().getText());
    ITokenStream ts = f.getTokenStream();
    // The incremental result must match a fresh lex that includes whitespace and comments, because
    // the edits marked the file as loaded.
    assertEquals(tokens(new JavaLexer(f.getTextBuffer(), f.getLanguage(), true).getTokenStream()),
                 tokens(ts));
    assertEquals(TerminalToken.TokenNameCOMMENT_BLOCK, tokens(ts).get(0).kind());
    // Both sizes are 28: the tokens cover the buffer up to its last char.
    assertEquals(ts.getTextBuffer().getSize(), ts.getSize());
  }

  @Test
  public void getAstParsesTheCompilationUnit() {
    Ast ast = (Ast) file("class A { void f() {} }").getAst();
    assertTrue(ast.getLanguage().isJavaBased());
    assertEquals("A", new String(ast.getCompilationUnit().types[0].name));
  }

  @Test
  public void checkReportsErrorsAndHasErrorsFollows() {
    JavaSourceFile bad = file("class A {\n  void f( }");
    assertTrue(bad.hasErrors());
    Set<SourceFile> outdated = new HashSet<>(Set.of(bad));
    IJavaLocator locator = bad.check(outdated, null);
    // Checking takes the file out of the outdated set that was passed in.
    assertFalse(outdated.contains(bad));
    assertSame(locator, bad.getLocator());
    // Passing false selects only IDE_ERROR diagnostics, not higher ones.
    Diagnostic d = locator.getDiagnosticList().get(false, Diagnostic.Severity.IDE_ERROR).get(0);
    assertEquals(2, d.getLine());
    assertFalse(d.getMessage().isEmpty());
    assertTrue(bad.hasErrors());

    JavaSourceFile good = file("class A {}");
    good.check(new HashSet<>(), null);
    assertFalse(good.hasErrors());
  }

  @Test
  public void codeGenKeepsDiagnosticsOnTheCplUntilMended() {
    JavaSourceFile f = file("class A { void f( }");
    ICodegenResult result = f.codeGen(null, null, new HashSet<>(), null, false);
    assertTrue(result.getDiagnosticList(true).hasSeverity(true, Diagnostic.Severity.IDE_ERROR));
    // The lists are compared element by element, and Diagnostic does not override equals, so the
    // project must hold the very same diagnostic objects.
    assertEquals(result.getDiagnosticList(true), cpl.getDiagnosticsForFile(f));
    assertTrue(f.hasErrors());

    // In "class A { void f( }", offset 17 is the space after the parenthesis, so the text becomes
    // "class A { void f() {} }".
    f.replaceText(17, 0, ") {}");
    result = f.codeGen(null, null, new HashSet<>(), null, false, f.check(new HashSet<>(), null));
    assertTrue(result.getDiagnosticList(true).isEmpty());
    // Once code generation is clean, the file's entry is gone from the project, so the lookup
    // returns null.
    assertNull(cpl.getDiagnosticsForFile(f));
    assertFalse(f.hasErrors());
  }

  @Test
  public void flushWritesInTheFileEncoding() throws Exception {
    // The folders gen/p do not exist before the flush.
    File out = new File(tmp.getRoot(), "gen/p/A.java");
    SourceFile author = file("");
    String text = "class A { String s = \"\u00e9\"; }";
    JavaSourceFile f = new JavaSourceFile(cpl, out::getPath, text, author, false, "A.java");
    assertTrue(f.isGenerated());
    assertSame(author, f.getCreator());
    f.setEncoding("UTF-16");
    f.flushGeneratedFileToDisk(null);
    // getBytes with UTF_16 starts with a byte order mark, so the file must match it byte for byte,
    // mark included.
    assertArrayEquals(text.getBytes(StandardCharsets.UTF_16), Files.readAllBytes(out.toPath()));

    File other = new File(tmp.getRoot(), "B.java");
    JavaSourceFile g = new JavaSourceFile(cpl, other::getPath, text, null, false, "B.java");
    assertFalse(g.isGenerated());
    g.setEncoding("no-such-encoding");
    // The unknown encoding throws before anything is written, as the next assertion confirms.
    assertThrows(UnsupportedCharsetException.class, () -> g.flushGeneratedFileToDisk(null));
    assertFalse(other.exists());
  }

  @Test
  public void alexHackInstallsAStreamAndUnloadDropsIt() {
    JavaSourceFile f = file("class A {}");
    ITextBuffer buf = new StringTextBuffer("class B { } // b");
    ITokenStream ts = new JavaLexer(buf, f.getLanguage(), true).getTokenStream();
    // Installs the outside stream together with its buffer, so both getters return those objects.
    f.doTheAlexHack(ts);
    assertSame(ts, f.getTokenStream());
    assertSame(buf, f.getTextBuffer());

    f.unload();
    ITokenStream relexed = f.getTokenStream();
    assertNotSame(ts, relexed);
    assertSame(buf, relexed.getTextBuffer());
    // Four tokens are class, B, { and }: after unload the relex skips the comment and whitespace,
    // yet it keeps the installed buffer.
    assertEquals(4, tokens(relexed).size());
  }

  @Test
  public void readOnlyPartsRefuseChanges() {
    JavaSourceFile f = file("class A {}");
    // A freshly lexed stream is already read-only, so adding any token is refused.
    assertThrows(IllegalStateException.class,
        () -> ((TokenStream) f.getTokenStream()).addToken(TerminalToken.TokenNameEOF, 0, 0));
    JavaLocator locator = (JavaLocator) f.check(new HashSet<>(), null);
    assertThrows(IllegalStateException.class,
        () -> locator.addDiagnostic(new Diagnostic(Diagnostic.Severity.INFO, "x", 1)));
    CodegenResult result = (CodegenResult) f.codeGen(null, null, new HashSet<>(), null, false,
                                                     locator);
    // The result returned by codeGen is already read-only, so replacing its generated-file results
    // throws.
    assertThrows(IllegalStateException.class,
        () -> result.setGenFilesResult(Collections.emptyMap()));
  }
}
