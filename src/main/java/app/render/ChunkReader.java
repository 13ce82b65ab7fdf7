/*
 * Sorts chunks by header type. Five types are accepted. Two others have their payload read past a
 * type-specific prefix and are reported as not accepted, the same result unknown types get.
 */
package app.render;

public final class ChunkReader extends ChunkBase {
  public byte[] payload;
  
  public ChunkReader(Document2 top) {
    super(top, new SessionState(null));
  }
  
  @Override public final boolean checkType() {
    switch (header.type) {
      case 3907:
        readPayload(22);
        return false;
      case 2881:
        readPayload(20);
        return false;
      case 259:
        return true;
      case 300:
        return true;
      case 1046:
        return true;
      case 523:
        return true;
      case 524:
        return true;
      default:
        return false;
    }
  }
  
  public final void readPayload(int sub) {
    InputSource in = input.source;
    in.setPosition(in.getPosition() + sub);
    // After the source position skips sub bytes, the count is header.length less 6 and less sub.
    // For example, length 40 with sub 20 reads 14 bytes.
    int byteCount = header.length - 6 - sub;
    payload = IoUtil.readBytes(input, byteCount);
  }
}
