/*
 * Wraps a fixed string as a text buffer; its size is the string's length in UTF-16 chars, the same
 * unit the lexer offsets use.
 */
package weblogic.jsp.internal.text;

import weblogic.jsp.compiler.ITextBuffer;

/**
 * Text buffer over a string.
 */
public class StringTextBuffer implements ITextBuffer {
  private final String _text;

  public StringTextBuffer(String text) {
    _text = text;
  }

  public String getText() {
    return _text;
  }

  public int getSize() {
    return _text.length();
  }
}
