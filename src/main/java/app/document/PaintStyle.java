package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtil;

/**
 * Paint settings for a line. Owned, non-local instances are canonicalized through the owner's
 * styleCache, so equal styles share one instance.
 */
public final class PaintStyle extends Style3 {
    public static PaintStyle defaultStyle;

    static {
        Color2 defaultPaint = Color2.EMPTY;
        PaintStyle style = new PaintStyle(null, false);

        style.beforeChange();
        style.fillPaint = defaultPaint;
        style.beforeChange();
        style.strokePaint = defaultPaint;
        style.beforeChange();
        style.flags = 0;
        // With a null owner, canonicalize returns this same instance, which is then frozen.
        defaultStyle = canonicalize(style);
        defaultStyle.freeze();
    }

    public Color2 fillPaint;
    public Color2 strokePaint;
    public int flags;

    public PaintStyle(Line owner, boolean shared) {
        super(owner);
        this.fillPaint = Color2.EMPTY;
        this.strokePaint = Color2.EMPTY;
        this.flags = 0;
        if (shared)
            this.freeze();
    }

    /**
     * Copies {@code src} into a new instance with the same owner.
     * @param src optional paint to copy
     * @return copy of {@code src}, or a new instance when {@code src} is null
     */
    public static PaintStyle copyOf(PaintStyle src) {
        // A null source yields a new frozen instance with default values, not defaultStyle.
        if (src == null) {
            return new PaintStyle(null, true);
        }

        PaintStyle r = new PaintStyle(src.owner, false);
        Color2 t;

        t = src.fillPaint;
        r.beforeChange();
        r.fillPaint = t;

        t = src.strokePaint;
        r.beforeChange();
        r.strokePaint = t;

        r.beforeChange();
        r.flags = src.flags;

        return r;
    }

    static public PaintStyle canonicalize(PaintStyle src) {
        if (src == null)
            throw new IllegalArgumentException("src");

        // Equality uses fillPaint, strokePaint and flags only. The first instance registered for
        // an equal key is returned from then on.
        if (src.owner == null || src.local) {
            return src;
        }

        PaintStyle found = GraphicsUtils.findMapValueOrNull(src.owner.styleCache, src);

        if (found == null) {
            found = src;
            MathUtil.put(src.owner.styleCache, found, found);
        }

        return found;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!hasSameClass(obj))
            return false;

        PaintStyle other = (PaintStyle) obj;
        return MathUtil.safeEquals(fillPaint, other.fillPaint) &&
                MathUtil.safeEquals(strokePaint, other.strokePaint) &&
                flags == other.flags;
    }

    @Override
    public final void computeHash() {
        hashObject(fillPaint);
        hashObject(strokePaint);
        hashInt(flags);
    }

    /**
     * Indicates if no flags, or all of them, are set and the stroke paint is empty.
     *
     * @return {@code true} in that case; otherwise, {@code false}.
     */
    public final boolean isBlank() {
        // Both 0 and 0xffff count as blank. The fill paint is not considered.
        return (flags == 0 || flags == 0xffff) && strokePaint.isEmpty();
    }

    /** Whether the style paints nothing: both its fill and its stroke paint are empty. */
    public final boolean isEmpty() {
        return fillPaint.isEmpty() && strokePaint.isEmpty();
    }
}
