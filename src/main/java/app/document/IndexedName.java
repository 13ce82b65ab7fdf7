/*
 * Pairs an integer index with a label; both fields are public and mutable.
 */
package app.document;

public final class IndexedName {
  public int index;
  public String label;

  public IndexedName(int index, String label) {
    this.index = index;
    this.label = label;
  }
}
