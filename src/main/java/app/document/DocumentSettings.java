package app.document;

/**
 * The settings one conversion starts from (ConversionState): the document whose styles the
 * conversion's format state is built on and the style kind of its starting font, as FormatState's
 * (document, kind) constructor takes them (ListOverrideHandler and DocxBodyReader build theirs the
 * same way). Nothing in the tree creates a ConversionState yet.
 */
public final class DocumentSettings {
  public BaseNode2 document;
  /** The style kind of the starting font; 0 (no particular kind) is the project's own choice. */
  public int styleKind;

  public DocumentSettings(BaseNode2 document) {
    this(document, 0);
  }

  public DocumentSettings(BaseNode2 document, int styleKind) {
    this.document = document;
    this.styleKind = styleKind;
  }
}
