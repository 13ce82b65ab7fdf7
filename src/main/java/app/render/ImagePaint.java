package app.render;

/**
 * A pen: the fill its strokes take, its width, caps, dash style and pattern, the line ends, the
 * raster operation and its kind. width is the pen's own width; lineWidth and strokeWidth are
 * the width it strokes with once transformed.
 */
public final class ImagePaint implements Cloneable {
    public static final int DASH_SOLID = 0;
    public static final int DASH_CUSTOM = 5;

    public FillStyle brush;
    public float width;
    public float lineWidth;
    public float strokeWidth;
    public int startCap;
    public int endCap;
    public int dashCap;
    /** 0 miter, 1 bevel, 2 round. */
    public int lineJoin;
    /** How far a miter join may reach, in multiples of half the width. */
    public float miterLimit = 10f;
    /** Where the dash pattern starts, in multiples of the width. */
    public float dashOffset;
    public int dashStyle;
    public float[] dashPattern = new float[0];
    public ModelPair lineEnds;
    public int rasterOp;
    public int type;

    /** A solid pen of one colour. */
    public ImagePaint(Color2 color, float width) {
        this.brush = new TokenReader(color);
        this.width = width;
        this.lineWidth = width;
        this.strokeWidth = width;
    }

    /** One of the stock dash styles (0 solid to 4 dash-dot-dot); 5 keeps the custom pattern. */
    public void setDashStyle(int style) {
        if (style < DASH_SOLID || style > DASH_CUSTOM) {
            throw new IllegalArgumentException("dash style " + style);
        }
        dashStyle = style;
    }

    /** Dash and gap lengths, in multiples of the width; switches to the custom style. */
    public void setDashPattern(float[] lengths) {
        for (float length : lengths) {
            if (!(length > 0)) {
                throw new IllegalArgumentException("dash lengths must be positive");
            }
        }
        dashPattern = lengths.clone();
        dashStyle = DASH_CUSTOM;
    }

    public void setDashArray(float[] lengths) {
        setDashPattern(lengths);
    }

    /** A copy with its own fill and pattern. */
    public ImagePaint copy() {
        try {
            ImagePaint p = (ImagePaint) clone();
            p.brush = brush == null ? null : brush.copy();
            p.dashPattern = dashPattern.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
