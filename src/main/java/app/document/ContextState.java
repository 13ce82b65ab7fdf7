package app.document;

import java.util.ArrayList;

/**
 * One of the seven states of a ContextStack, made with its index: the items written under it, its
 * text, and where it starts. Items are added at level(), the count of items it holds.
 */
public final class ContextState {
    public final int index;
    public int depth;
    public int start;
    public final StringBuilder text = new StringBuilder();
    public final ArrayList<TextItem> content = new ArrayList<TextItem>();

    public ContextState(int index) {
        this.index = index;
    }

    public int level() {
        return content.size();
    }
}
