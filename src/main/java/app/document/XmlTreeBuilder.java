package app.document;

import java.util.ArrayList;

/**
 * Builds the custom XML elements of a binary XML pass (DrawContext.handler): each element is
 * appended under current and becomes current, and nodeOpened records it as open so that the
 * elements that follow nest under it.
 */
public final class XmlTreeBuilder {
    /** The document the elements are made in. */
    public BaseNode2 document;
    /** The node new elements are appended to. */
    public Container<?> current;
    /** The elements opened so far and not closed, innermost last. */
    public final ArrayList<Node2> openNodes = new ArrayList<>();

    /** Records current as an open element. */
    public void nodeOpened() {
        openNodes.add(current);
    }
}
