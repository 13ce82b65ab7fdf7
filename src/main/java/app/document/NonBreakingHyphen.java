/*
 * Declares a Symbol for the '-' character, passing false as the second constructor argument.
 */
package app.document;

public final class NonBreakingHyphen extends Symbol {
  public NonBreakingHyphen() { super('-', false); }
}
