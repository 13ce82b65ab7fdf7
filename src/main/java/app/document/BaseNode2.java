package app.document;

/**
 * The base of a document: the root container that its nodes reach through getDocument(). It holds
 * the document-wide tables the nodes read (styles, lists, fonts, settings) and the hooks Container
 * calls around each insert and remove: the scopes, the change records heard by the document's
 * listeners, and whether removals are kept as tracked revisions.
 */
public abstract class BaseNode2<T extends Node2> extends Container<T> {
    /** The style table (ElementContext, which branch h-styles writes; Document2 must not declare its own). */
    public ElementContext styles;
    /** The list definitions (abstract lists and their instances). */
    public ListCollection lists;
    public ListOverrideCollection listOverrides;
    public FontInfoCollection fonts;
    public TableStyleTable styleTable;
    /** The document settings; boldHeadings is the track-revisions flag the writers store. */
    public DocumentOptions settings;
    public ShapeNode backgroundShape;
    /** The frames a web document is split into, or null. */
    public FrameSetInfo frameSet;
    /** The last id handed out by nextId. */
    public int lastId;
    /** How many suspendTracking calls are still open; removals are tracked only at zero. */
    public int trackingSuspended;

    protected BaseNode2() {
    }

    /**
     * The change of one node: action 0 inserts node under newParent, 1 removes it from oldParent.
     */
    public static final class Change {
        public final Node2 node;
        public final Container oldParent;
        public final Container newParent;
        public final int action;

        public Change(Node2 node, Container oldParent, Container newParent, int action) {
            this.node = node;
            this.oldParent = oldParent;
            this.newParent = newParent;
            this.action = action;
        }
    }

    public abstract void beginScope(int kind);

    public abstract void endScope(int kind);

    public abstract boolean isEmpty();

    public abstract boolean isInScope();

    public abstract ShapeMapper getPainter();

    /** The document's theme. */
    public abstract ThemePart getProperties();

    public abstract Object getRawObject(int propertyId);

    public abstract Object getDirectValue(int propertyId);

    public abstract void setRawValue(int propertyId, Object value);

    public abstract Object getDefaultValue(int propertyId);

    public abstract DocumentOptions getSettings();

    public abstract void refreshChildren();

    public abstract DocumentVariables getVariables();

    /** The listeners told of node changes, or null when the document keeps none. */
    public ListenerChain getListeners() {
        return null;
    }

    /** A new id, one past the last handed out. */
    public int nextId() {
        return ++lastId;
    }

    /**
     * Copies node, from this or another document, into this document (not yet inserted anywhere),
     * with its children when deep. The copy takes this document's styles.
     */
    public Node2 importNode(Node2 node, boolean deep) {
        ContentCopier copier = new ContentCopier(node.getDocument(), this, 0);
        return copier.importNode(node, deep, null);
    }

    /** True while removed nodes are kept as tracked revisions: the setting is on and not suspended. */
    public boolean isTracking() {
        return trackingSuspended == 0 && settings != null && settings.boldHeadings;
    }

    public void suspendTracking(int kind) {
        trackingSuspended++;
    }

    public void resumeTracking(int kind) {
        trackingSuspended--;
    }

    /**
     * The record of a change about to be made, or null when no listener hears changes (callers
     * then skip applyRecord and finishChange).
     */
    public Change recordChange(Node2 node, Container oldParent, Container newParent, int action) {
        ListenerChain listeners = getListeners();
        if (listeners == null || listeners.head == null) {
            return null;
        }
        return new Change(node, oldParent, newParent, action);
    }

    /** Before the change: a node about to leave the tree is dropped from the name tables. */
    public void applyRecord(Change change) {
        if (change.action == 1) {
            register(change.node, false);
        }
    }

    /** After the change: an inserted node joins the name tables and the listeners hear of it. */
    public void finishChange(Change change) {
        if (change.action == 0) {
            register(change.node, true);
        }
        getListeners().dispatch(new Event(change.node, true, change.node, true));
    }

    private void register(Node2 node, boolean present) {
        for (ListenerChain.Entry entry = getListeners().head; entry != null; entry = entry.next) {
            if (entry.listener instanceof NameResolver) {
                ((NameResolver) entry.listener).registerNode(node, present);
            }
        }
    }

    /** The next free drawing-object (shape) id; ContentCopier moves it past the ids of copied shapes. */
    public int nextId = 1;

    /** A new shape id (a drawing's cNvPr id): the next free one, which then advances. */
    public int allocateId() {
        return this.nextId++;
    }
}
