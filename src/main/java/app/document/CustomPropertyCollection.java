package app.document;

/**
 * A document's custom properties, by name.
 */
public final class CustomPropertyCollection extends AttributeSet {
    public final Document2 document;

    public CustomPropertyCollection(Document2 document) {
        this.document = document;
    }

    @Override
    public final AttributeSet newInstance() {
        return new CustomPropertyCollection(document);
    }

    /** The property of that name, or null. */
    public final Attribute find(String name) {
        return hasAttribute(name) ? getAttribute(name) : null;
    }
}
