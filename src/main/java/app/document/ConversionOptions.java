package app.document;

/**
 * The options LayoutBuilder converts a document's nodes into layout boxes with: plain text (no
 * revision or comment labels), whether paragraph breaks in cells are kept, and the revision
 * options (mode, strict). Nothing in the tree creates it yet.
 */
public final class ConversionOptions {
    public boolean plainText;
    public boolean keepBreaks;
    public FontResolver2 revisionOptions;

    public boolean isPlainText() {
        return plainText;
    }
}
