package app.document;

public final class WildcardSymbol extends Symbol {
  /**
   * A bullet made of the '*' character, followed by any white space.
   */
  public WildcardSymbol() { super('*', false); }
}
