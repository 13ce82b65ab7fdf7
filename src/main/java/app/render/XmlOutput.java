package app.render;

/** Writes XML elements, attributes and text. */
public interface XmlOutput {
    void startElement(String name);

    void writeAttribute(String name, String value);

    void writeText(String text);

    /** Ends the open element; full writes a separate end tag even when it is empty. */
    void endElement(boolean full);
}
