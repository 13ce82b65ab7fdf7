package app.document;

/**
 * A problem met while loading, laying out or saving a document. It is reported to the warning
 * callback rather than thrown when the work can go on: the source tells which part of the engine
 * raised it and the type how grave it is.
 */
public class DocumentException extends RuntimeException {
    public final int source;
    public final int warningType;
    public final String description;

    public DocumentException(int source, int warningType, String description) {
        super(description);
        this.source = source;
        this.warningType = warningType;
        this.description = description;
    }

    public final int getSource() {
        return this.source;
    }

    public final int getWarningType() {
        return this.warningType;
    }

    public final String getDescription() {
        return this.description;
    }
}
