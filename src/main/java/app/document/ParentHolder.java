package app.document;

import java.lang.ref.Reference;

/**
 * The holder of a floating box (FloatBox.holder) for source type 35: its content keeps a reference
 * to the builder NodeLayout2 answers. Read by NodeLayout2; nothing in the tree creates it yet.
 */
public final class ParentHolder {
    public Content content;

    public Content getContent() {
        return content;
    }

    /** The held content: a reference to its builder. */
    public static final class Content {
        public Reference<?> builderRef;
    }
}
