package app.document.shared;

/**
 * An element of the tagged structure tree that ExpressionEmitter builds beside the laid-out
 * content (paragraphs, headings, lists, tables, links, figures). Each element knows the container
 * it was added to; the root container has none.
 */
public abstract class Element {
    /** The container holding this element, set when it is added; null for the root. */
    public ElementContainer parent;
}
