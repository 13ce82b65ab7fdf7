package app.document;

/** The content type of a saved output, such as "application/xml". */
public class MediaType {
    public final String contentType;

    public MediaType(String contentType) {
        this.contentType = contentType;
    }
}
