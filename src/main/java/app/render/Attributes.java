package app.render;

/**
 * The attributes a render-tree node carries through a render pass; the renderer keeps a node's
 * attributes aside while it draws and puts them back afterwards.
 */
public final class Attributes {
}
