package app.document;

import java.util.ArrayList;

/**
 * One document operation (a flow-layout save in Document2.save, the page layout in
 * Document2.buildLayout): enter gives it an id and updates the fields of the request's document
 * when its options ask for it (the fixed-page save updates them in saveInternal itself), telling the
 * request what changed; exit ends it. Scopes nest: the innermost entered one is the current one.
 */
public final class OperationScope {
    /** The last id handed out; ids start at 1. */
    private static int lastId;

    /** The innermost entered scope, or null. */
    private static OperationScope current;

    public final State state = new State();

    public final Result result = new Result();

    /** The scope that was current when this one was entered. */
    private OperationScope outer;

    public OperationScope() {
    }

    /** The innermost entered scope, or null outside any operation. */
    public static OperationScope getCurrent() {
        return current;
    }

    /**
     * Starts the operation for request: gives the scope its id, makes it current and updates the
     * fields of the request's document (if its options update fields), setting
     * request.hasFieldChanges when a field was updated.
     */
    public void enter(ExportRequest request) {
        if (state.entered) {
            throw new IllegalStateException("The operation scope is already entered.");
        }
        synchronized (OperationScope.class) {
            state.id = ++lastId;
        }
        state.entered = true;
        outer = current;
        current = this;
        result.value = request;
        Document2 document = request.document;
        if (document != null && request.saveOptions != null && request.saveOptions.updateFields) {
            request.hasFieldChanges = updateFields(document);
        }
    }

    /**
     * Ends the operation: the scope that was current before it is current again.
     */
    public void exit() {
        if (!state.entered) {
            return;
        }
        state.entered = false;
        if (current == this) {
            current = outer;
        }
        outer = null;
    }

    /**
     * Updates every field of the document as DocumentContext.apply does, for a save. Returns whether
     * the collection met any field to update.
     */
    private static boolean updateFields(Document2 document) {
        document.beginScope(0);
        try {
            DocumentContext context = new DocumentContext(document, null, null);
            context.forSave = true;
            context.forLoad = false;
            ArrayList<Node2> nodes = new ArrayList<>();
            nodes.add(document);
            new DocumentContext.ChildCollector(context).collect(nodes);
            boolean any = context.hasChildren();
            context.step(0, 1);
            context.finish();
            context.step(2, 3);
            context.reset();
            return any;
        } finally {
            document.endScope(0);
        }
    }

    /** Where the scope stands: its id (0 until entered) and whether it is entered. */
    public static final class State {
        public int id;
        public boolean entered;
    }

    /**
     * What the operation gives back: the request it ran, with what it changed (hasFieldChanges,
     * hasRevisionChanges).
     */
    public static final class Result {
        public ExportRequest value;
    }
}
