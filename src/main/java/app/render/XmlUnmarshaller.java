package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Makes XML readers with one set of reader settings. */
public class XmlUnmarshaller {
    public final boolean namespaceAware;
    public final boolean validating;
    public final XmlConfig config;

    public XmlUnmarshaller(boolean namespaceAware, boolean validating, XmlConfig config) {
        this.namespaceAware = namespaceAware;
        this.validating = validating;
        this.config = config == null ? new XmlConfig() : config;
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new XmlStreamException("Cannot read XML input: " + e.getMessage(), e);
        }
    }

    public final XmlRawReader createReader(InputStream in) {
        return XmlStreamReader.fromBytes(readAll(in), namespaceAware);
    }

    public final Object unmarshalStream(StreamSource3 source) {
        return createReader(source);
    }

    /** The root the readers of this unmarshaller start from: the document itself. */
    public final Object createRoot() {
        return this;
    }

    /** A reader over input: a character reader, a string or a byte stream, or a SAX input source of one. */
    public final Object unmarshal(Object root, Object input) {
        if (input instanceof org.xml.sax.InputSource) {
            org.xml.sax.InputSource source = (org.xml.sax.InputSource) input;
            input = source.getCharacterStream() != null ? source.getCharacterStream() : source.getByteStream();
        }
        if (input instanceof java.io.Reader) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            try {
                int n;
                while ((n = ((java.io.Reader) input).read(buffer)) > 0) {
                    sb.append(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new XmlStreamException("Cannot read XML input: " + e.getMessage(), e);
            }
            return new XmlStreamReader(sb.toString(), namespaceAware);
        }
        if (input instanceof String) {
            return new XmlStreamReader((String) input, namespaceAware);
        }
        if (input instanceof InputStream) {
            return createReader((InputStream) input);
        }
        throw new IllegalArgumentException("Cannot read XML from " + input);
    }
}
