package app.render;

/**
 * The device-context state a metafile plays with: mapping (window, viewport, map mode, world
 * transform), background mode and colour, fill mode, binary raster operation, text alignment and
 * colour, current position, arc direction, the recorded path and the selected pen, brush, font
 * and palette. Selecting resolves an object-table index or a stock object (high bit set).
 */
public final class DrawState {
    /** Stock object indexes (high bit set): brushes, pens and the default palette. */
    public static final int WHITE_BRUSH = 0x80000000;
    public static final int LTGRAY_BRUSH = 0x80000001;
    public static final int GRAY_BRUSH = 0x80000002;
    public static final int DKGRAY_BRUSH = 0x80000003;
    public static final int BLACK_BRUSH = 0x80000004;
    public static final int NULL_BRUSH = 0x80000005;
    public static final int WHITE_PEN = 0x80000006;
    public static final int BLACK_PEN = 0x80000007;
    public static final int NULL_PEN = 0x80000008;
    public static final int DEFAULT_PALETTE = 0x8000000F;
    public static final int DC_BRUSH = 0x80000012;
    public static final int DC_PEN = 0x80000013;
    /** Pen style of the pen that draws nothing. */
    public static final int PS_NULL = 5;

    public final GraphicsState2 objects;
    public MappingState mapping = new MappingState();
    /** 1 transparent, 2 opaque. */
    public int bkMode = 2;
    public Color2 bkColor = Color2.WHITE;
    /** 1 alternate, 2 winding. */
    public int polyFillMode = 1;
    /** Binary raster operation (R2_*), 13 is copy-pen. */
    public int rasterOp = 13;
    public int textAlign;
    public Color2 textColor = Color2.BLACK;
    /** The current position (MoveToEx), packed. */
    public long lastPoint;
    /** 1 counter-clockwise, 2 clockwise. */
    public int arcDirection = 1;
    /** Extra space added after each character of text, in logical units. */
    public float characterSpacing;
    public PathBuilder path = new PathBuilder(new GraphicsState());
    public PenObject logicalPen = stockPen(BLACK_PEN);
    public Brush brush = stockBrush(WHITE_BRUSH);
    public FontObject font = new FontObject(true);
    public PaletteRecord palette;
    public EmfClip clip = new EmfClip();

    public DrawState(GraphicsState2 objects) {
        this.objects = objects;
        this.path.mapping = this.mapping;
    }

    /** A copy for SaveDC: the same object table and path, its own mapping and selections. */
    public DrawState copy() {
        DrawState copy = new DrawState(this.objects);
        MappingState m = new MappingState();
        m.windowOrg = this.mapping.windowOrg;
        m.windowExt = this.mapping.windowExt;
        m.viewportOrg = this.mapping.viewportOrg;
        m.viewportExt = this.mapping.viewportExt;
        m.mapMode = this.mapping.mapMode;
        m.worldTransform = this.mapping.worldTransform.copy();
        copy.mapping = m;
        copy.bkMode = this.bkMode;
        copy.bkColor = this.bkColor;
        copy.polyFillMode = this.polyFillMode;
        copy.rasterOp = this.rasterOp;
        copy.textAlign = this.textAlign;
        copy.textColor = this.textColor;
        copy.lastPoint = this.lastPoint;
        copy.arcDirection = this.arcDirection;
        copy.path = this.path;
        copy.path.mapping = this.mapping;
        copy.logicalPen = this.logicalPen;
        copy.brush = this.brush;
        copy.font = this.font;
        copy.palette = this.palette;
        copy.clip = this.clip.copy();
        return copy;
    }

    /** Selects the pen, brush, font or palette at the index; an unknown index changes nothing. */
    public void selectObject(int index) {
        if (index < 0) {
            if (index == DEFAULT_PALETTE) {
                this.palette = null;
                return;
            }
            PenObject pen = stockPen(index);
            if (pen != null) {
                this.logicalPen = pen;
                return;
            }
            Brush stock = stockBrush(index);
            if (stock != null) {
                this.brush = stock;
            }
            return;
        }
        Object selected = this.objects.get(index);
        if (selected instanceof PenObject) {
            this.logicalPen = (PenObject) selected;
        } else if (selected instanceof Brush) {
            this.brush = (Brush) selected;
        } else if (selected instanceof FontObject) {
            this.font = (FontObject) selected;
        } else if (selected instanceof PaletteRecord) {
            this.palette = (PaletteRecord) selected;
        }
    }

    /** The brush at an object-table index or a stock brush; null when there is none. */
    public Brush getBrush(int index) {
        if (index < 0) {
            return stockBrush(index);
        }
        Object found = this.objects.get(index);
        return found instanceof Brush ? (Brush) found : null;
    }

    public Brush getCurrentBrush() {
        return this.brush;
    }

    /** The fill of the selected brush; null for the hollow brush. */
    public FillStyle currentBrush() {
        return this.brush == null ? null : CanvasPainter.fillOf(this.brush);
    }

    /** The selected pen as a stroke; null for the null pen. */
    public ImagePaint currentPen() {
        PenObject pen = this.logicalPen;
        if (pen == null || (pen.style & 0x0F) == PS_NULL) {
            return null;
        }
        ImagePaint paint = new ImagePaint(pen.color, pen.width);
        int dash = pen.style & 0x0F;
        // PS_DASH .. PS_DASHDOTDOT keep their numbers; inside-frame, user and alternate styles stroke solid.
        paint.setDashStyle(dash >= 1 && dash <= 4 ? dash : ImagePaint.DASH_SOLID);
        return paint;
    }

