package app.document;

/**
 * The layout data of a box or render state (RenderState.layout, a container's layout); a block's
 * is a BlockLayout, which carries the block's width metrics.
 */
public class LayoutData {
}
