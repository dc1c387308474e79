package weblogic.jsp.compiler;

/**
 * Language of a source file, token stream or AST.
 */
public interface ILanguage {
  boolean isJavaBased();
}
