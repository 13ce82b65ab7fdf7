package app.render;

public class XmlStreamException extends RuntimeException {
    public XmlStreamException(String message) {
        super(message);
    }

    public XmlStreamException(String message, Throwable cause) {
        super(message, cause);
    }
}
