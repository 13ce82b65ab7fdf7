package app.document;

/**
 * The container of a flagged edge (XmlUtil.hasFlag) that resolves the edge to the one laid out in
 * its place (LayoutNode2). Nothing in the tree implements it yet.
 */
public interface Resolver {
    Edge resolve(Edge node);
}
