package app.document;

/** The headers of one part of a MIME message. */
public final class MimeHeader {
    public String contentType;
    public String contentId;
    public String location;
    public String fileName;
    public boolean attachment;

    public boolean hasFileName() {
        return fileName != null && !fileName.isEmpty();
    }

    /** True for the text and image parts a document is built from. */
    public boolean isSupported() {
        return contentType != null && (contentType.startsWith("text/") || contentType.startsWith("image/"));
    }
}
