package app.document;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout nodes that depend on a block box (BlockBox.getTable): XmlUtil.updateLayoutDependencies
 * reads the references and has those at or after a changed position laid out again.
 */
public class DependencyTable {

    /** The dependent nodes, in the order they were added. */
    public final ArrayList<DocNode> references = new ArrayList<>();

    /** Records node as dependent; a node is held once. */
    public void add(DocNode node) {
        if (node != null && !references.contains(node)) {
            references.add(node);
        }
    }

    /** Marks each of the given nodes for layout again. */
    public void invalidateAll(List<DocNode> nodes) {
        for (DocNode node : nodes) {
            node.invalidate();
        }
    }
}
