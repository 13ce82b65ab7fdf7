package app.render;

import java.util.LinkedHashMap;
import java.util.Map;

/// <summary>
/// Provides a cache with an LRU replacement policy.
/// </summary>
/// <typeparam name="K">Type of cache keys.</typeparam>
/// <typeparam name="V">Type of referenced values.</typeparam>
public final class LruCache<K, V> {
  /// <summary>
  /// Access-ordered map that evicts its eldest entry once it reaches its size.
  /// </summary>
  @SuppressWarnings("serial")
public final static class LruMap<K, V> extends
      LinkedHashMap<K, V> {
    public final int maxSize;
    public LruMap(int size)
    { super(size, 0.8f, true);
      maxSize=size;
    }
    /**
     * Runs after each insert; with >=, the map keeps at most maxSize - 1 entries, so a size of 3
     * holds 2. Reads also refresh an entry.
     */
    @Override
    public final boolean removeEldestEntry(
        Map.Entry<K, V> eldest)
    { return size() >= maxSize; }
  }


  public final LruMap<K, V> map;

  /// <summary>
  /// Creates a new LRU-based cache.
  /// </summary>
  /// <param name="size">
  /// Number of entries at which the eldest entry is evicted.
  /// </param>
  public LruCache(int size)
  { map = new LruMap<K, V>(size); }
}
