package app.document;

import app.render.Color2;
import app.render.MathUtil;

/**
 * One side of a layout box's border, as the layout keeps it (ShapeOutline holds eight of them,
 * StyleState6 one): the line style (alignment, 0 = no line), the line width and the space to the
 * text in thousandths of a point, the colour, the shadow and frame flags (italic, bold), and whether
 * the side takes its border from the enclosing row (inherited). MathUtil.buildProperties turns it
 * into a Border.
 */
public final class CharStyle extends Style3 {
    /** The side with no line. */
    public static final CharStyle empty;

    /** The side drawn with no border where a merged cell hides its own edge. */
    public static final CharStyle NONE;

    /** The colour of the border drawn around a span box that is marked (PdfPageRenderer.drawTextSpan). */
    public static final Color2 borderColor = Color2.BLACK;

    /** Added to a side's measure where the content rectangle is computed (SpacingCalculator). */
    public static final int defaultSize = 0;

    static {
        empty = new CharStyle(null);
        empty.freeze();
        NONE = new CharStyle(null);
        NONE.freeze();
    }

    public Color2 color = Color2.EMPTY;
    public int spacing;
    public boolean italic;
    public boolean bold;
    public int alignment;
    public int width;
    public boolean inherited;

    public CharStyle(Owner owner) {
        super(owner);
    }

    /** A changeable copy of source (the empty side where source is null). */
    public static CharStyle copyOf(CharStyle source) {
        if (source == null) {
            source = empty;
        }
        CharStyle copy = new CharStyle(source.owner);
        copy.color = source.color;
        copy.spacing = source.spacing;
        copy.italic = source.italic;
        copy.bold = source.bold;
        copy.alignment = source.alignment;
        copy.width = source.width;
        copy.inherited = source.inherited;
        return copy;
    }

    public final int getWidth() {
        return this.width;
    }

    /** A side with a line style draws a line. */
    public final boolean isVisible() {
        return this.alignment != 0;
    }

    /** The room the side takes from the box: its line and the space to the text; nothing without a line. */
    public final int measure() {
        return isVisible() ? this.width + this.spacing : 0;
    }

    @Override
    public final void computeHash() {
        hashObject(this.color);
        hashInt(this.spacing);
        hashBool(this.italic);
        hashBool(this.bold);
        hashInt(this.alignment);
        hashInt(this.width);
        hashBool(this.inherited);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!isSameClass(obj)) {
            return false;
        }
        CharStyle other = (CharStyle) obj;
        return MathUtil.safeEquals(this.color, other.color) && this.spacing == other.spacing
            && this.italic == other.italic && this.bold == other.bold && this.alignment == other.alignment
            && this.width == other.width && this.inherited == other.inherited;
    }
}
