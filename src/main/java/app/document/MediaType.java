package app.document;

/** The content type of a saved output, such as "application/xml". */
public class MediaType {
    public final String contentType;

    public MediaType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MediaType && java.util.Objects.equals(contentType, ((MediaType) obj).contentType);
    }

    @Override
    public int hashCode() {
        return contentType == null ? 0 : contentType.hashCode();
    }

    @Override
    public String toString() {
        return contentType;
    }
}
