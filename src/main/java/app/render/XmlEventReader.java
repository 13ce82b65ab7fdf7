package app.render;

public final class XmlEventReader extends StreamReaderBase implements EventStream {

    /**
     * When non-null, the next call to {@link #next()} returns END_ELEMENT
     * without advancing the underlying reader.
     */
    public String pendingEnd;

    /**
     * Current element depth, tracked by {@link #next()}
     */
    public int depth = 0;

    /**
     * Wraps a SourceReader in an EventStream
     *
     * @param delegate The SourceReader impl that the reader wraps around
     */
    public XmlEventReader(final SourceReader delegate) {
        super(delegate);
    }

    /**
     * Wraps the given SourceReader instance with an EventStream reader, or
     * simply returns the supplied SourceReader if it happens to implement that
     * interface.
     *
     * @param it The SourceReader to wrap
     * @return Casted EventStream
     */
    public static EventStream wrap(final SourceReader it) {
        // An existing EventStream is returned as-is rather than wrapped a second time. A null is
        // not an instance, so it gets wrapped.
        if (it instanceof EventStream) {
            return (EventStream) it;
        }
        return new XmlEventReader(it);
    }

    @Override
    public final String getQualifiedName() {
        switch (this.getEventType()) {
            case 1:
            case 2:
                // For prefix "xs" and local name "int" the result is "xs:int", and the buffer is
                // sized 2 + 3 + 1 = 6. A null or empty prefix yields the bare local name.
                final String prefix = delegate.getPrefix();
                final String localName = this.getLocalName();
                if (prefix != null && prefix.length() != 0) {
                    return (new StringBuffer(prefix.length() + localName.length() + 1)).append
                            (prefix).append(':').append(localName).toString();
                }

                return localName;

            case 3:
                return this.getPITarget();

            case 9:
                return this.getLocalName();

            // Case 10 shares the throwing default. Case 11 alone returns null.
            case 10:
            default:
                throw new IllegalStateException("Current state not START_ELEMENT, " +
                        "END_ELEMENT, ENTITY_REFERENCE, PROCESSING_INSTRUCTION or DTD");

            case 11:
                return null;
        }
    }

    /**
     * Returns a pending END_ELEMENT first if one is set; otherwise advances
     * the underlying reader and tracks the element depth.
     */
    @Override
    public final int next() {

        final int rv;
        // A pending end is returned without advancing the reader and without decrementing depth.
        if (this.pendingEnd != null) {
            this.pendingEnd = null;
            // END_ELEMENT
            rv = 2;
        } else {
            rv = super.next();

            // START_ELEMENT
            if (rv == 1) {
                // Depth only moves for events seen through this method, so events consumed some
                // other way are not counted.
                ++this.depth;
            // END_ELEMENT
            } else if (rv == 2) {
                --this.depth;
            }
        }
        return rv;
    }
}
