package app.document;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The source a style converter works from (BaseConverter.source): the style sheet's rules in order
 * (paragraphs), and the elements open while the content is converted, innermost last; currentNode()
 * is the innermost. Each element may carry a flag, read through getChild. ParagraphConverter2 reads
 * it; nothing in the tree fills one yet.
 */
public class Registry {

    /** A child of the current element with its flag. */
    public static final class Entry {
        public final LocaleTree node;
        public final boolean flagged;

        public Entry(LocaleTree node, boolean flagged) {
            this.node = node;
            this.flagged = flagged;
        }
    }

    /** The style rules of the source's style sheet, in order. */
    public final ArrayList<StyleRule> paragraphs = new ArrayList<>();

    private final ArrayList<LocaleTree> open = new ArrayList<>();
    private final IdentityHashMap<LocaleTree, Boolean> flags = new IdentityHashMap<>();

    /** Opens an element inside the current one. */
    public void push(LocaleTree node) {
        this.open.add(node);
    }

    /** Closes the current element and gives it; null when none is open. */
    public LocaleTree pop() {
        return this.open.isEmpty() ? null : this.open.remove(this.open.size() - 1);
    }

    /** The innermost open element, or null. */
    public LocaleTree currentNode() {
        return this.open.isEmpty() ? null : this.open.get(this.open.size() - 1);
    }

    public void setFlagged(LocaleTree node, boolean flagged) {
        if (flagged) {
            this.flags.put(node, Boolean.TRUE);
        } else {
            this.flags.remove(node);
        }
    }

    /** The current element's child at the index with its flag; null when there is no such child. */
    public Entry getChild(int index) {
        LocaleTree current = currentNode();
        LocaleTree[] children = (current == null) ? null : current.getChildren();
        if (children == null || index < 0 || index >= children.length) {
            return null;
        }
        LocaleTree child = children[index];
        return new Entry(child, this.flags.containsKey(child));
    }
}
