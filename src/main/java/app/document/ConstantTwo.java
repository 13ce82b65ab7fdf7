/*
 * State variant of CloneableState2 whose kind is always 2.
 */
package app.document;

public final class ConstantTwo extends CloneableState2 {
  @Override
  public final int kind() {
    return 2;
  }
}
