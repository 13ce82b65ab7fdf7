package app.document;

/**
 * The attributes of a Word 2003 XML aml:annotation element, read ahead of its content: name is its
 * w:type (Word.Formatting for a change of paragraph properties).
 */
public final class ElementHeader {
    public final XmlReader2 reader;
    /** The annotation type; "" until read, or when the element has none. */
    public String name = "";

    public ElementHeader(XmlReader2 reader) {
        this.reader = reader;
    }

    /** Reads the attributes of the reader's current element; false when it has no w:type. */
    public boolean read() {
        this.name = new AnnotationReader(this.reader).annotationType;
        return this.name.length() > 0;
    }
}