    /** The colour behind text and hatches: the background colour in opaque mode, else none. */
    public Color2 backgroundColor() {
        return this.bkMode == 2 ? this.bkColor : Color2.TRANSPARENT;
    }

    /** Moves the clip region by a packed offset (x in the low word). */
    public void offsetClipRegion(long offset) {
        this.clip.offset(MappingState.lowInt(offset), MappingState.highInt(offset));
    }

    public void excludeClipRect(Bounds bounds) {
        this.clip.excludeRect(bounds);
    }

    public void intersectClipRect(Bounds bounds) {
        this.clip.intersectRect(bounds);
    }

    public int arcDirection() {
        return this.arcDirection;
    }

    /** The stock pens: white, black and null, each 1 unit wide; null for other indexes. */
    public static PenObject stockPen(int index) {
        PenObject pen = new PenObject();
        pen.index = index;
        pen.width = 1;
        switch (index) {
            case WHITE_PEN:
                pen.color = Color2.WHITE;
                break;
            case BLACK_PEN:
            case DC_PEN:
                pen.color = Color2.BLACK;
                break;
            case NULL_PEN:
                pen.style = PS_NULL;
                break;
            default:
                return null;
        }
        pen.normalize();
        return pen;
    }

    /** The stock brushes: white, light grey, grey, dark grey, black and hollow; null for other indexes. */
    public static Brush stockBrush(int index) {
        Brush brush;
        switch (index) {
            case WHITE_BRUSH:
            case DC_BRUSH:
                brush = new SolidBrush(Color2.WHITE);
                break;
            case LTGRAY_BRUSH:
                brush = new SolidBrush(new Color2(0xC0, 0xC0, 0xC0));
                break;
            case GRAY_BRUSH:
                brush = new SolidBrush(new Color2(0x80, 0x80, 0x80));
                break;
            case DKGRAY_BRUSH:
                brush = new SolidBrush(new Color2(0x40, 0x40, 0x40));
                break;
            case BLACK_BRUSH:
                brush = new SolidBrush(Color2.BLACK);
                break;
            case NULL_BRUSH:
                brush = new HollowBrush();
                break;
            default:
                return null;
        }
        brush.index = index;
        return brush;
    }

    /**
     * The selected font as text is shaped with it. A negative LOGFONT height is the em height, a
     * positive one the cell height (ascent plus descent), 0 the default of 12 units.
     */
    public FontInstance currentTextStyle() {
        FontObject logical = this.font;
        int style = (logical.isBold() ? 1 : 0) | (logical.italic ? 2 : 0);
        String family = logical.faceName.startsWith("@") ? logical.faceName.substring(1) : logical.faceName;
        Element2 face = LoadedFonts.platform().load(family, style);
        float size;
        if (logical.height < 0) {
            size = -logical.height;
        } else if (logical.height > 0) {
            float cell = face.metrics.ascent + face.metrics.descent;
            size = cell > 0 ? logical.height * face.unitsPerEm / cell : logical.height;
        } else {
            size = 12f;
        }
        return new FontInstance(size, style, face);
    }

    /** The measures of the selected font: em height, ascent and line height. */
    public FontInstance fontMetrics() {
        return currentTextStyle();
    }

    /**
     * Maps text space (the reference point at the origin, baseline at y = 0) to logical units and
     * on through the world transform: the text alignment moves the run (extent: width and line
     * height) against the position, the escapement turns it, and while the page mapping turns y
     * upwards the glyphs are flipped back upright.
     */
    public Matrix2 textTransform(long position, long extent, int graphicsMode, float scaleX, float scaleY) {
        Matrix2 transform = this.mapping.worldTransform.copy();
        transform.translate(Float.intBitsToFloat((int) position), MathUtil.y(position));
        if (this.font.escapement != 0) {
            transform.rotate(-this.font.escapement / 10f, 0);
        }
        if (this.mapping.pageTransform(96f).scaleY < 0) {
            transform.scale(1f, -1f);
        }
        float width = Float.intBitsToFloat((int) extent);
        float dx;
        switch (this.textAlign & 6) {
            case 6: // TA_CENTER
                dx = -width / 2f;
                break;
            case 2: // TA_RIGHT
                dx = -width;
                break;
            default:
                dx = 0f;
                break;
        }
        float dy;
        switch (this.textAlign & 24) {
            case 24: // TA_BASELINE
                dy = 0f;
                break;
            case 8: { // TA_BOTTOM
                FontInstance metrics = fontMetrics();
                dy = -(metrics.typeface.metrics.descent * metrics.size / metrics.typeface.unitsPerEm);
                break;
            }
            default: // TA_TOP
                dy = fontMetrics().ascent();
                break;
        }
        transform.translate(dx, dy);
        return transform;
    }

    /**
     * The transform of one glyph in its run: a glyph standing upright in vertical text (a
     * character of a font named with '@', whose lines run downwards) turns back a quarter. The
     * record's scales do not change glyphs; drawText widens their advances instead.
     */
    public Matrix2 glyphTransform(int graphicsMode, float scaleX, float scaleY, boolean vertical) {
        Matrix2 transform = new Matrix2();
        if (vertical && this.font.faceName.startsWith("@")) {
            FontInstance metrics = fontMetrics();
            float ascent = metrics.ascent();
            float descent = metrics.typeface.metrics.descent * metrics.size / metrics.typeface.unitsPerEm;
            transform.translate(ascent, descent);
            transform.rotate(-90f, 0);
        }
        return transform;
    }
}
