package weblogic.jsp.compiler;

/**
 * Parsed form of a token stream.
 */
public interface IAst {
  ILanguage getLanguage();
}
