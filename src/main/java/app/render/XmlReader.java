package app.render;

/**
 * Reads XML one node at a time, attributes included: advance moves to the next node,
 * nextAttribute steps through the current element's attributes, and resetIfAttribute returns to
 * the element. Event codes follow StAX, with 10 for an attribute.
 */
public abstract class XmlReader {
    public abstract int getDepth();

    public abstract boolean advance();

    public abstract int getEventCode();

    public abstract boolean hasNext();

    public abstract boolean resetIfAttribute();

    public abstract boolean nextAttribute();

    public abstract String getLocalName();

    public abstract String getNamespaceUri();

    public abstract String getValue();

    /** The text content of the current element, which it then leaves. */
    public abstract String getElementText();

    /** Moves to the next node and returns its event code, 8 at the end. */
    public int next() {
        return advance() ? getEventCode() : 8;
    }

    /** The value of the current element's attribute; a null or empty namespace matches any. */
    public String getAttributeValue(String namespace, String localName) {
        String found = null;
        while (nextAttribute()) {
            if (localName.equals(getLocalName())
                    && (namespace == null || namespace.isEmpty() || namespace.equals(getNamespaceUri()))) {
                found = getValue();
                break;
            }
        }
        resetIfAttribute();
        return found;
    }

    public void close() {
    }
}
