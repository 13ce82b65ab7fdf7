package app.document;

import java.util.ArrayList;

/**
 * The nodes of a field's result as they stood when an update began (FieldState.resetUpdates):
 * every node between the separator and the field end, in document order. The update handlers
 * compare them with the new result (TitleFinder keeps a shape's size, ConnectorRenderer merges
 * the revisions).
 */
public final class SegmentSet {
    public final ArrayList<Node2> items = new ArrayList<Node2>();

    public SegmentSet(FieldState field) {
        Event range = field.getRangeOf(1);
        if (range.isEmpty()) {
            return;
        }
        NodeIterator3 iterator = new NodeIterator3(range);
        while (iterator.hasNext()) {
            Node2 node = iterator.nextNode();
            // The boundary nodes are not part of the result.
            if (node != range.start.node && node != range.end.node) {
                items.add(node);
            }
        }
    }
}
