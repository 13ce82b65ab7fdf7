/*
 * Composite key of a byte array taken through BitOps.cloneBytes, a tag, and an index that starts
 * at -1. equals and hashCode both use all three parts.
 */
package app.render;

public final class ByteKey {
  public byte[] data;
  public int tag;
  public int index;
  public ByteKey(byte[] uid, int flag) {
    data = BitOps.cloneBytes(uid);
    tag = flag;
    index = -1;
  }
  @Override
  public final boolean equals(Object o) {
    if (o instanceof ByteKey == false)
      return false;
    ByteKey key = (ByteKey) o;
    if (key.tag != tag) return false;
    if (key.index != index) return false;
    return BitOps.areEqual(data, key.data);
  }
  @Override
  public final int hashCode() {
    // For tag 2, a data hash of 5 and index -1, this gives 2 + 185 - 37 = 150.
    int q = tag + 37 * BitOps.hashOf(data);
    return q + 37 * index;
  }
}
