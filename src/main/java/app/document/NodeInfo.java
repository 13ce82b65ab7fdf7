package app.document;

/**
 * A node of the HTML element tree as style matching walks it. ElementInfo, the element's view,
 * extends it, and its neighbour accessors answer nodes of this type.
 */
public interface NodeInfo {
}
