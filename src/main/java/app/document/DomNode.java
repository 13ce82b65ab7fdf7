package app.document;

/**
 * A node of the HTML document tree that the HTML reader builds: an element or a piece of text,
 * linked to its parent element and its neighbours.
 */
public abstract class DomNode {
    public HtmlElement parent;
    public DomNode nextSibling;
    public DomNode previousSibling;

    /**
     * True when the node is laid out as a block.
     */
    public abstract boolean isBlockContent();

    /**
     * True when the node puts inline content (text or inline elements) on a line.
     */
    public abstract boolean hasInlineContent();

    /**
     * Writes the node as XML, declaring namespaces through the scope.
     */
    public abstract void writeXml(StringBuilder sb, XmlNamespaceScope scope);

    /**
     * Works out again how the node lays out; reset clears what was worked out before and deep
     * does the same for the descendants. Returns whether the node takes part in layout.
     */
    public abstract boolean refreshDisplayState(boolean reset, boolean deep);
}
