package app.document;

public final class TildeSymbol extends MarkdownItem {
  /** Create a new symbol. */
  public TildeSymbol(ConverterContext converter, ListLabelSource format) {
    super(converter, format, 0x50);
  }

  /**
   * getLength returns the value given to the constructor, not the marker's character count.
   */
  @Override
  public final String getSymbol() {
    return "~~";
  }

  @Override
  public final int getLength() {
    return 0x50;
  }
}
