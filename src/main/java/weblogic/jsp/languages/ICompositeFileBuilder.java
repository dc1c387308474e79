package weblogic.jsp.languages;

/**
 * Builds a file out of parts of other files.
 */
public interface ICompositeFileBuilder {
  // a part of the built file
  interface Range {
  }
}
