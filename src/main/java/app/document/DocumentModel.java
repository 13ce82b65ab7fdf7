package app.document;

import app.render.ArrayStack;
import app.render.OrderedMap;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;

/**
 * The bookmarks the OOXML saver has met (OoxmlSaveVisitor.bookmarkList): pending holds each name's
 * start and, once seen, its end. A start or end met inside a shape (a shape is open on shapeStack),
 * or one whose name was met already, is not taken at once but kept in deferred; the saver takes
 * those after the body, the repeats first. A second start of a name, and an end with no open start of
 * its name, are removed with a warning.
 */
public final class DocumentModel {
    public final BlockSource diagnostics;
    public final ExportRequest context;
    public OrderedMap<String, BookmarkEntry> pending = new OrderedMap<>(0);
    public final ArrayList<PendingNode> deferred = new ArrayList<>();
    /** The shapes being written; ShapeProcessor pushes one, the end of the shape pops it. */
    public final ArrayStack<RenderContext> shapeStack = new ArrayStack<>();

    public DocumentModel(BlockSource diagnostics, ExportRequest context) {
        this.diagnostics = diagnostics;
        this.context = context;
    }

    /** A start whose name has a bookmark already. */
    public final boolean isKnown(EndNode start) {
        return this.pending.get(start.name) != null;
    }

    /** An end whose name has its end already. */
    public final boolean isKnown(ListLevelNode end) {
        BookmarkEntry entry = this.pending.get(end.name);
        return entry != null && entry.end != null;
    }

    public final boolean isDeferring() {
        return this.shapeStack.size() != 0;
    }

    /** Opens the bookmark of start's name; a repeated name removes this start. */
    public final int addStart(EndNode start, int story) {
        if (this.pending.get(start.name) != null) {
            warn(StringUtils.format("Duplicate bookmark '{0}' was removed.", start.name));
            start.remove();
            return 0;
        }
        this.pending.put(start.name, new BookmarkEntry(start), false);
        return 0;
    }

    /** Closes the bookmark of end's name; an end with no open start of that name is removed. */
    public final int addEnd(ListLevelNode end, int story) {
        BookmarkEntry entry = this.pending.get(end.name);
        if (entry == null || entry.end != null) {
            warn(StringUtils.format("BookmarkEnd '{0}' without corresponding BookmarkStart was removed.", end.name));
            end.remove();
            return 0;
        }
        entry.end = end;
        return 0;
    }

    /** Without diagnostics the warning is dropped. */
    public final void warn(String text) {
        if (this.diagnostics != null) {
            CommonUtils.postMessage(1, 17, text, this.diagnostics);
        }
    }

    /** A bookmark start or end kept for later; early when its name was met already. */
    public static final class PendingNode {
        public final Node2 node;
        public final boolean early;

        public PendingNode(Node2 node, boolean early) {
            this.node = node;
            this.early = early;
        }
    }
}
