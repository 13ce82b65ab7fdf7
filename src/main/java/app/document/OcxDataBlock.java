/*
 * Serializable block named "\003OCXDATA" whose body is the raw data array, written unchanged; data
 * must be set before writeBody.
 */
package app.document;

import app.render.CanvasWrapper;

public final class OcxDataBlock extends SerializableBlock
{
  public byte[] data;

  @Override
  public final String getName()
  {
    return "\003OCXDATA"; }

  @Override
  public final void writeBody(CanvasWrapper writer) {
    writer.write(data);
  }
}
