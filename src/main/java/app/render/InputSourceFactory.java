package app.render;

import java.io.Reader;

/** XML input as SAX describes it: a character stream with its public and system ids. */
public final class InputSourceFactory {
    private InputSourceFactory() {
    }

    public static org.xml.sax.InputSource create(String publicId, String systemId, Reader reader) {
        org.xml.sax.InputSource source = new org.xml.sax.InputSource(reader);
        source.setPublicId(publicId);
        source.setSystemId(systemId);
        return source;
    }
}
