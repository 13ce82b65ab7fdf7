package app.document;

/**
 * An element of the HTML tree an import walks (HtmlTreeBuilder reads the current element's tag
 * name and parents). An interface, since the tree's element nodes (ElementNode) are read through
 * it as well.
 */
public interface TreeElement {

    /** The element's tag name, in lower case for HTML. */
    String getTagName();

    /** The enclosing node, or null at the root. */
    TreeElement getParentNode();

    /** The nearest enclosing node that is an element (has a tag name), or null. */
    default TreeElement getParentElement() {
        TreeElement parent = getParentNode();
        while (parent != null && parent.getTagName() == null) {
            parent = parent.getParentNode();
        }
        return parent;
    }
}
