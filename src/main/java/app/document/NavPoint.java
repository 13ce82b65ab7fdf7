package app.document;

/**
 * One entry of a book's table of contents: the anchor id it points at, its heading level (1 is
 * the top), its text and the file it lies in.
 */
public final class NavPoint {
    public String id;
    public int level;
    public String text;
    public String source;
}
