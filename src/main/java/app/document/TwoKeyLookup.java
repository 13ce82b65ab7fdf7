/*
 * Matches a term against two keys, returning 1 for keyOne, 2 for keyTwo and 0 for neither; keyOne
 * is tried first, so a term matching both gives 1.
 */
package app.document;

public final class TwoKeyLookup extends KeyMatcher implements Cloneable
{
  public String keyOne, keyTwo;
  @Override
  public final KeyMatcher copy() {
    KeyMatcher clone;
    try {
      clone = KeyMatcher.class.cast(super.clone());
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    return clone;
  }
  
  @Override
  public final int matchIndex(String term) {
    if (KeyMatcher.matches(term, keyOne))
    {
      return 1;
    }
    if (KeyMatcher.matches(term, keyTwo))
    {
      return 2;
    }
    return 0;
  }

}
