package app.document;

/**
 * The entry of a bin table plex: the number of the 512-byte page an FKP was written at.
 */
public final class PageNumber {
    public final int page;

    public PageNumber(int page) {
        this.page = page;
    }
}
