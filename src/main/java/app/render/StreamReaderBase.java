package app.render;

/** An event reader that hands every call on to the reader it wraps. */
public class StreamReaderBase implements SourceReader {
    public final SourceReader delegate;

    public StreamReaderBase(SourceReader delegate) {
        this.delegate = delegate;
    }

    @Override
    public int next() {
        return delegate.next();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public int getEventType() {
        return delegate.getEventType();
    }

    @Override
    public String getLocalName() {
        return delegate.getLocalName();
    }

    @Override
    public String getPrefix() {
        return delegate.getPrefix();
    }

    @Override
    public String getNamespaceURI() {
        return delegate.getNamespaceURI();
    }

    @Override
    public String getText() {
        return delegate.getText();
    }

    @Override
    public String getPITarget() {
        return delegate.getPITarget();
    }

    @Override
    public int getAttributeCount() {
        return delegate.getAttributeCount();
    }

    @Override
    public String getAttributeLocalName(int index) {
        return delegate.getAttributeLocalName(index);
    }

    @Override
    public String getAttributeNamespace(int index) {
        return delegate.getAttributeNamespace(index);
    }

    @Override
    public String getAttributeValue(int index) {
        return delegate.getAttributeValue(index);
    }

    @Override
    public String getAttributeValue(String namespace, String localName) {
        return delegate.getAttributeValue(namespace, localName);
    }

    @Override
    public void close() {
        delegate.close();
    }
}
