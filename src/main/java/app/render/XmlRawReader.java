package app.render;

/** An XML reader straight over the document, with no filtering. */
public interface XmlRawReader extends XmlReader {
}
