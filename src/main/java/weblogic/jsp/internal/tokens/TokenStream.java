/*
 * Records tokens in the order they are added, each with a start and an exclusive end offset into
 * one text buffer, and refuses additions once read-only. The size is the end of the last token,
 * not the buffer's length, and the line table is rebuilt from the text on each call.
 */
package weblogic.jsp.internal.tokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.internal.compiler.parser.TerminalToken;

import weblogic.jsp.compiler.ILanguage;
import weblogic.jsp.compiler.ITextBuffer;
import weblogic.jsp.compiler.ITokenStream;

/**
 * Tokens of a text buffer, in order. Once read-only, no token can be added.
 */
public class TokenStream implements ITokenStream {
  // kind is TokenNameInvalid for text the scanner rejects; end is exclusive
  public record Token(TerminalToken kind, int start, int end) {
  }

  private final ITextBuffer _textBuffer;
  private final ILanguage _language;
  private final List<Token> _tokens = new ArrayList<>();
  /**
   * volatile, so a setReadOnly on one thread is seen by addToken on another.
   */
  private volatile boolean _readOnly;

  public TokenStream(ITextBuffer textBuffer, ILanguage language) {
    _textBuffer = textBuffer;
    _language = language;
  }

  public void addToken(TerminalToken kind, int start, int end) {
    if (_readOnly) {
      throw new IllegalStateException("token stream is read-only");
    }
    _tokens.add(new Token(kind, start, end));
  }

  public List<Token> getTokens() {
    // A read-only view: it still reflects tokens added later, until the stream is made read-only.
    return Collections.unmodifiableList(_tokens);
  }

  public ITextBuffer getTextBuffer() {
    return _textBuffer;
  }

  public int getSize() {
    // Tokens ending at 5 and 9 give a size of 9, and an empty stream gives 0. This relies on the
    // last token added ending furthest.
    return _tokens.isEmpty() ? 0 : _tokens.get(_tokens.size() - 1).end();
  }

  public ILanguage getLanguage() {
    return _language;
  }

  public int[] getAbsoluteLineInfo() {
    String text = _textBuffer.getText();
    // Sized for the worst case, where every char ends a line, plus the first line at 0; the array
    // is trimmed when returned.
    int[] lines = new int[text.length() + 1];
    int count = 1;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // a line ends at \n, \r\n or a lone \r
      if (c == '\n' || (c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n'))) {
        // For "a\r\nb\rc", the \r at 1 is skipped, the \n at 2 records 3 and the lone \r at 4
        // records 5, giving [0, 3, 5]. A trailing break adds a last line that starts at the text's
        // length.
        lines[count++] = i + 1;
      }
    }
    return Arrays.copyOf(lines, count);
  }

  public void setReadOnly() {
    _readOnly = true;
  }
}
