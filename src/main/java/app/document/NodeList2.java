package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A parse node that holds other parse nodes (the document, a list item, a table, a link or a
 * strikethrough run), in order. Each child's parent is this list; ParseNode.detach removes a child.
 */
public abstract class NodeList2 extends ParseNode implements Iterable<ParseNode> {

    public ArrayList<ParseNode> children = new ArrayList<>();

    /**
     * Where the list stands while lines are read into it: 1 a lazy line was handed on, 2 a table
     * took a line, 3 a list item is open for any block.
     */
    public int state;

    /** The source line the reader is handing this list. */
    public String currentLine;

    public final int getCount() {
        return children.size();
    }

    public final ParseNode getChild(int index) {
        return children.get(index);
    }

    /** The first child, or null when the list is empty. */
    public final ParseNode getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    public final boolean isEmpty() {
        return children.isEmpty();
    }

    @Override
    public final Iterator<ParseNode> iterator() {
        return children.iterator();
    }
}
