package app.render;

/** Adapts readers to XmlReader. */
public final class XmlReaders {
    private XmlReaders() {
    }

    public static XmlReader wrap(XmlReader reader) {
        if (reader == null) {
            throw new NullPointerException("reader");
        }
        return reader;
    }
}
