package app.document;

/**
 * A source of field results that may depend on pages: it can insert a named range, tells its page
 * number and index, the text it shows and whether that text depends on the page, and builds the
 * result nodes for the container it belongs to.
 */
public interface PageSource {
    Event insertRange(String name);

    int getPageNumber();

    int getIndex();

    String getDisplayText();

    boolean isPageDependent();

    boolean isTextBased();

    boolean isUpdatable();

    Event createResult();

    int getPageNumberFor(String name);

    Paragraph getContainer();
}
