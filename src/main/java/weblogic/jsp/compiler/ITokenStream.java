package weblogic.jsp.compiler;

/**
 * Tokens of a text buffer.
 */
public interface ITokenStream {
  ITextBuffer getTextBuffer();

  // end offset of the last token
  int getSize();

  ILanguage getLanguage();

  // start offset of each line of the text
  int[] getAbsoluteLineInfo();

  void setReadOnly();
}
