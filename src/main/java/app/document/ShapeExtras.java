package app.document;

/**
 * An extra data block a converted shape carries beside its properties (ShapeNode.addExtras; the
 * chart-to-drawing conversion in MathUtil gives each converted shape an empty one): the block's
 * bytes, none until a writer or reader fills them.
 */
public final class ShapeExtras {
  public byte[] data = new byte[0];

  public boolean isEmpty() {
    return data == null || data.length == 0;
  }
}
