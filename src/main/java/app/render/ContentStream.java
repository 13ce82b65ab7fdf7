package app.render;

/// <summary>
/// Collects content data and records the offset at which each piece starts.
/// </summary>
public class ContentStream {
  public OffsetTable filter =
    new OffsetTable();
  public MemoryStream body,
    output = new MemoryStream(0);
  public CanvasWrapper writer;

  public ContentStream() {
    body = new MemoryStream(0);
    writer = new CanvasWrapper(body);
  }

  /// <summary>
  /// Records the current offset and writes the data to the content body.
  /// </summary>
  /// <param name="data">
  /// Array of <see cref="byte "/> elements to be written.
  /// </param>
  public final void write(byte[] data) {
    // The offset is taken before the data, so each entry marks where its piece starts; an empty
    // array still adds an entry.
    markOffset();
    body.write(data, 0, data.length);
  }

  /// <summary>
  /// Stores the current content body offset.
  /// </summary>
  public final void markOffset() {
    // The int cast truncates positions beyond Integer.MAX_VALUE.
    filter.offsets.add((int) body.getPosition ());
  }

  /// <summary>
  /// Writes the offset table through a new <see cref="CanvasWrapper"/>
  /// over the output stream.
  /// </summary>
  public final void writeTo() {
    // Only the offset table goes to output; the body is not copied there.
    CanvasWrapper writer =
      new CanvasWrapper(output);
    filter.writeTo(writer);
  }
}
