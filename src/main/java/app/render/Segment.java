package app.render;

import java.util.BitSet;
import java.util.List;

/// <summary>
/// Base for segments that can be copied, written into bit sets and
/// collect their items.
/// </summary>
public abstract class Segment {
  /**
   * Every member is abstract; each subclass defines emptiness, copying and how bits and items are
   * filled.
   */
  public abstract boolean isEmpty();
  public abstract Segment duplicate();
  public abstract void fillBits(
			      BitSet segBits);
  public abstract void mergeBits(
			      BitSet segBits);
  public abstract void fillBitArray(
			      BitSet[] segBits);
  public abstract void collectItems(
			        List<ColumnItem> items);
  public abstract int getType();
  public abstract double getLength();
}
