package app.document;

/**
 * Options for loading plain text into a document (load format 62): the general load options of
 * ContentHandler plus textMode, the text reader's mode.
 */
public class ContentHandler2 extends ContentHandler {
    public int textMode;

    public ContentHandler2() {
    }

    public ContentHandler2(ContentHandler other) {
        super(other);
    }

    @Override
    public ContentHandler copy() {
        ContentHandler2 copy = new ContentHandler2(this);
        copy.textMode = this.textMode;
        return copy;
    }
}
