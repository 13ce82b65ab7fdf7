/*
 * Style value for a line: width, alignment, colour, spacing and the bold, italic, underlined and
 * hidden flags, with value equality and a fixed field order for serialisation. Factories set the
 * fields one by one, calling markDirty before each change. They then intern the spec in its
 * owner's registry, so equal specs can share one instance; specs without an owner are never
 * registered.
 */
package office.core.model;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtil;

public final class LineSpec extends StyleSpec {

    public static LineSpec of(Owner doc, float width, int align,
                                    Color2 color, float spacing,
                                    boolean bold, boolean italic) {
        // Same as create with hidden set to false.
        return create(doc, width, align, color, spacing, bold, italic, false);
    }

    public static LineSpec create(Owner doc, float width, int align,
                                    Color2 color, float spacing,
                                    boolean bold, boolean italic, boolean hidden) {
        // The result may be an existing equal spec from the owner's registry rather than this new
        // object.
        LineSpec nSpec = new LineSpec(doc);
        nSpec.markDirty();
        nSpec.width = width;
        nSpec.markDirty();
        nSpec.alignment = align;
        nSpec.markDirty();
        nSpec.color = color.copy();
        nSpec.markDirty();
        nSpec.spacing = spacing;
        nSpec.markDirty();
        nSpec.bold = bold;
        nSpec.markDirty();
        nSpec.italic = italic;
        nSpec.markDirty();
        nSpec.hidden = hidden;
        return intern(nSpec);
    }

    @Override
    public final void writeFields() {
        // The write order is part of the serialised form, so the fields must stay in this order;
        // floats are written as raw bits, so their exact values are kept.
        writeBool(bold);
        writeBool(italic);
        writeBool(underlined);
        writeColor(color);
        writeInt(alignment);
        writeInt(Float.floatToIntBits(width));
        writeInt(Float.floatToIntBits(spacing));
        writeBool(hidden);
    }

    public final int measure() {
        // Invisible lines measure 0. Otherwise the width from LineMetrics is converted to
        // thousandths, doubled for bold, and spacing in thousandths is added; if those conversions
        // give 500 and 250, a bold line measures 500 * 2 + 250 = 1250.
        if (!isVisible()) return 0;
        int result = GraphicsUtils.toThousandths(LineMetrics.widthOf(alignment, this.width));
        if (bold)
            result *= 2;
        result += GraphicsUtils.toThousandths(spacing);
        return result;
    }

    public static LineSpec copyOf(LineSpec orig) {
        // A null source yields a fresh spec with no owner and default fields. Unlike the result of
        // create, the copy is not interned.
        if (orig == null)
            return new LineSpec((Owner)null);
        LineSpec copy = new LineSpec(orig.owner);
        copy.setColor(orig.color);
        copy.markDirty();
        copy.width = orig.width;
        copy.markDirty();
        copy.alignment = orig.alignment;
        copy.markDirty();
        copy.bold = orig.bold;
        copy.markDirty();
        copy.italic = orig.italic;
        copy.markDirty();
        copy.spacing = orig.spacing;
        copy.markDirty();
        copy.underlined = orig.underlined;
        copy.markDirty();
        copy.hidden = orig.hidden;
        return copy;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!isSameClass(other)) return false;
        LineSpec oval = (LineSpec)other;
        return (this.width == oval.width &&
                this.alignment == oval.alignment &&
                MathUtil.equalColors(this.color, oval.color) &&
                this.bold == oval.bold &&
                this.italic == oval.italic &&
                this.spacing == oval.spacing &&
                this.hidden == oval.hidden &&
                this.underlined == oval.underlined);
    }

    public static LineSpec intern(LineSpec spec) {
        // Specs with no owner, or already interned, are returned unchanged. Otherwise the equal
        // spec already registered for the owner is returned; if there is none, this spec is
        // registered as its own key and value.
        if (spec == null)
            throw new IllegalArgumentException("src");
        Owner owner = spec.owner;
        if (owner != null && !spec.interned) {
            LineSpec result =
                GraphicsUtils.getValue(owner.registry, spec);
            if (result == null) {
                MathUtil.register(spec.owner.registry, spec, spec);
            } else
                spec = result;
        }
        return spec;
    }

    public LineSpec(Owner doc) {
        super(doc);
    }

    public final boolean isVisible() { return LineMetrics.hasVisibleLine(alignment, width, spacing); }

    public Color2 color = Color2.AUTO;
    public float width;
    public int alignment = 0;
    public float spacing;
    public boolean italic, bold, underlined, hidden;
    public static int defaultSize = GraphicsUtils.toThousandths(1.45);
    public static LineSpec empty, emptyAlt;
    static {
        // Both shared defaults have no owner, so intern returns them as built; each is frozen
        // after underlined is set.
        LineSpec inner = LineSpec.of((Owner)null, 0f,
            0, Color2.AUTO, 0f, false, false);
        empty = inner;
        inner.markDirty();
        inner.underlined = false;
        empty.freeze();
    }
    static {
        // emptyAlt differs from empty only in width 0.1, alignment 1 and underlined being set.
        LineSpec inner = LineSpec.of((Owner)null, 0.1f,
            1, Color2.AUTO, 0f, false, false);
        emptyAlt = inner;
        inner.markDirty();
        inner.underlined = true;
        emptyAlt.freeze();
    }

    public final void setColor(Color2 color) {
        markDirty();
        this.color = color.copy();
    }

}
