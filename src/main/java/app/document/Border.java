package app.document;

import app.render.Color2;

/**
 * The border of a paragraph, run, table, cell or page: a line style (the codes of
 * DocumentConstants.borderStyles, 64 and above are art borders), a width in points, the space to the
 * text in points, a colour with its theme colour, and the shadow and frame flags. A direct field write
 * follows beforeChange(), which marks the border as set (PRESENT).
 */
public class Border implements Cloneable {

    /** Set once a value of this border was given (beforeChange or a setter). */
    public static final int PRESENT = 1;

    /** Marks a placeholder border that stands for the default (createEmpty). */
    public static final int DEFAULT = 2;

    /** The shared border with no line; callers do not change it. */
    public static final Border NONE = new Border();

    /** The value that tells a writer to take the default of the list instead. */
    public static final Border INHERIT = new Border(-1, 0, Color2.EMPTY);

    public int style;

    public double width;

    public double space;

    public Color2 color = Color2.EMPTY;

    public String themeColor;

    public String themeTint;

    public String themeShade;

    public boolean shadow;

    public boolean frame;

    public boolean suppressed;

    public int flags;

    /** The format the border was read in (DocumentBuilder.setValueAt). */
    public Object parentFormat;

    public Border() {
    }

    /** A border of the given style, width in eighths of a point and colour. */
    public Border(int style, int size, Color2 color) {
        this.style = style;
        this.width = size / 8.0;
        this.color = color;
    }

    public static Border createEmpty() {
        Border border = new Border();
        border.flags = DEFAULT;
        return border;
    }

    /**
     * The width that a line of this style takes for a line width: the double and triple styles and
     * the thin-thick styles draw several lines with gaps (the factors StyleUtils.scaleByMarker divides
     * by).
     */
    public static float getLineWidth(int style, float width) {
        switch (style) {
            case 0:
                return 0.0F;
            case 3:
            case 16:
            case 19:
            case 20:
                return width * 3.0F;
            case 10:
            case 21:
                return width * 5.0F;
            case 11:
            case 12:
                return width * 2.5F;
            case 13:
            case 24:
            case 25:
                return width * 1.5F;
            case 14:
            case 15:
                return width * 2.0F;
            case 17:
            case 18:
                return width * 3.25F;
            default:
                return width;
        }
    }

    /**
     * The border that wins where two borders meet on one edge: a visible one over none, then the one
     * drawn wider; on a tie the first stays.
     */
    public static Border merge(Border first, Border second) {
        if (second == null || !second.isVisible()) {
            return first;
        }
        if (first == null || !first.isVisible()) {
            return second;
        }
        return second.getLineWidth() > first.getLineWidth() ? second : first;
    }

    public final void beforeChange() {
        this.flags |= PRESENT;
    }

    public final boolean has(int flag) {
        return (this.flags & flag) != 0;
    }

    public final boolean isSet() {
        return has(PRESENT);
    }

    public final int getStyle() {
        return this.style;
    }

    public final void setStyle(int style) {
        setStyle(style, false);
    }

    /** Sets the style; quiet leaves the PRESENT flag as it is (a fix made on writing). */
    public final void setStyle(int style, boolean quiet) {
        if (!quiet) {
            beforeChange();
        }
        this.style = style;
    }

    public final boolean hasArt() {
        return this.style >= 64;
    }

    public final int getArt() {
        return hasArt() ? this.style : 0;
    }

    public final void setArt(int art) {
        setStyle(art);
    }

    public final double getWidth() {
        return this.width;
    }

    public final void setWidth(double width, boolean quiet) {
        if (!quiet) {
            beforeChange();
        }
        this.width = width;
    }

    /** The width the line of this border takes, its style's lines and gaps included. */
    public final float getLineWidth() {
        return getLineWidth(this.style, (float) this.width);
    }

    public final boolean hasWidth() {
        return this.width != 0.0;
    }

    public final double getSpace() {
        return this.space;
    }

    public final void setSpace(double space, boolean quiet) {
        if (!quiet) {
            beforeChange();
        }
        this.space = space;
    }

    public final Color2 getColor() {
        return this.color;
    }

    /** The colour as WordprocessingML writes it: RRGGBB, or auto when none is set. */
    public final String getColorValue() {
        return this.color == null || this.color.isEmpty() ? "auto" : String.format("%06X", this.color.toArgb() & 0xFFFFFF);
    }

    public final boolean hasShadow() {
        return this.shadow;
    }

    public final boolean hasFrame() {
        return this.frame;
    }

    /** A border draws a line when it has a style other than none (and is not the inherit marker). */
    public final boolean isVisible() {
        return this.style > 0;
    }

    /**
     * Whether this border and the one that meets it at a corner join into one line: both drawn in
     * the same style. joinsDouble tells whether that style is a double line.
     */
    public final boolean joins(Border other, BoolHolder joinsDouble) {
        if (other == null || !isVisible() || !other.isVisible() || this.style != other.style) {
            return false;
        }
        joinsDouble.value = this.style == 3;
        return true;
    }

    /** Same line: style, width and colour (space, shadow and theme aside). */
    public final boolean sameAs(Border other) {
        return other != null && this.style == other.style && this.width == other.width && java.util.Objects.equals(this.color, other.color);
    }

    public Border copy() {
        try {
            return (Border) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Border)) {
            return false;
        }
        Border other = (Border) o;
        return sameAs(other) && this.space == other.space && this.shadow == other.shadow && this.frame == other.frame
                && java.util.Objects.equals(this.themeColor, other.themeColor) && java.util.Objects.equals(this.themeTint, other.themeTint)
                && java.util.Objects.equals(this.themeShade, other.themeShade);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.style, this.width, this.space, this.color, this.shadow, this.frame);
    }
}
