package app.document;

public final class TildeSymbol extends MarkdownItem {
  /** Create a new symbol. */
  public TildeSymbol(ConverterContext converter, ListLabelSource format) {
    super(converter, format, 0x50);
  }

  /**
   * getLabel returns the run property given to the constructor (80, strikethrough), not the marker's character count.
   */
  @Override
  public final String getText() {
    return "~~";
  }

  @Override
  public final int getLabel() {
    return 0x50;
  }
}
