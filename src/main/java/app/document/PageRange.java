package app.document;

/**
 * A run of page numbers, first to last inclusive, for a SegmentStyle page set. A last number
 * below first (such as -1) runs to the document's last page.
 */
public final class PageRange {
    public int first;
    public int last;
}
