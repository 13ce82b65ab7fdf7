package app.render;

/**
 * An XML event reader over another one, with the callback it was made with. The callback
 * interface declares no test, so every event of the underlying reader is passed on.
 */
public final class FilteredXmlReader implements SourceReader {
    private final SourceReader reader;
    public final NoOpCallback callback;

    public FilteredXmlReader(SourceReader reader, NoOpCallback callback) {
        this.reader = reader;
        this.callback = callback;
    }

    /** Whether the reader stands on an element start rather than before the content. */
    public boolean isPositioned() {
        return reader.getEventType() == 1;
    }

    @Override
    public int next() {
        return reader.next();
    }

    @Override
    public boolean hasNext() {
        return reader.hasNext();
    }

    @Override
    public int getEventType() {
        return reader.getEventType();
    }

    @Override
    public String getLocalName() {
        return reader.getLocalName();
    }

    @Override
    public String getPrefix() {
        return reader.getPrefix();
    }

    @Override
    public String getNamespaceURI() {
        return reader.getNamespaceURI();
    }

    @Override
    public String getText() {
        return reader.getText();
    }

    @Override
    public String getPITarget() {
        return reader.getPITarget();
    }

    @Override
    public int getAttributeCount() {
        return reader.getAttributeCount();
    }

    @Override
    public String getAttributeLocalName(int index) {
        return reader.getAttributeLocalName(index);
    }

    @Override
    public String getAttributeNamespace(int index) {
        return reader.getAttributeNamespace(index);
    }

    @Override
    public String getAttributeValue(int index) {
        return reader.getAttributeValue(index);
    }

    @Override
    public String getAttributeValue(String namespace, String localName) {
        return reader.getAttributeValue(namespace, localName);
    }

    @Override
    public void close() {
        reader.close();
    }
}
