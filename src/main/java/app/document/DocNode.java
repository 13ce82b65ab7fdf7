package app.document;

/**
 * A layout node that a dependency table can point at: an edge with the (line, column) position
 * where it stands in its owner. XmlUtil.updateLayoutDependencies reads the references of a
 * DependencyTable as DocNodes (type, owner, position) and invalidates those at or after a changed
 * node; findAncestorContainer climbs from a SegmentNode through them. Nothing in the tree creates
 * one yet; a subclass gives the edge type.
 */
public abstract class DocNode extends Edge {

    /** Where the node stands in its owner (line, then column). */
    public Position position;
}
