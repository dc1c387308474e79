package weblogic.jsp.compiler;

/**
 * Text of a source file.
 */
public interface ITextBuffer {
  String getText();

  int getSize();
}
