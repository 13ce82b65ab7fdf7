package app.document;

/**
 * An XML element name with the URI of its namespace.
 */
public final class QualifiedName {
    public final String element;
    public final String uri;

    public QualifiedName(String element, String uri) {
        this.element = element;
        this.uri = uri;
    }
}
