package app.document;

/**
 * The page-number offset a field resolver works out once per document: -1 when a cover page
 * building block shifts the numbering, else 0. computed tells whether offset is known yet.
 */
public final class PageOffsetCache {
    public boolean computed;
    public int offset;
}
