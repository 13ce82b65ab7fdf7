/*
 * Models a comment node in the document tree: author, initials, dates, thread ids and a reply
 * link, exposed through several accessor interfaces. Its id lives in pageNumber and its parent
 * link in index, and the setters for both bump the position info's change count when position info
 * exists. The deprecated paragraph accessors keep one paragraph in the run properties under key 13
 * and another under key 15, and finishParagraph removes both. Visitors get start and end callbacks
 * through getVisitResult and getVisitAction, while accept2 only walks the children.
 */
package app.document;

import app.render.DateTime;
import app.render.MathUtil;

public final class CommentAnnotation extends RunBlock implements IntAccessor,
        ParagraphHolder, ListReference {
    /**
     * Holds the comment id: getListId and getCount3 return it, and setCount writes it.
     */
    public int pageNumber;
    public boolean visible;
    public int modCount;
    public boolean open;
    public String initial;
    public DateTime colorValue;
    public DateTime colorDefault;
    public int index;
    public String author;
    /** The ids a DOCX file gives the comment's last paragraph, and its parent comment's. */
    public int paraId;
    public int durableId;
    public int textId;
    public int parentParaId;
    /** From the extended comment parts: the reply thread is resolved, and the UTC date. */
    public boolean done;
    /**
     * Starts at DateTime.MIN_VALUE until a value is set.
     */
    public DateTime dateUtc = DateTime.MIN_VALUE;
    public boolean intelligentPlaceholder;

    /**
     * Delegates to the two-argument constructor with a new DocProperties; setting flag 39 on the
     * layout cache is the only step that constructor lacks, since the author, initials and color
     * it sets are the same.
     */
    public CommentAnnotation(final BaseNode2 BaseNode) {
        this(BaseNode, new DocProperties());
        final DateTime color = DateTime.DEFAULT;
        this.setAuthor("");
        this.setInitial("");
        this.colorValue = color;
        this.getLayoutCache().setFlag(39);
    }

    @Override
    @Deprecated
    public final Paragraph2 getCurrentParagraph() {
        return this.runProps.getLinkChild();
    }

    @Override
    @Deprecated
    public final void setCurrentParagraph(final Paragraph2 text2) {
        this.runProps.setProperty(13, (Object) text2);
    }

    @Override
    @Deprecated
    public final void setCount(final int charsFromLastParagraph) {
        // Storing the id bumps changeCount on the position info when there is any, just as
        // setIndex does.
        this.pageNumber = charsFromLastParagraph;
        if (this.getPositionInfo() != null) {
            final PositionInfo positionInfo = this.getPositionInfo();
            ++positionInfo.changeCount;
        }
    }

    @Override
    @Deprecated
    public final void finishParagraph() {
        this.runProps.removeProperty(13);
        this.runProps.removeProperty(15);
    }

    /** The comment's id (pageNumber, as the readers and the exporter keep it). */
    @Override
    public final Integer getListId() {
        return this.pageNumber;
    }

    @Override
    public final void setListId(final int id) {
        // Goes through setCount so that the change count is bumped too.
        this.setCount(id);
    }

    /** The id of the comment this one replies to (index; -1 for none). */
    @Override
    public final Integer getLinkedListId() {
        return this.index;
    }

    @Override
    public final void setLinkedListId(final Integer id) {
        // The Integer is unboxed, so a null id throws NullPointerException.
        this.setIndex(id);
    }

    public final void setIndex(final int index) {
        this.index = index;
        if (this.getPositionInfo() != null) {
            final PositionInfo positionInfo = this.getPositionInfo();
            ++positionInfo.changeCount;
        }
    }

    @Override
    @Deprecated
    public final void insertParagraph(final Paragraph2 part) {
        this.runProps.setProperty(15, (Object) part);
    }

    @Override
    @Deprecated
    public final Paragraph2 getParagraph() {
        return this.runProps.getAltChild();
    }

    /**
     * Defaults are empty author and initials, default colors, no parent (-1), and an id taken from
     * BaseNode.nextId().
     */
    public CommentAnnotation(final BaseNode2 BaseNode, final DocProperties pair) {
        super(BaseNode, pair);
        this.initial = "";
        this.author = "";
        this.colorValue = DateTime.DEFAULT;
        this.colorDefault = DateTime.DEFAULT;
        this.index = -1;
        this.pageNumber = BaseNode.nextId();
    }

    @Override
    public final boolean accept2(final DocumentVisitor gvVis) {
        // Only forwards to the children; the start and end visits come through getVisitResult and
        // getVisitAction.
        return this.acceptChildren(gvVis);
    }

    @Override
    @Deprecated
    public final int getMaxValue() {
        // Returns the parent id, the same value getLinkedListId gives.
        return this.index;
    }

    @Override
    public final int getNodeType() {
        return 19;
    }

    @Override
    public final int getVisitResult(final DocumentVisitor gvVis) {
        return gvVis.visitStart(this);
    }

    @Override
    public final int getVisitAction(final DocumentVisitor gvVis) {
        return gvVis.visitEnd(this);
    }

    @Override
    @Deprecated
    public final int getCount3() {
        // Returns the same id as getListId, unboxed.
        return this.pageNumber;
    }

    public final void setAuthor(final String s) {
        // A null author or initials is rejected; an empty string is allowed and is the default.
        java.util.Objects.requireNonNull(s, "Author");
        this.author = s;
    }

    public final void setInitial(final String s) {
        java.util.Objects.requireNonNull(s, "Initial");
        this.initial = s;
    }

    @Override
    @Deprecated
    public final void setMinimum(final int minimum) {
        // Another route to setIndex, so it also bumps the change count.
        this.setIndex(minimum);
    }
}
