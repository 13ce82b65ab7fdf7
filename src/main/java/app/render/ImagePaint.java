package app.render;

/**
 * A pen: the fill its strokes take, its width, caps, dash style and pattern, the compound line
 * stops, the line format with its ends (pair), the raster operation and its kind. width is the pen's own width; lineWidth and strokeWidth are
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
    /**
     * Where the strokes of a compound line start and end across the width, from 0 to 1 in pairs
     * ({0, 1} is one stroke; {0, 1/3, 2/3, 1} two with a gap between).
     */
    public float[] stops = new float[] {0f, 1f};
    public ModelPair pair = new ModelPair();
    public int rasterOp;
    public int type;

    /** A solid pen of one colour. */
    public ImagePaint(Color2 color, float width) {
        this.brush = new TokenReader(color);
        this.width = width;
        this.lineWidth = width;
        this.strokeWidth = width;
    }

    /** A pen that strokes with the given fill. */
    public ImagePaint(FillStyle brush, float width) {
        this.brush = brush;
        this.width = width;
        this.lineWidth = width;
        this.strokeWidth = width;
    }

    /** The compound line stops: an even number of positions from 0 to 1, rising. */
    public void setStops(float[] stops) {
        if (stops.length % 2 != 0) {
            throw new IllegalArgumentException("compound stops come in pairs");
        }
        this.stops = stops.clone();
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
            p.stops = stops.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
