package app.document;

/**
 * A table-of-contents entry that carries the range of the document its text comes from
 * (TableOfContentsField: the range is handed to the entry's item buffer, through which the
 * entry's content is copied, so that breaks inside the range are dealt with there). Every other
 * question is answered by the entry it wraps, as PageLocator answers through its parent.
 * Nothing in the tree creates one yet.
 */
public class LineBreakHandler2 implements PageInfoSource {
    public final PageInfoSource entry;
    public final Event range;

    public LineBreakHandler2(PageInfoSource entry, Event range) {
        this.entry = entry;
        this.range = range;
    }

    @Override
    public Event getMarker(String bookmarkName) {
        return this.entry.getMarker(bookmarkName);
    }

    @Override
    public int getPageNumber() {
        return this.entry.getPageNumber();
    }

    @Override
    public int measureText(String sequenceName) {
        return this.entry.measureText(sequenceName);
    }

    @Override
    public Event getFontMetrics() {
        return this.entry.getFontMetrics();
    }

    @Override
    public Paragraph getParent() {
        return this.entry.getParent();
    }

    @Override
    public boolean isFirst() {
        return this.entry.isFirst();
    }

    @Override
    public int getCount() {
        return this.entry.getCount();
    }

    @Override
    public boolean isEmpty() {
        return this.entry.isEmpty();
    }

    @Override
    public String getText() {
        return this.entry.getText();
    }

    @Override
    public boolean isVisible() {
        return this.entry.isVisible();
    }
}
