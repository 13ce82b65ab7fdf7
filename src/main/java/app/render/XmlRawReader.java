package app.render;

/** An XML event reader straight over the document, with no filtering. */
public interface XmlRawReader extends SourceReader {
}
