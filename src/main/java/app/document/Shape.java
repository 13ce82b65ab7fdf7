/*
 * Keeps line and fill formatting as numbered properties in a PropertyBase whose defaults back the
 * typed getters, and turns them into an ImagePaint or draws through the style. Property 0 is the
 * width in EMU, 1 an angle, 2 the shape type, 3 the alignment, 5 the dash content, 6 the edge
 * size, 7 the border line, 8 the shadow and 9 the drawing style. Width changes pass through
 * adjustBounds, which shifts four offset properties of a watermark parent node; draw, setShown and
 * setThickness call it before changing the stored style or width. equals and hashCode see only
 * locally set properties 0 to 10.
 */
package app.document;

import app.render.Color2;
import app.render.FillStyle;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.ModelPair;

public class Shape extends ItemHolder2 implements ShapeRenderer {
    /**
     * Gradient stop tables from 0 to 1; buildRenderer picks one by shape type: 0 halfStops, 1
     * thirdStops, 2 sixtyEightyStops, 3 twentyFortyStops, 4 sixthStops.
     */
    public static float[] thirdStops = new float[] { 0f, 0.33333334f, 0.6666667f, 1.0f };

    public static float[] halfStops = new float[] { 0f, 1.0f };

    public static float[] sixtyEightyStops = new float[] { 0f, 0.6f, 0.8f, 1.0f };

    public static float[] twentyFortyStops = new float[] { 0f, 0.2f, 0.4f, 1.0f };

    public static float[] sixthStops = new float[] {
        0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f
    };

    /**
     * Smallest width buildRenderer allows unless keepWidth is set, in the same EMU units as
     * property 0.
     */
    public static double minimumWidth = GraphicsUtils.toEmu(0.14d);

    /**
     * Default chain every new Shape's store starts with; buildRenderer swaps it for the template's
     * store.
     */
    public static ChainedNode defaultPaint = new ValueHolder(DefaultRegistry.INSTANCE);

    /**
     * Owns all properties; getProperty reads its values map directly, while getValue goes through
     * store.get and so may return an inherited default.
     */
    public PropertyBase store;

    public Shape() {
        store = new PropertyBase();
        store.defaults = defaultPaint;
    }

    @Override
    public final int getLineCap() {
        // Border line (property 7) getters: cap from sizeOption, join from size and getLineMiter
        // from type; a missing line throws NullPointerException.
        return getBorderLine().sizeOption;
    }

    @Override
    public final int getLineJoin() {
        return getBorderLine().size;
    }

    @Override
    public final int getDashCount() {
        // Content of size 1 is treated as a DashPattern; any other content reports 0 dashes.
        if (getContent().getSize() == 1) {
            return ((DashPattern) getContent()).dashes;
        }

        return 0;
    }

    public final void setTextAlign(int align) {
        putProperty(3, align);
    }

    public final Object getProperty(int id) {
        return store.values.get(id);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!MathUtil.sameClass(this, other)) {
            return false;
        }

        Shape otherShape = (Shape) other;
        boolean allEqual = true;
        // Compares locally set properties 0 to 10 pairwise and returns false at the first
        // mismatch, so inherited defaults play no part.
        int[] ids = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        int index = 0;

        boolean result;
        for (result = allEqual; index < 11; ++index) {
            int id = ids[index];
            result &= MathUtil.safeEquals(this.getProperty(id), otherShape.getProperty(id));
            if (!result) {
                return result;
            }
        }

