package app.render;

/**
 * A fill drawn from content of its own (fill kind 4): the content, a render subtree, is laid
 * out from a packed origin point and repeated or stretched over the filled area.
 */
public class GradientFill extends FillStyle {
    public long origin;
    public Visitable content;

    public GradientFill(long origin, Visitable content) {
        this.kind = 4;
        this.origin = origin;
        this.content = content;
    }
}
