package weblogic.jsp.internal.java;

import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.eclipse.jdt.internal.compiler.classfmt.ClassFileConstants;
import org.eclipse.jdt.internal.compiler.parser.Scanner;
import org.eclipse.jdt.internal.compiler.parser.TerminalToken;

import weblogic.jsp.compiler.ILanguage;
import weblogic.jsp.compiler.ITextBuffer;
import weblogic.jsp.compiler.ITokenStream;
import weblogic.jsp.internal.tokens.TokenStream;

/**
 * Cuts Java text into tokens with JDT's Scanner. When loaded, whitespace and comments are tokens
 * too, so the stream covers its buffer exactly.
 */
public class JavaLexer {
  private final ITextBuffer _buffer;
  private final ITokenStream _oldTokenStream;
  private final ILanguage _language;
  private final boolean _loaded;

  public JavaLexer(ITextBuffer buffer, ILanguage language, boolean loaded) {
    this(buffer, null, language, loaded);
  }

  // oldTokenStream (may be null): the stream of the text before incLex's edit
  public JavaLexer(ITextBuffer buffer, ITokenStream oldTokenStream, ILanguage language,
                   boolean loaded) {
    _buffer = buffer;
    _oldTokenStream = oldTokenStream;
    _language = language;
    _loaded = loaded;
  }

  public ITokenStream getTokenStream() {
    return lex(new TokenStream(_buffer, _language), 0);
  }

  /**
   * Keeps the old tokens that end before the edit and lexes the rest of the new text. A token
   * ending right at the edit is lexed again, as the edit may extend it.
   */
  public ITokenStream incLex(int startingOffset, int deletedSize, int insertedSize) {
    TokenStream ts = new TokenStream(_buffer, _language);
    int offset = 0;
    if (_oldTokenStream != null) {
      for (TokenStream.Token token : ((TokenStream) _oldTokenStream).getTokens()) {
        if (token.end() >= startingOffset) {
          break;
        }
        ts.addToken(token.kind(), token.start(), token.end());
        offset = token.end();
      }
    }
    return lex(ts, offset);
  }

  private ITokenStream lex(TokenStream ts, int offset) {
    char[] source = _buffer.getText().toCharArray();
    Scanner scanner = new Scanner(_loaded, _loaded, false, ClassFileConstants.JDK17, null, null,
                                  false);
    scanner.setSource(source);
    scanner.resetTo(offset, source.length - 1);
    while (true) {
      TerminalToken kind;
      try {
        kind = scanner.getNextToken();
      } catch (InvalidInputException e) {
        kind = TerminalToken.TokenNameInvalid;
      }
      if (kind == TerminalToken.TokenNameEOF) {
        return ts;
      }
      ts.addToken(kind, scanner.getCurrentTokenStartPosition(), scanner.currentPosition);
    }
  }
}