        return result;
    }

    @Override
    public final void draw(Color2 target) {
        // Only when no style is set locally: a fill matching the inherited style's type is created
        // and stored, so later draws reuse it.
        if (getProperty(9) == null) {
            AbstractShape fill;
            // Type 0 gives a DataNode, 1 a GradientSpread, 4 a PatternFill, and 2, 3, 5 or any
            // other a ColorFill; an inherited type 4 style thus becomes a PatternFill.
            switch (getStyle().getType2()) {
                case 0:
                    fill = new DataNode();
                    break;
                case 1:
                    fill = new GradientSpread();
                    break;
                case 2:
                case 3:
                default:
                    fill = new ColorFill();
                    break;
                case 4:
                    fill = new PatternFill();
                    break;
                case 5:
                    fill = new ColorFill();
            }

            // Runs while property 9 is still unset, shifting a watermark parent's offsets from
            // zero width to the current width in points.
            this.adjustBounds(0.0D, this.getLeft() / 12700.0D);
            AbstractShape created = fill;
            AbstractShape current = this.getStyle();
            // The new fill takes over the parent link of the style it replaces.
            created.parentRef = current.parentRef;
            putProperty(9, fill);
        }

        getStyle().draw(target);
    }

    public final ImagePaint buildRenderer(TargetInfo target, boolean keepWidth) {
        Shape template = target.factory.create(target);
        template.getStyle().parentRef = this.getStyle().parentRef;
        // Rebinds this shape's defaults to the template before any getter below, so every unset
        // property, style included, now comes from the template; the change outlasts this call.
        this.store.defaults = new ValueHolder(template.store);
        AbstractShape style = this.getStyle();
        // Style falls back to the template's, then to a fresh SeriesMarker.
        if (style == null) {
            style = template.getStyle();
        }

        if (style == null) {
            style = new SeriesMarker();
        }

        FillStyle fillStyle = style.toFillStyle(target);
        // An empty fill yields null and no paint.
        if (fillStyle.isEmpty()) {
            return null;
        } else {
            double width;
            // Width comes from local property 0 if set, otherwise from the template.
            if (!this.hasProperty(0)) {
                width = template.getLeft();
            } else {
                width = this.getLeft();
            }

            // Clamps thin lines up to minimumWidth unless keepWidth is set; with keepWidth even a
            // zero width is kept.
            if (!keepWidth && width < minimumWidth) {
                width = minimumWidth;
            }

            ImagePaint paint = new ImagePaint(fillStyle, (float) width);
            // Shape types outside 0 to 4 throw IllegalArgumentException.
            switch (getShapeType()) {
                case 0:
                    paint.setStops(halfStops);
                    break;
                case 1:
                    paint.setStops(thirdStops);
                    break;
                case 2:
                    paint.setStops(sixtyEightyStops);
                    break;
                case 3:
                    paint.setStops(twentyFortyStops);
                    break;
                case 4:
                    paint.setStops(sixthStops);
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // Alignment 0 sets all three caps to 2, 1 sets start and end to 1 with dash 0, 2 sets
            // all to 0; anything else throws.
            switch (getAlignment()) {
                case 0:
                    paint.startCap = 2;
                    paint.endCap = 2;
                    paint.dashCap = 2;
                    break;
                case 1:
                    paint.startCap = 1;
                    paint.endCap = 1;
                    paint.dashCap = 0;
                    break;
                case 2:
                    paint.startCap = 0;
                    paint.endCap = 0;
                    paint.dashCap = 0;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            ModelPair pair = paint.pair;
            int kind;
            // Maps alignment 0, 1, 2 to pair kind 2, 0, 1.
            switch (getAlignment()) {
                case 0:
                    kind = 2;
                    break;
                case 1:
                    kind = 0;
                    break;
                case 2:
                    kind = 1;
                    break;
                default:
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
            }

            pair.kind = kind;
            // Property 4 is unboxed as a Boolean, so it must resolve to a non-null value.
            paint.enabled = (Boolean) getValue(4) ? 1 : 0;
            paint.edge = XmlUtil.toEdgeValue(this.getEdgeSize());
            // Angle is copied only when set locally, not from defaults.
            if (this.hasProperty(1)) {
                paint.angle = (float) this.getAngle();
            }

            getContent().applyTo(paint);
            // Converts EMU to points for the pair: a width of 25400 gives 2.0.
            paint.pair.width = (float) (width / 12700.0D);
            // Border line and shadow, when present, become the pair's start and end records.
            if (getBorderLine() != null) {
                PageSetup line = this.getBorderLine();
                paint.pair.start = line.toRecord();
            }

            if (this.getShadow() != null) {
                PageSetup shadow = this.getShadow();
                paint.pair.end = shadow.toRecord();
            }

            return paint;
        }
    }

    @Override
    public int hashCode() {
        // XOR of the hash codes of locally set properties 0 to 10, matching equals, which compares
        // the same values.
        int hash = 0;
        int[] ids = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

        for (int index = 0; index < 11; ++index) {
            int id = ids[index];
            Object value = this.getProperty(id);
            if (value != null) {
                hash ^= value.hashCode();
            }
        }

        return hash;
    }

    @Override
    public final void setShown(boolean shown) {
        // Remembers the style's parent link so it can be put back on whichever style is effective
        // afterwards.
        PictureSink parent;
        if (getStyle() != null) {
            parent = this.getStyle().parentRef;
        } else {
            parent = null;
        }

        if (shown) {
            // Showing only undoes a type 3 style: removing local property 9 lets the inherited
            // style apply again, and other styles are left as they are.
            if (getStyle() != null && this.getStyle().getType2() == 3) {
                this.store.values.remove(9);
                if (getStyle() != null) {
                    this.getStyle().parentRef = parent;
                    return;
                }

                return;
            }
        } else {
            // Hiding shrinks a watermark parent's offsets from the current width to zero unless
            // the style is already type 3, then stores a SeriesMarker as the style.
            if (getStyle() != null && this.getStyle().getType2() != 3) {
                this.adjustBounds(this.getLeft() / 12700.0D, 0.0D);
            }

            AbstractShape marker = new SeriesMarker();
            this.putProperty(9, marker);
            this.getStyle().parentRef = parent;
        }
    }

    @Override
    public final int getLineMiter() {
        return getBorderLine().type;
    }

    @Override
    public final void setCornerSize(int size) {
        this.putProperty(6, size);
    }

    @Override
    public final void setKind(int kind) {
        this.putProperty(2, kind);
    }

    @Override
    public final int getBorderDash() {
        return getShadow().type;
    }

    @Override
    public final void setDashCount(int count) {
        // Ends with property 5 replaced by a new DashPattern holding count.
        if (hasProperty(5) && getContent().getSize() == 1) {
            ((DashPattern) getContent()).dashes = count;
        }

        DashPattern pattern = new DashPattern();
        pattern.dashes = count;
        this.putProperty(5, pattern);
    }

    /**
     * Copies the store, then replaces style and content with their copy() and duplicate() results
     * and rebuilds border line and shadow field by field; property 10 is stored as getExtension
     * returns it.
     */
    public final Shape copy() {
        Shape result = new Shape();
        if (this.store != null) {
            result.store = this.store.copy();
        }

        if (hasProperty(9)) {
            result.putProperty(9, this.getStyle().copy());
        }

        if (hasProperty(5)) {
            result.putProperty(5, this.getContent().duplicate());
        }

        if (hasProperty(7)) {
            PageSetup source = this.getBorderLine();
            PageSetup line = new LineSetup();
            line.size = source.size;
            line.sizeOption = source.sizeOption;
            line.type = source.type;
            result.putProperty(7, line);
        }

        if (hasProperty(8)) {
            PageSetup source = this.getShadow();
            PageSetup shadow = new ShadowSetup();
            shadow.size = source.size;
            shadow.sizeOption = source.sizeOption;
            shadow.type = source.type;
            result.putProperty(8, shadow);
        }

        if (hasProperty(10)) {
            result.putProperty(10, this.getExtension());
        }

        return result;
    }

    public final void adjustBounds(double oldWidth, double newWidth) {
        // Only acts when the style's parent is a ShapeNode watermark, this shape has its own style
        // or uses the registry default, and the two widths differ.
        if (this.getStyle() != null) {
            Class<ShapeNode> nodeClass = ShapeNode.class;
            PictureSink parent = this.getStyle().parentRef;
            ShapeNode node;
            if (!nodeClass.isInstance(parent)) {
                node = null;
            } else {
                node = (ShapeNode) parent;
            }

            if (node != null) {
                SeriesMarker defaultMarker = (SeriesMarker) DefaultRegistry.INSTANCE.getDefault(9);
                boolean inheritedStyle;
                if (this.getProperty(9) == null && !MathUtil.isSameRef(this.getStyle(), defaultMarker)) {
                    inheritedStyle = true;
                } else {
                    inheritedStyle = false;
                }

                if (inheritedStyle && node.isPowerPlusWatermark() || MathUtils.nearlyEqual(oldWidth, newWidth) || !node.isPowerPlusWatermark()) {
                    return;
                }

                node.isPowerPlusWatermark();
                int[] newOffsets = ArrayUtil.toOffsets(newWidth);
                int[] oldOffsets = ArrayUtil.toOffsets(oldWidth);

                // properties 4143..4146 hold one offset each
                for (int key = 4143; key <= 4146; ++key) {
                    int current = (Integer) node.getPropertyValue(key);
                    int offset = key - 4143;
                    // Shifts each stored offset by the change in that slot: current 10, old 30 and
                    // new 5 give -15, which the next check lifts to 5.
                    int adjusted = newOffsets[offset] - oldOffsets[offset] + current;
                    if (adjusted < 0 && newOffsets[offset] > 0) {
                        adjusted = newOffsets[offset];
                    }

                    // A negative sum becomes 0 when the new offset is also 0 or less, so offsets
                    // never go negative.
                    if (adjusted < 0) {
                        adjusted = 0;
                    }

                    Integer value = adjusted;
                    node.propertyTable.setProperty(key, value);
                }

                return;
            }
        }

    }

    @Override
    public final int getBorderJoin() {
        return getShadow().sizeOption;
    }

    @Override
    public final int getBorderCap() {
        return getShadow().size;
    }

    @Override
    public final int getFormat() {
        return getAlignment();
    }

    public final AbstractShape getStyle() {
        return (AbstractShape) this.getValue(9);
    }

    public final void setPadding(int padding) {
        this.putProperty(6, padding);
    }

    public final void setSizeKind(int kind) {
        this.putProperty(2, kind);
    }

    public final void putProperty(int id, Object value) {
        this.store.set(id, value);
    }

    public final boolean hasProperty(int id) {
        return this.store.contains(id);
    }

    public final Object getValue(int id) {
        return this.store.get(id);
    }

    public final int getAlignment() {
        // Alignment must resolve to an Integer; a missing value throws on unboxing.
        return (Integer) this.getValue(3);
    }

    @Override
    public final byte[] getData() {
        // These style delegates need a style; a null style throws NullPointerException.
        return getStyle().getData();
    }

    @Override
    public final double getAlpha() {
        return getStyle().getAlpha();
    }

    public final void setClipPath(FormulaPart clipPath) {
        // Without a style the clip path is dropped.
        if (this.getStyle() != null) {
            this.getStyle().setClipPath(clipPath);
        }
    }

    public final void setScale(double scale) {
        this.putProperty(1, scale);
    }

    @Override
    public final boolean isRenderable() {
        return getStyle() == null || getStyle().getType2() != 3;
    }

    public final void setSize(double size) {
        this.putProperty(0, size);
    }

    @Override
    public final Color2 getFillPaint() {
        return getStyle().getFillPaint();
    }

    @Override
    public final Color2 getOutlinePaint() {
        return getStyle().getOutlinePaint();
    }

    public final int getCount() {
        return this.store.size();
    }

    public final ShadowSetup getShadow() {
        return (ShadowSetup) this.getValue(8);
    }

    @Override
    public final void setThickness(double thickness) {
        // A negative thickness throws before anything changes.
        if (thickness < 0.0D) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        } else {
            // Offsets are adjusted from the old width before the new size is stored, since the old
            // width is read from property 0.
            if (isRenderable()) {
                adjustBounds(this.getLeft() / 12700.0D, thickness);
            }

            this.setSize(GraphicsUtils.toEmu(thickness));
        }
    }

    @Override
    public final int getEdgeStyle() {
        return getEdgeSize();
    }

    public final LineSetup getBorderLine() {
        return (LineSetup) this.getValue(7);
    }

    public final int getEdgeSize() {
        return (Integer) this.getValue(6);
    }

    @Override
    public final int getKind() {
        return getShapeType();
    }

    public final Task getContent() {
        return (Task) this.getValue(5);
    }

    @Override
    public final double getLength() {
        return this.getLeft() / 12700.0D;
    }

    public final int getShapeType() {
        return (Integer) this.getValue(2);
    }

    public final double getAngle() {
        return (Double) this.getValue(1);
    }

    @Override
    public final int getRenderMode() {
        // Type 0 gives 2 with a TileFillEffect fill, else 3; type 4 gives 1; every other type
        // gives 0.
        switch (getStyle().getType2()) {
            case 0:
                if (((DataNode) getStyle()).getFill() instanceof TileFillEffect) {
                    return 2;
                }

                return 3;
            case 1:
            case 2:
            case 3:
            default:
                break;
            case 4:
                return 1;
        }

        return 0;
    }

    public final double getLeft() {
        // Width in EMU; getLength and the 12700 divisions elsewhere give it in points.
        return (Double) this.getValue(0);
    }
}
