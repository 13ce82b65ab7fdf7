package app.document;

/**
 * A table-of-contents entry as TableOfContentsField.writeEntries reads it: getMarker(bookmark) is the
 * entry's content (null skips the entry), getCount() its level, getFontMetrics() the prefix put before
 * it (or null), isEmpty() true when the entry gets no page number, getPageNumber() and
 * measureText(sequenceName) the page and sequence values written as plain text. PageLocator is the
 * entry of another document that wraps a parent entry.
 */
public interface PageInfoSource {
    Event getMarker(String bookmarkName);

    int getPageNumber();

    int measureText(String sequenceName);

    Event getFontMetrics();

    Paragraph getParent();

    boolean isFirst();

    int getCount();

    boolean isEmpty();

    String getText();

    boolean isVisible();
}
