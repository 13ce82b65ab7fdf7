package app.render;

/**
 * Passes a rendered page through a flattening step (PageRenderer2.createBuilder, when the save
 * options ask for it): result is a new page of the same size and alignment whose root holds the
 * page's content with its plain groups dissolved. A plain group (no clip, mask, placement, layout,
 * source or attributes, and not marked flatten) gives its transform to its children, composed
 * with the transforms of the groups above it, parent first; any other node is kept whole, wrapped
 * in a group that carries the composed transform where that is not the identity.
 */
public final class PageTransformer extends Visitor4 {
    /** The document's render settings flag as the caller gives it (renderSettings.isEnabled()); kept for readers. */
    public final boolean renderSettingsEnabled;

    /** The transformed page; null until a page has been visited. */
    public Visitable result;

    public PageTransformer(boolean renderSettingsEnabled) {
        this.renderSettingsEnabled = renderSettingsEnabled;
    }

    @Override
    public void visitPage(RenderedPage page) {
        RenderedPage transformed = new RenderedPage(page.pageNumber, page.alignOffset, page.blockLevel);
        // The root keeps its own transform and clip, so only the groups below it are dissolved.
        transformed.target.transform = page.target.transform;
        transformed.target.clip = page.target.clip;
        transformed.target.placement = page.target.placement;
        transformed.target.layout = page.target.layout;
        transformed.target.rightToLeft = page.target.rightToLeft;
        transformed.target.source = page.target.source;
        transformed.target.attrs = page.target.attrs;
        flattenInto(transformed.target, page.target, null);
        result = transformed;
    }

    /** Whether group only groups its children, so its transform can be handed to them. */
    public static boolean isPlainGroup(Builder group) {
        return group.clip == null && group.placement == null && group.layout == null && group.source == null
                && group.attrs == null && !group.flatten && !group.rightToLeft;
    }

    /**
     * Adds the children of group to target, dissolving plain groups; outer is the transform
     * composed above group (null for none).
     */
    private static void flattenInto(Builder target, Builder group, Matrix2 outer) {
        // The children are copied out first; adding one to target makes target its parent.
        Object[] children = new Object[group.getCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = group.getChild(i);
        }
        for (Object child : children) {
            Builder inner = child instanceof Builder ? (Builder) child : null;
            if (inner != null && isPlainGroup(inner)) {
                flattenInto(target, inner, compose(outer, inner.transform));
            } else if (outer == null || outer.isIdentity()) {
                target.add(child);
            } else {
                Builder wrapper = new Builder();
                wrapper.transform = outer.copy();
                wrapper.add(child);
                target.add(wrapper);
            }
        }
    }

    /** outer followed by inner, parent first; null when neither gives a transform. */
    private static Matrix2 compose(Matrix2 outer, Matrix2 inner) {
        if (inner == null) {
            return outer;
        }
        if (outer == null) {
            return inner.copy();
        }
        Matrix2 combined = outer.copy();
        combined.multiply(inner);
        return combined;
    }
}
