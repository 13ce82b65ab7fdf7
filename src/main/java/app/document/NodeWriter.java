package app.document;

import java.util.ArrayList;

/**
 * What a list pass writes to (DrawContext.output): nodes of the document it writes for, in the
 * order written (BulletPropertyApplier ends a named list with an EndNode), and laid-out sections,
 * which each writer takes in its own way (ListWriter keeps their content's children).
 */
public abstract class NodeWriter {
    public BaseNode2 document;
    public final ArrayList<Node2> nodes = new ArrayList<>();

    /** Appends the node to the nodes written. */
    public void write(Node2 node) {
        nodes.add(node);
    }

    public abstract void write(TextRunLayout section);
}
