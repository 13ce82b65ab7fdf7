package app.render;

/**
 * Pull reading of XML events, with the StAX event codes: 1 start element, 2 end element, 3
 * processing instruction, 4 characters, 5 comment, 6 space, 7 start document, 8 end document,
 * 9 entity reference, 11 DTD, 12 CDATA.
 */
public interface SourceReader {
    int next();

    boolean hasNext();

    int getEventType();

    String getLocalName();

    String getPrefix();

    String getNamespaceURI();

    String getText();

    String getPITarget();

    int getAttributeCount();

    String getAttributeLocalName(int index);

    String getAttributeNamespace(int index);

    String getAttributeValue(int index);

    /** The value of the attribute; a null or empty namespace matches any. Null when absent. */
    String getAttributeValue(String namespace, String localName);

    void close();
}
