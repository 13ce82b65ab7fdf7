package app.document;

import app.render.IndexedNodeMap;
import app.render.MathUtil;
import java.util.Collection;
import java.util.Iterator;

/**
 * Slot-indexed map.
 */
public final class SlotMap implements Iterable<Slot> {

  /**
   * Slots are created on demand and cached under their cache index, not their slot index.
   */
  public IndexedNodeMap<Slot> cache =
      new IndexedNodeMap<Slot>(0);

  public TableStyle owner;

  /**
   * Initializes the map with the {@link TableStyle}
   * of all uninitialized {@link Slot}s.
   * @param owner The table style in which the slot is contained.
   */
  public SlotMap(TableStyle owner) {
    this.owner = owner;
  }

  /**
   * Gets the {@link Slot} with the given slot index,
   * or creates it if it has not been created.
   * @param i Slot index.
   * @return A slot view of a table at the specified slot index.
   */
  public final Slot getOrCreate(int i) {
    Slot result = null;
    if (!(cache.indexOfKey(i) >= 0)) {
      result = new Slot(i, this.owner);
      this.cache.put(i, result, true);
    } else {
      result = this.cache.get(i);
    }

    return result;
  }

  /**
   * Tests whether the map contains the {@link Slot}.
   * @param slot Slot index.
   * @return {@code true} if and only if the {@link Slot}
   * was created; otherwise {@code false}.
   */
  public final boolean containsSlot(int slot) {
    return this.cache.indexOfKey(slot) >= 0;
  }

  /**
   * Maps a slot index into cache index.
   * @param slot Slot index.
   * @return Cache index, or 0 for a slot outside 0 to 11.
   */
  public static int mapIndex(int slot) {
    // Example: slot 0 maps to 1 and slot 11 to 12, while -1 and 12 both map to 0, so all
    // out-of-range slots share one Slot.
    return (slot >= 0 && slot < 12) ? slot + 1 : 0;
  }

  /**
   * Gets the slot.
   * @param slot Slot index.
   * @return Appropriate slot view.
   */
  public final Slot get(int slot) {
    // getOrCreate takes a cache index directly; only get applies mapIndex.
    return getOrCreate(mapIndex(slot));
  }

  /** {@inheritDoc} */
  @Override
  public final Iterator<Slot>
      iterator() {
    return new SlotMap.SlotIterator(this);
  }

  /**
   * Returns a {@link Collection} view of the values contained in this map.
   * @return A collection view of the values contained in this map.
   */
  public final Collection<Slot> values() {
    return MathUtil.asCollection(this.cache.getValues());
  }

  public static final class SlotIterator implements Iterator {
    public int position;
    public SlotMap owner;

    public SlotIterator(SlotMap owner) {
      this.owner = owner;

      this.position = (-1);
    }

    /** {@inheritDoc} */
    @Override
    public final boolean hasNext() {
      // hasNext itself advances position, so each next must follow exactly one hasNext. Calling
      // hasNext twice skips a slot.
      var c = this.position;

      if (this.owner == null) {
        // throw null raises a NullPointerException.
        throw null;
      }
      if (c >= 11) {
        return false;
      }

      this.position++;
      return true;
    }

    /** {@inheritDoc} */
    @Override
    public final void remove() {
      throw new UnsupportedOperationException();
    }

    /** {@inheritDoc} */
    @Override
    public final Object next() {
      try {
        if (this.owner == null) {
          throw null;
        }
        // Yields slots 0 to 11, which are cache indices 1 to 12; the shared out-of-range slot at
        // cache index 0 is never visited.
        return this.owner.get((new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                                          11})[this.position]);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }
}
