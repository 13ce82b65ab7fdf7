package app.document.shared;

import java.util.ArrayList;

/**
 * A structure element that holds other elements in the order they were added. The emitter's
 * sink is one; tables, rows, cells, lists, list items, headings and groups are others.
 */
public class ElementContainer extends Element {
    public final ArrayList<Element> children = new ArrayList<>();

    /** Appends the element and makes this container its parent. */
    public final void add(Element element) {
        element.parent = this;
        children.add(element);
    }
}
