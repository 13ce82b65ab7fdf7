package app.document;

/**
 * The fill a shape's content holds (RenderContext fill type 0), reached through the content's
 * FillHost rather than kept on the node.
 */
public abstract class FillBase extends FillSource {
}
