package app.document;

/**
 * A header or footer of a section (node type 4). Its type is one of 0 even-page header,
 * 1 primary header, 2 even-page footer, 3 primary footer, 4 first-page header and 5 first-page
 * footer; the story it holds is numbered six above that. A header or footer linked to the
 * previous section's shows that one's content and is not written again.
 */
public class HeaderFooter extends InlineNodeBase
{
    public int headerFooterType;
    public boolean linkedToPrevious;

    public HeaderFooter(final BaseNode2 n, final int headerFooterType) {
        super(n, headerFooterType + 6);
        this.headerFooterType = headerFooterType;
    }

    public final int getHeaderFooterType() {
        return this.headerFooterType;
    }

    public final int getType() {
        return this.headerFooterType;
    }

    /**
     * Types 0, 1 and 4 are headers; 2, 3 and 5 are footers.
     */
    public final boolean isHeader() {
        return this.headerFooterType == 0 || this.headerFooterType == 1 || this.headerFooterType == 4;
    }

    public final boolean isLinkedToPrevious() {
        return this.linkedToPrevious;
    }

    public final void setLinkedToPrevious(final boolean value) {
        this.linkedToPrevious = value;
    }

    @Override
    public boolean accept(final DocumentVisitor visitor) {
        return this.acceptChildren(visitor);
    }

    @Override
    public int getNodeType() {
        return 4;
    }

    @Override
    public final int getVisitResult(final DocumentVisitor visitor) {
        return visitor.visitHeaderFooterStart(this);
    }

    @Override
    public final int getVisitAction(final DocumentVisitor visitor) {
        return visitor.visitHeaderFooterEnd(this);
    }
}
