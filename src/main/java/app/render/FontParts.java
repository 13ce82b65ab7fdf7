package app.render;

/// <summary>
/// Holds three character parts and binary data.
/// </summary>
public final class FontParts {
  /**
   * All four parts start as null; nothing in this class fills them.
   */
  public char[] pfaHeader = null;

  public char[] pfaBody = null;

  public char[] pfaTrailer = null;

  public byte[] binaryData = null;
}
