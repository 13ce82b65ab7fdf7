/*
 * Contract for objects that give their content as a byte array and report a size.
 */
package app.render;

public interface SizedBytes {
  public byte[] toBytes();
  public int size();
}
