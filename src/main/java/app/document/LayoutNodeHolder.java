package app.document;

/**
 * The state a StyleSnapshot keeps a copy of (StyleSnapshot.state, made with the copy constructor
 * from the state handed in). Callers only hold it; nothing in the tree creates a first one or
 * reads a member of it yet, so it carries no member to copy.
 */
public final class LayoutNodeHolder {
    public LayoutNodeHolder(LayoutNodeHolder source) {
    }
}
