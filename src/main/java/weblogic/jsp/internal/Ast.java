/*
 * Parses the whole text of a token stream into a JDT compilation unit at Java 17 source and
 * compliance levels. Every syntax problem is collected in the unit's compilation result rather
 * than parsing stopping at the first one. The token stream supplies the text and the language, and
 * the line table passed in maps problem offsets to line numbers. setReadOnly freezes only the
 * token stream.
 */
package weblogic.jsp.internal;

import java.util.Arrays;

import org.eclipse.jdt.internal.compiler.CompilationResult;
import org.eclipse.jdt.internal.compiler.DefaultErrorHandlingPolicies;
import org.eclipse.jdt.internal.compiler.ast.CompilationUnitDeclaration;
import org.eclipse.jdt.internal.compiler.batch.CompilationUnit;
import org.eclipse.jdt.internal.compiler.classfmt.ClassFileConstants;
import org.eclipse.jdt.internal.compiler.impl.CompilerOptions;
import org.eclipse.jdt.internal.compiler.parser.Parser;
import org.eclipse.jdt.internal.compiler.problem.DefaultProblemFactory;
import org.eclipse.jdt.internal.compiler.problem.ProblemReporter;

import weblogic.jsp.compiler.IAst;
import weblogic.jsp.compiler.ILanguage;
import weblogic.jsp.internal.tokens.TokenStream;

/**
 * The JDT compilation unit of a token stream's text. Its compilationResult holds the syntax
 * problems.
 */
public class Ast implements IAst {
  private final TokenStream _tokenStream;
  private final int[] _lineInfo;
  private final CompilationUnitDeclaration _compilationUnit;

  public Ast(TokenStream tokenStream, int[] lineInfo) {
    _tokenStream = tokenStream;
    _lineInfo = lineInfo;
    CompilerOptions options = new CompilerOptions();
    // Source and compliance levels are set together so that syntax up to Java 17 parses without
    // version errors.
    options.sourceLevel = options.complianceLevel = ClassFileConstants.JDK17;
    // proceedWithAllProblems makes the reporter record each problem and keep going instead of
    // aborting the parse.
    Parser parser = new Parser(new ProblemReporter(
        DefaultErrorHandlingPolicies.proceedWithAllProblems(), options,
        new DefaultProblemFactory()), true);
    // The text comes from the buffer, not from the stream's tokens, so whitespace and comments
    // need not have been lexed; the unit has an empty file name.
    CompilationUnit unit = new CompilationUnit(
        tokenStream.getTextBuffer().getText().toCharArray(), "", null);
    // The result is for unit 0 of 1, and problems beyond maxProblemsPerUnit are not recorded.
    _compilationUnit = parser.parse(unit,
        new CompilationResult(unit, 0, 1, options.maxProblemsPerUnit));
  }

  public CompilationUnitDeclaration getCompilationUnit() {
    return _compilationUnit;
  }

  public ILanguage getLanguage() {
    return _tokenStream.getLanguage();
  }

  // 1-based line of a text offset
  public int getLineNumber(int offset) {
    int i = Arrays.binarySearch(_lineInfo, offset);
    return i >= 0 ? i + 1 : -i - 1;
  }

  public void setReadOnly() {
    _tokenStream.setReadOnly();
  }
}
