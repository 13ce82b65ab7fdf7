package app.document;

/**
 * A line item without text of its own. LineFitter passes over it when it gathers the text of a
 * word to hyphenate. Nothing in the tree creates one yet; the concrete item answers its type code.
 */
public abstract class EmptyBox extends BoxItem2 {
}
