package app.document;

import java.util.ArrayList;

/**
 * A live list of an owner's nodes of one node type (RowCollection: a table's rows, CellCollection:
 * a row's cells), read from the tree at each call as NodeList3 does.
 */
public abstract class TypedNodeList<T> extends NodeList3<T> {

    public TypedNodeList(Container owner, int nodeType, boolean deep) {
        super(owner, nodeType, deep);
    }

    /** The node at index, a negative index counting from the end; null when there is none. */
    public Node2 getItemAt(int index) {
        return (Node2) itemAt(index);
    }

    /** The matching nodes, in document order. */
    public ArrayList<T> getNodes() {
        return getList();
    }

    public Node2[] toArray2() {
        return getNodes().toArray(new Node2[0]);
    }
}
