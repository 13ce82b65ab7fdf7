package app.document;

/**
 * A line item that holds embedded content laid out on its own: LineBreaker2.skipNode hands it to
 * the document's layout queue instead of adding its width to the line position. Nothing in the
 * tree creates one yet; the concrete item answers its type code.
 */
public abstract class EmbeddedNode extends BoxItem2 {
}
