package weblogic.jsp.internal;

/**
 * An application compiled with a Javelin.
 */
public class Application {
  private final Javelin _javelin;

  public Application(Javelin javelin) {
    _javelin = javelin;
  }

  public Javelin getJavelin() {
    return _javelin;
  }
}
