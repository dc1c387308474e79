package weblogic.jsp.wlw.filesystem;

/**
 * A file of the workspace; callers hand it in.
 */
public interface IFile {
  String getDisplayPath();
}
