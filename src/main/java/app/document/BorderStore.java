package app.document;

/**
 * The document-level run format a layout falls back on. Document2.getBorderStore makes one per document
 * (lazily; a clone drops it) and every node reaches it through Node2.getBorderStore. TextRun reads the
 * language id (run property 390) from format.attributes to tell East Asian and vertical layouts.
 * The attributes read the document's default run format (styles' docDefaults), and where that holds no
 * value of its own, the shared run defaults (DocProperties.getDefaultValue).
 */
public final class BorderStore {
    public final Document2 document;
    public final Format format;

    public BorderStore(Document2 document) {
        this.document = document;
        this.format = new Format(new Attributes(document));
    }

    /** The store's format: its attributes. */
    public static final class Format {
        public final Attributes attributes;

        public Format(Attributes attributes) {
            this.attributes = attributes;
        }
    }

    /** The document's default run properties, read live. */
    public static final class Attributes {
        public final Document2 document;

        public Attributes(Document2 document) {
            this.document = document;
        }

        /** The value the document's default run format gives key, else the shared default. */
        public Object getDirectProperty(int key) {
            ElementContext styles = document.styles;
            Object value = styles != null ? styles.defaultRunFormat.getDirectProperty(key) : null;
            return value != null ? value : DocProperties.getDefaultValue(key);
        }
    }
}
