package app.document;

import java.util.ArrayList;

/**
 * The root of a document's page layout tree (LayoutPass.viewNode): its children are the pages
 * (PageBox), in order, as the page flow of Document2.buildPageLayout hands them to the view's page
 * sink. Layout events of the build are reported through it (ViewNode.dispatch) to the document's
 * layout listener; after the flow, the note separators are added for the pages that hold notes and
 * finishLayout closes the layout. Document2's page layout XML walks its pages from firstPage on.
 */
public final class LayoutView extends ContainerBox {
    /** The document laid out. */
    public final Document2 document;

    /** The owner context that layout events are reported through. */
    public final NodeOwner context;

    /** The first page of the layout, or null before the flow has placed one. */
    public PageBox firstPage;

    /** The footnotes the flow met, in document order; null while there is none. */
    public ArrayList<Node2> footnoteParts;

    /** The endnotes the flow met, in document order; null while there is none. */
    public ArrayList<Node2> endnoteParts;

    /** The note separators added after the flow (see addNoteSeparators). */
    public final ArrayList<NoteSeparator> separators = new ArrayList<>();

    /** Set once finishLayout has run. */
    public boolean finished;

    private final PageSink pageSink;

    public LayoutView(Document2 document) {
        this.document = document;
        this.context = new NodeOwner(document);
        this.pageSink = new PageSink(this);
    }

    /** A note separator of a page: its slot, the story it comes from and its separator mark. */
    public static final class NoteSeparator {
        public final PageBox page;
        public final int slot;
        public final int storyType;
        public final char mark;

        public NoteSeparator(PageBox page, int slot, int storyType, char mark) {
            this.page = page;
            this.slot = slot;
            this.storyType = storyType;
            this.mark = mark;
        }
    }

    /** The root box holds the pages: type 4096 (a bit no other box uses), the project's own choice. */
    @Override
    public int getType() {
        return 4096;
    }

    /** Events are reported to the document's layout options (ViewNode.dispatch). */
    @Override
    public NodeOwner getOwnerContext() {
        return context;
    }

    /** The first node the page flow lays out: the document's first section. */
    public Node2 getFirstNode() {
        return document.getFirstChild();
    }

    /** The last node the page flow lays out: the document's last section. */
    public Node2 getLastNode() {
        return document.lastChild;
    }

    public PageSink getPageSink() {
        return pageSink;
    }

    public LayoutView getRootBox() {
        return this;
    }

    /** Adds a page to the end of the layout. */
    public void addPage(PageBox page) {
        addChild(page);
        if (firstPage == null) {
            firstPage = page;
        }
    }

    /**
     * Counts the boxes of one kind in the layout. Kind 3 counts the pages (Document2 stores it as
     * the page count); other kinds are not kept.
     */
    public int countOf(int kind) {
        if (kind != 3) {
            throw new IllegalArgumentException("Unknown layout count kind: " + kind);
        }
        int count = 0;
        for (Edge page = firstChild; page != null; page = page.getNextSibling()) {
            count++;
        }
        return count;
    }

    /**
     * Adds one note separator to each page that holds notes of the slot's family (slots 0 to 2 are
     * for footnotes, 3 to 5 for endnotes): the separator of the story storyType, with its mark
     * (the separator's special character: 3 separator, 4 continuation separator, 0 none).
     */
    public void addNoteSeparators(Document2 doc, PageSink sink, int slot, int storyType, char mark) {
        ArrayList<Node2> notes = slot < 3 ? footnoteParts : endnoteParts;
        if (notes == null || doc != document) {
            return;
        }
        for (PageBox page : sink.pages) {
            for (Node2 node : sink.nodesOf(page)) {
                if (notes.contains(node)) {
                    separators.add(new NoteSeparator(page, slot, storyType, mark));
                    break;
                }
            }
        }
    }

    /** Closes the layout: each page is marked laid out. */
    public void finishLayout() {
        for (Edge page = firstChild; page != null; page = page.getNextSibling()) {
            if (page instanceof PageBox) {
                ((PageBox) page).laidOut = true;
            }
        }
        finished = true;
    }
}
