/*
 * Base node for a shape in the document tree. Shape settings sit in an integer-keyed property
 * table, and each getter reads them through getPropertyValue, which falls back to the defaults for
 * the shape type and then to global defaults. Size and coordinate-space data go through a
 * SpriteProperties object (attributes), which setContent binds to the same object as content.
 * Packed longs carry pairs of values, with width or x in the low 32 bits and height or y in the
 * high 32 bits. fillType picks the fill path: with 1 the node keeps its own DefaultFill, otherwise
 * the fill is delegated to the content's FillHost. Layout code maps relative positions and sizes
 * onto page metrics (applyBorderStyles), fits sizes into a container (fitToSize), and converts
 * points up through parent shapes (toAbsolute).
 */
package app.document;

import app.render.TextMetrics;
import app.render.Bounds;
import app.render.ByteUtil;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberToString;
import app.render.PageBox;
import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Base class for drawing shapes on the page, images, and drawn content.
 * <p>
 *  Covers geometry, style, fill, and the owning group; subclasses implement hierarchy-specific behavior.
 * </p>
 */
public abstract class RenderContext extends Container<Node2> implements Marker3, RtfMarker3, DefaultProvider, GraphicFrame, PictureSink, PropertySource {
    //region Fields
    public ChartHost group;

    /**
     * Text-body formatter created lazily by getTextBody and reset to null by cloneNode, so a clone
     * builds its own.
     */
    public ShapeFormatting renderer;

    /**
     * Shape content; set through setContent, which also points attributes at the same object and
     * sets its owner back-reference. getGroup, getFillSource and hasExtensionData each cast it to
     * a narrower type.
     */
    public ShapeBase content;

    /**
     * Size, coordinate-space and naming data; the same object as content after setContent, or a
     * DefaultSpriteProperties that getAttributes creates when null.
     */
    public SpriteProperties attributes;

    public int ordinal;

    /**
     * Together with trailingCount, a positive value makes hasAttachedContent return true without
     * looking at children.
     */
    public int leadingCount;

    public int trailingCount;

    public int nestingLevel;

    public long layoutStamp;

    public boolean dirty;

    /**
     * Lazily created by getFill; setListener replaces it or sets it to null.
     */
    public FillFormat fill;

    /**
     * Holds a fill this node owns only when fillType is 1; otherwise getFillSource overwrites it
     * with the content's fill on every call.
     */
    public FillSource fillSource;

    /**
     * Shape properties keyed by integer id; getters read it first and fall back to type defaults.
     * cloneNode gives each clone its own copy.
     */
    public ShapeProperties propertyTable = new ShapeProperties();

    /**
     * Run-level property store and element data; getParentElement reads the owning container from
     * it, and many interface methods read or write it directly.
     */
    public DocProperties fallbackStore = new DocProperties();

    public long layoutVersion = 0L;

    public long renderVersion = 0L;

    /**
     * Cache for resolveSize; while it equals 0, resolveSize computes a size from the point list
     * and stores it here.
     */
    public long defaultSize = MathUtil.packSize(0, 0);

    /**
     * Relative-size result written by applyBorderStyles: width as float bits in the low half,
     * height in the high half. Each axis is updated separately, and the other half is kept.
     */
    public long relativeSize = MathUtil.packFloats(0.0F, 0.0F);

    /**
     * Fill mode: 1 selects a node-owned DefaultFill. It also gates layer validation and the
     * rotation-code source, and 0 turns on the inset adjustments in applyBorderStyles.
     */
    public byte fillType;
    //endregion

    //region Constructors
    /**
     * Creates an empty node for a document shape.
     * <p>Wraps the provided document for the base editing behavior.</p>
     *
     * @param doc the document shape belongs to; can be null when detached.
     */
    public RenderContext(final BaseNode2 doc, final byte fillType) {
        // The base container is built first, so getTypeCode and property access work on the
        // document before the layout index is set.
        super(doc);
        this.fillType = fillType;
        // A detached node (null doc) gets no layout index, so getLayoutIndex then returns the
        // default for property 4124.
        if (doc != null) {
            this.setLayoutIndex(doc.getTypeCode());
        }
    }
    //endregion

    //region Methods
    public final long resolveSize() {
        // When both coordinate extents are positive, they are returned directly and nothing is
        // cached, so later changes to the coordinate size are seen.
        if (this.getAttributes().getCoordWidth() > 0 && this.getAttributes().getCoordHeight() > 0) {
            return getSizePacked();
        }
        // The point-derived size is computed once; after a nonzero value is stored, later changes
        // to the point list do not change the result.
        if (this.defaultSize == 0) {
            // Falls back to the bounds of the raw point list (property 325); an empty or missing
            // list gives Bounds.EMPTY.
            Bounds bb = getPointsBounds();
            if (bb.isEmpty()) {
                // Replaces empty bounds with a unit square, so a missing axis comes out as 1
                // instead of 0 after truncation.
                bb = new Bounds(0.0f, 0.0f, 1.0f, 1.0f);
            }
            // Each axis takes its own coordinate extent when it is positive, otherwise the bounds
            // extent truncated to int. Example: coordWidth 0, coordHeight 500 and bounds 40.7 wide
            // give 40 by 500.
            this.defaultSize = MathUtil.packSize(this.getAttributes().getCoordWidth() <= 0 ? (int) bb.width : this.getAttributes().getCoordWidth(), this.getAttributes().getCoordHeight() <= 0 ? (int) bb.height : this.getAttributes().getCoordHeight());
        }
        return this.defaultSize;
    }

    public final RenderContext getParentShape() {
        // The parent element comes from the element data in fallbackStore, not from the tree
        // parent returned by getParentNode.
        final Container parent = this.getParentElement();
        RenderContext result = null;
        if (parent != null) {
            // Returns the first child of that element when it is a RenderContext; otherwise, or
            // with no parent element, the result is null.
            final Node2 first = this.getParentElement().firstChild;
            result = (RenderContext) (RenderContext.class.isInstance(first) ? first : null);
        }
        return result;
    }

    public final Container getParentElement() {
        // Null is returned when there is no element data or it has no owner.
        final ElementData t = this.fallbackStore.getElementData();
        if (t != null && t.owner != null) {
            return t.owner;
        }
        return null;
    }

    public final void setOrderIndex(final int value) {
        // Property 138 also serves as the linked shape id (getLinkedShapeId) and as
        // getDefaultValue's result.
        this.propertyTable.setProperty(138, value);
    }

    public final float getInset(final int index) {
        // Insets are stored in EMU (12700 per point).
        float result = (float) (((Integer) this.getPropertyValue(index)).intValue() / 12700.0);
        // Shapes of kind 0 return the converted value as is, with no bottom-inset rule and no
        // small-value threshold.
        if (this.isPlainKind()) {
            return result;
        }
        // Only the bottom inset (4146, as getTextBounds uses it) has this rule: with a
        // compatibility version set and below 15, a shape not of kind 1 whose paragraph sits in a
        // type-7 parent gets 0. Version 0 counts as unset.
        if (index == 4146) {
            final boolean isInCell = this.getPicture() != null && this.getPicture().getParentNode() != null && this.getPicture().getParentNode().getTypeCode() == 7;
            final boolean isTxBxContent = this.getKind() == 1;
            final boolean isPre15 = this.getDocumentRoot().settings.compat.version != 0 && this.getDocumentRoot().settings.compat.version < 15;
            if (isPre15 && !isTxBxContent && isInCell) {
                result = 0.0f;
            }
        }
        // Insets below 0.05 pt, negative ones included, become 0. Example: 500 EMU is about 0.039
        // pt, so it returns 0.
        if (result < 0.05) {
            return 0.0f;
        }
        return result;
    }

    public final boolean povIsWatermark() {
        // Only shapes with fillType 1 can qualify.
        if (this.fillType != 1) {
            return false;
        }
        // The name must contain one of two marker substrings, each paired with its own flag: the
        // first needs a flipped picture, the second needs shape type 75 (isPowerPlusWatermark).
        if (!(this.getName().contains("PowerPlusWaterMarkObject") && this.isPictureFlipped())
                && !(this.getName().contains("WordPictureWatermark") && this.isPowerPlusWatermark())) {
            return false;
        }
        // The shape qualifies only if findChild(4) is a RunElement that is inline.
        final Node2 child = this.findChild(4);
        final RunElement cb = (RunElement) (RunElement.class.isInstance(child) ? child : null);
        return cb != null && cb.isInline();
    }

    public final ChartHost getGroup() {
        final ChartHost cached = this.group;
        // A non-null group stays cached, so a later setContent does not change it. A null result
        // is re-derived on every call.
        if (cached != null) {
            return cached;
        }
        final ShapeBase current = this.content;
        // Stores the content as the group when it is a ChartHost, otherwise null.
        return this.group = (ChartHost) (ChartHost.class.isInstance(current) ? current : null);
    }

    @Deprecated
    public void removeProperty(final int key) {
        final ShapeProperties table = this.propertyTable;
        // The table is made writable before indexOf looks the key up. A missing key is a no-op.
        table.ensureWritable();
        final int index = table.indexOf(key);
        if (index >= 0) {
            table.removeAt(index);
        }
    }

    public void setLockAspectRatio(final boolean value) {
        // Property 954 is read by isLockAspectRatio; proportional resizing in setWidth and
        // setHeight instead follows isFixedSize, which reads the attributes.
        this.propertyTable.setProperty(954, value);
    }

    public final boolean fitTo() {
        // Returns true only when the shape is not type 75, not an embedded object or control, not
        // empty, not flipped, and not type 100.
        return !isPowerPlusWatermark() && !isSpecialKind() && !isEmpty() && !this.isPictureFlipped() && this.getShapeType() != 100;
    }

    public void setHeight(final double value) {
        // The requested height is validated first; the proportional branch uses the validated
        // value, not the raw input.
        final double fitted = XmlUtil.validateShapeSize(this, value, true, "height");
        // With the aspect ratio locked, width scales by the same factor as height. Example: at 100
        // by 50, a new height of 100 gives factor 2 and width 200.
        if (isFixedSize()) {
            // Packed size: the low 32 bits hold the width's float bits and the high half the
            // height, as getSizeAsLong builds it, with NaN replaced.
            final long localSize = getSizeAsLong();
            final double factor = fitted / MathUtil.getHighFloat(localSize);
            setWidthRaw(XmlUtil.validateShapeSize(this, Float.intBitsToFloat((int) localSize) * factor, true, "width"), true);
        }
        // Height is written after the scaled width, and both calls pass true for the undo flag.
        this.setHeightRaw(fitted, true);
        // A stored relative height (1985) is set to 0 instead of removed; applyBorderStyles skips
        // offsets of 0 or less, so an explicit height is not overwritten later.
        if (propertyTable.getProperty(1985) != null) {
            this.propertyTable.setProperty(1985, 0);
        }
    }

    public final void setLayoutIndex(final int value) {
        // Property 4124 is also the shape id read through getShapeId.
        this.propertyTable.setProperty(4124, value);
    }

    public final FillSource getFillSource() {
        // With fillType 1 the node creates and keeps one DefaultFill; later calls return the same
        // object.
        if (this.fillType == 1) {
            if (this.fillSource == null) {
                this.fillSource = new DefaultFill();
            }
        } else {
            // Otherwise the fill comes from the content on every call, which requires content to
            // be a FillHost.
            this.fillSource = ((FillHost) this.content).getFillSource();
        }
        // The owner is reset on every call, so a fill obtained from content always points back to
        // this node.
        this.fillSource.setOwner(this);
        return this.fillSource;
    }

    public void setLeft(final double value) {
        // Stored as a boxed Double; getLeft casts the stored or default value back to Double.
        this.propertyTable.setProperty(4129, value);
    }

    public void setRelativeHorizontalPosition(final int value) {
        // Property 912 picks the reference extent for relative left offsets in applyBorderStyles.
        this.propertyTable.setProperty(912, value);
    }

    @Deprecated
    public Object getDefaultPropertyValue(final int key) {
        // Defaults come from the table for the current shape type, so changing the shape type
        // changes every unset property.
        final ShapeProperties defaults = ShapeTypeTable.getShapeType(this.getShapeType());
        if (defaults != null) {
            final Object result = defaults.getProperty(key);
            // A type table without the key falls back to its own default for that key; when no
            // table exists for the type, the global default is used.
            return result == null ? defaults.getDefault(key) : result;
        }
        return ShapeProperties.getDefaultValue(key);
    }

    public void setRelativeVerticalPosition(final int value) {
        // Property 914 picks the reference extent for relative top offsets in applyBorderStyles.
        this.propertyTable.setProperty(914, value);
    }

    @Deprecated
    public Object getPropertyValue(final int key) {
        // Lookup order: the node's own table, then type defaults, then global defaults. Callers
        // cast the result, so a stored value must have the boxed type the getter expects.
        final Object result = this.propertyTable.getProperty(key);
        if (result != null) {
            return result;
        }
        return this.getDefaultPropertyValue(key);
    }

    public final Bounds getTextBounds() {
        // Insets by key: 4143 left, 4145 right, 4144 top, 4146 bottom; each goes through getInset,
        // so the threshold and bottom-inset rules apply.
        final float inset = this.getInset(4143);
        final float insetRight = this.getInset(4145);
        final float insetTop = this.getInset(4144);
        final float insetBottom = this.getInset(4146);
        // The origin-based box of the snapped width and height is grown outward by the insets.
        // Example: 100 by 50 with insets 7.2 and 3.6 gives (-7.2, -3.6, 114.4, 57.2).
        final Bounds bounds = this.getRotatedBounds(this.getRotationAngle());
        return new Bounds(bounds.x - inset, bounds.y - insetTop, bounds.width + inset + insetRight, bounds.height + insetTop + insetBottom);
    }

    public void setDescription(final String value) {
        // Null is rejected before anything is stored; an empty string is allowed.
        java.util.Objects.requireNonNull(value, "value");
        this.propertyTable.setProperty(4120, value);
    }

    public void setTop(final double value) {
        // Stored as a boxed Double, as getTop expects.
        this.propertyTable.setProperty(4130, value);
    }

    public void setWidth(final double value) {
        // Mirrors setHeight: the validated width drives a proportional height when the aspect
        // ratio is locked.
        final double fitted = XmlUtil.validateShapeSize(this, value, true, "width");
        if (this.isFixedSize()) {
            final long pk = this.getSizeAsLong();
            // The current width is the low 32 bits of the packed size, read as float bits.
            final double factor = fitted / Float.intBitsToFloat((int) pk);
            this.setHeightRaw(XmlUtil.validateShapeSize(this, MathUtil.getHighFloat(pk) * factor, true, "height"), true);
        }
        this.setWidthRaw(fitted, true);
        // A stored relative width (1984) is set to 0, so applyBorderStyles no longer resizes the
        // width.
        if (this.propertyTable.getProperty(1984) != null) {
            this.propertyTable.setProperty(1984, 0);
        }
    }

    public final Bounds getPointsBounds() {
        // Reads only the node's own property 325, without type defaults.
        final PointPair2[] points = (PointPair2[]) this.propertyTable.getProperty(325);
        long[] packed;
        // Each point is packed as (x, y) in a long, so GraphicsUtils can compute the bounds; a
        // null or empty array gives Bounds.EMPTY.
        if (points != null && points.length > 0) {
            packed = new long[points.length];
            for (int i = 0; i < points.length; i++) {
                final PointPair2 point = points[i];
                packed[i] = MathUtil.packPoint(point.x.value, point.y.value);
            }
        } else {
            packed = null;
        }
        if (packed == null) {
            return Bounds.EMPTY;
        }
        return GraphicsUtils.boundsOf(packed);
    }

    @Override
    @Deprecated
    public void clearProperty(final int typeId) {
        final DocProperties store = this.fallbackStore;
        // Same as removeProperty, but on the run-level store; a missing key leaves it unchanged.
        store.ensureWritable();
        final int index = store.indexOf(typeId);
        if (index >= 0) {
            store.removeAt(index);
        }
    }

    public void setKind(final int value) {
        // Property 4097 is the kind that getKind, isPlainKind and getInset test.
        this.propertyTable.setProperty(4097, value);
    }

    /**
     * Returns a hash code for the node built from its geometry and main properties.
     *
     * @return the hash code.
     */
    public final long computeHash() {
        // FNV-style mixing with the prime 16777619
        int result = (this.getNodeData(70).hashCode() ^ 0x50C5D1F) * 16777619;
        // Each step XORs one value's hash into the running int and multiplies by the prime.
        // Overflow wraps, and the order of the steps changes the result.
        result = (result ^ this.getName().hashCode()) * 16777619;
        result = (result ^ this.getFullName().hashCode()) * 16777619;
        result = (result ^ this.getDescription().hashCode()) * 16777619;
        result = (result ^ this.getAltText().hashCode()) * 16777619;
        result = (result ^ this.getTarget().hashCode()) * 16777619;
        result = (result ^ this.getRelationIndex()) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getWidth())) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getHeight())) * 16777619;
        result = (result ^ NumberToString.hashBoolean(this.hasRotation())) * 16777619;
        result = (result ^ NumberToString.hashBoolean(this.isLinked())) * 16777619;
        result = (result ^ NumberToString.hashBoolean(this.isLockAspectRatio())) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getLeft())) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getTop())) * 16777619;

        // The right and bottom edges are mixed in as well as left, top, width and height.
        result = (result ^ NumberToString.hashDouble(this.getWidth() + this.getLeft())) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getHeight() + this.getTop())) * 16777619;

        result = (result ^ NumberToString.hashDouble(this.getMarginRight())) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getMarginLeft())) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getMarginTop())) * 16777619;
        result = (result ^ NumberToString.hashDouble(this.getMarginBottom())) * 16777619;

        // The int result is widened to long after the final XOR, so a negative int gives a
        // negative long.
        return result ^ this.getKind();
    }

    public void setRelationIndex(final int value) {
        this.propertyTable.setProperty(4154, value);
    }

    public final long getSizeAsLong() {
        double width = this.getWidth();
        double height = this.getHeight();
        // NaN on either axis triggers the fallback; measured sizes are used only when both axes
        // are NaN and an image size exists.
        if (Double.isNaN(width) || Double.isNaN(height)) {
            final PageBox imageSize = this.getImageSize();
            if (imageSize != null && Double.isNaN(width) && Double.isNaN(height)) {
                width = imageSize.width;
                height = imageSize.height;
            } else {
                // Any other NaN case uses 216 for both axes and drops a valid value. Example:
                // width NaN and height 50 gives 216 by 216.
                width = 216.0;
                height = 216.0;
            }
        }
        // Width goes in the low 32 bits and height in the high, as setWidth and setHeight read
        // them.
        return MathUtil.packFloats((float) width, (float) height);
    }

    public final void setLayer(final int value) {
        // Only shapes with fillType 1 have the layer value checked before it is stored.
        if (this.fillType == 1) {
            BlendMode.validate(value);
        }
        this.propertyTable.setProperty(4155, value);
    }

    public final boolean hasExtensionData() {
        final ShapeBase current = this.content;
        // Only DrawingContent can carry extension data; other content returns false.
        final DrawingContent drawing = (DrawingContent) (DrawingContent.class.isInstance(current) ? current : null);
        if (drawing != null) {
            final ExtensionOwner owner = drawing.extensionOwner;
            if (owner != null && owner.getExtensions().size() != 0) {
                // The extension is looked up by a fixed key string and counts only when its
                // payload is non-null.
                final RunProperties2 extension = drawing.extensionOwner.getExtensions().get("{96DAC541-7B7A-43D3-8B79-37D633B846F1}");
                if (extension != null && extension.payload != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public final PageBox getImageSize() {
        // Only ShapeNode instances with isOwnerRef set can supply a measured size; all others
        // return null.
        final ShapeNode dt = (ShapeNode) (ShapeNode.class.isInstance(this) ? this : null);
        if (dt != null && dt.isOwnerRef()) {
            final TextDetails dr = dt.getTextDetails();
            // Auto-sized shapes parse the compressed bytes, others the uncompressed bytes; null
            // bytes give null.
            final byte[] bytes = (dt.isAutoSize() ? dr.getCompressed() : dr.getUncompressed());
            if (bytes != null) {
                return ByteUtil.parse(bytes);
            }
        }
        return null;
    }

    public final void applyBorderStyles() {
        // Only shapes whose parent is not of type 17 or 18 are positioned against page metrics.
        if (!this.isTopLevelPlacement()) {
            return;
        }
        // With fillType 0, layout is skipped when the content reports it is unsupported.
        if (this.fillType == 0 && !this.content.isSupported()) {
            return;
        }
        // The node of kind 2, cast to SectionNode, supplies the page and margin extents; without
        // it nothing changes.
        final SectionNode contentNode = (SectionNode) getChildByKind(2);
        if (contentNode == null) {
            return;
        }
        final TextMetrics textStyleInfo = contentNode.getMetrics();
        // Relative positions and sizes are stored in thousandths; -10001 marks "not set".
        final Object defaultLeft = this.propertyTable.getProperty(1986);
        // The relative left is read from the node's own table only; absent or -10001 leaves left
        // unchanged.
        if (defaultLeft != null) {
            final Integer iLeft = (Integer) defaultLeft;
            if (iLeft.intValue() != -10001) {
                // Thousandths become a fraction. Example: 500 gives 0.5, so on a 612 pt page with
                // mode 1 the left becomes 306.
                final double offset = iLeft.intValue() / 1000.0;
                // Mode 0 uses the margin area width, 1 the page width, 4 and 7 the left margin, 5
                // and 6 the right margin; other modes leave left as it was.
                switch (this.getRelativeHorizontalPosition()) {
                case 0:
                    this.setLeft(textStyleInfo.getMarginAreaWidth() * offset);
                    break;
                case 1:
                    this.setLeft(textStyleInfo.getPageWidth() * offset);
                    break;
                case 4:
                case 7:
                    this.setLeft(textStyleInfo.getLeftMarginWidth() * offset);
                    break;
                case 5:
                case 6:
                    this.setLeft(textStyleInfo.getRightMarginWidth() * offset);
                    break;
                default:
                    break;
                }
                // With fillType 0 the left inset (4143) is added after the relative left is set.
                if (this.fillType == 0) {
                    final double sourceInset = ((Integer) this.getPropertyValue(4143)).intValue() / 12700.0;
                    if (!Double.isNaN(sourceInset)) {
                        this.setLeft(this.getLeft() + sourceInset);
                    }
                }
            }
        }
        // The vertical offset is applied only when there is no node of kind 5.
        if (this.getChildByKind(5) == null) {
            final Object defaultTop = this.propertyTable.getProperty(1987);
            if (defaultTop != null) {
                final Integer iTop = (Integer) defaultTop;
                if (iTop.intValue() != -10001) {
                    final double offset = iTop.intValue() / 1000.0;
                    // Same mapping with heights: 0 margin area, 1 page, 4, 6 and 7 top margin, 5
                    // bottom margin.
                    switch (this.getRelativeVerticalPosition()) {
                    case 0:
                        this.setTop(textStyleInfo.getMarginAreaHeight() * offset);
                        break;
                    case 1:
                        this.setTop(textStyleInfo.getPageHeight() * offset);
                        break;
                    case 4:
                    case 6:
                    case 7:
                        this.setTop(textStyleInfo.getTopMarginHeight() * offset);
                        break;
                    case 5:
                        this.setTop(textStyleInfo.getBottomMarginHeight() * offset);
                        break;
                    default:
                        break;
                    }
                    // With fillType 0 the top inset (4144) is added after the relative top is set.
                    if (this.fillType == 0) {
                        final double sourceInset = ((Integer) this.getPropertyValue(4144)).intValue() / 12700.0;
                        if (!Double.isNaN(sourceInset)) {
                            this.setTop(this.getTop() + sourceInset);
                        }
                    }
                }
            }
        }
        // Subclasses that report a custom layout keep their width; only the width step depends on
        // this.
        if (!this.hasCustomLayout()) {
            // Raw read with no default, so only a stored relative width (1984) triggers resizing.
            final Object defaultOffsetX = getRawProperty(1984);
            if (defaultOffsetX != null) {
                final double offset = ((Integer) defaultOffsetX).intValue() / 1000.0;
                // An offset of 0 or less is skipped, which is how setWidth's reset to 0 turns this
                // off.
                if (!(offset <= 0.0)) {
                    double sourceWidth = this.getWidth();

                    // Property 1988 picks the reference extent: 0 margin area, 1 page, 2 and 5
                    // left margin, 3 and 4 right margin. Other values keep the current width.
                    switch ((Integer) getPropertyValue(1988)) {
                    case 0:
                        sourceWidth = textStyleInfo.getMarginAreaWidth() * offset;
                        break;
                    case 1:
                        sourceWidth = textStyleInfo.getPageWidth() * offset;
                        break;
                    case 2:
                    case 5:
                        sourceWidth = textStyleInfo.getLeftMarginWidth() * offset;
                        break;
                    case 3:
                    case 4:
                        sourceWidth = textStyleInfo.getRightMarginWidth() * offset;
                        break;
                    default:
                        break;
                    }
                    // The unadjusted relative width is recorded before any inset is subtracted.
                    this.relativeSize = MathUtil.packFloats((float) sourceWidth, MathUtil.getHighFloat(this.relativeSize));
                    if (this.fillType == 0) {
                        final double left = ((Integer) this.getPropertyValue(4143)).intValue() / 12700.0;
                        final double left2 = ((Integer) this.getPropertyValue(4145)).intValue() / 12700.0;

                        // With fillType 0, left and right insets are subtracted, with a floor of
                        // 0.75 pt. Example: 300 - 7.2 - 7.2 = 285.6.
                        if (!Double.isNaN(left) || !Double.isNaN(left2)) {
                            sourceWidth = Math.max(0.75, sourceWidth - left - left2);
                        }
                    }
                    final double s2Width = Math.abs(sourceWidth);
                    // When rotated near 90 or 270 degrees the box axes swap, so the width value
                    // goes to height. The undo flag is false.
                    if (isRotatedRightAngle()) {
                        this.getAttributes().setHeight(s2Width, false);
                    } else {
                        this.getAttributes().setWidth(s2Width, false);
                    }
                }
            }
        }
        // The relative height (1985) is applied whether or not the shape has a custom layout.
        final Object defaultOffsetY = this.getRawProperty(1985);
        if (defaultOffsetY != null) {
            final double offset = ((Integer) defaultOffsetY).intValue() / 1000.0;
            if (!(offset <= 0.0)) {
                double sourceHeight = getHeight();

                // Property 1989 picks the reference: 0 margin area, 1 page, 2, 4 and 5 top margin,
                // 3 bottom margin.
                switch ((Integer) this.getPropertyValue(1989)) {
                case 0:
                    sourceHeight = textStyleInfo.getMarginAreaHeight() * offset;
                    break;
                case 1:
                    sourceHeight = textStyleInfo.getPageHeight() * offset;
                    break;
                case 2:
                case 4:
                case 5:
                    sourceHeight = textStyleInfo.getTopMarginHeight() * offset;
                    break;
                case 3:
                    sourceHeight = textStyleInfo.getBottomMarginHeight() * offset;
                    break;
                default:
                    break;
                }
                // Only the high (height) half of relativeSize changes; the width from the earlier
                // step is kept.
                this.relativeSize = MathUtil.packFloats(Float.intBitsToFloat((int) this.relativeSize), (float) sourceHeight);
                // With fillType 0, top and bottom insets are subtracted, with the same 0.75 pt
                // floor.
                if (this.fillType == 0) {
                    final double left = ((Integer) this.getPropertyValue(4144)).intValue() / 12700.0;
                    final double left2 = ((Integer) this.getPropertyValue(4146)).intValue() / 12700.0;

                    if (!Double.isNaN(left) || !Double.isNaN(left2)) {
                        sourceHeight = Math.max(0.75, sourceHeight - left - left2);
                    }
                }
                final double s2Height = Math.abs(sourceHeight);
                // A shape rotated near 90 or 270 degrees puts the height value into width.
                if (isRotatedRightAngle()) {
                    this.getAttributes().setWidth(s2Height, false);
                } else {
                    this.getAttributes().setHeight(s2Height, false);
                }
            }
        }
    }

    @Override
    @Deprecated
    public void setFillSource(final FillSource source) {
        // Null clears only the local field; with fillType 0 the content's own fill is left
        // untouched.
        if (source == null) {
            this.fillSource = null;
            return;
        }
        // DefaultFill is accepted only with fillType 1 and FillBase only with fillType 0; any
        // mismatch throws before state changes.
        if (source instanceof DefaultFill && this.fillType != 1 || source instanceof FillBase && this.fillType != 0) {
            throw new IllegalStateException("Invalid fill type for this node.");
        }
        // With fillType 1 the fill is stored here; otherwise it goes to the content's FillHost.
        if (this.fillType == 1) {
            this.fillSource = source;
        } else {
            ((FillHost) this.content).setFillSource((FillBase) source);
        }
        // The owner is set after the fill is stored or handed to the content.
        source.setOwner(this);
    }

    public final void setLocked(final boolean value) {
        this.propertyTable.setProperty(945, value);
    }

    public final void fitToContent() {
        // Measured image size replaces the size only when both axes are NaN and a size can be
        // parsed.
        if (Double.isNaN(this.getWidth()) && Double.isNaN(this.getHeight())) {
            final PageBox fallbackSize = this.getImageSize();
            if (fallbackSize != null) {
                this.setWidthRaw(fallbackSize.getWidthPoints(), false);
                this.setHeightRaw(fallbackSize.getHeightPoints(), false);
            }
        }
        // The current values are then written back through the attributes without undo, even if
        // they are still NaN.
        this.setWidthRaw(this.getWidth(), false);
        this.setHeightRaw(this.getHeight(), false);
    }

    public final void setContent(final ShapeBase value) {
        if (value != null) {
            // The content gets this node as its owner before it is stored.
            value.owner = this;
        }
        this.content = value;
        // Attributes and content become the same object; null clears both, so getAttributes then
        // creates a fresh default.
        attributes = value;
    }

    public final boolean isInGroupOfKind() {
        // A node of type 18 answers from its own group flag.
        if (this.getTypeCode() == 18) {
            return this.isGroupKind();
        }
        // Otherwise it checks each type-18 node that NodeList3 lists for this node, and returns
        // true at the first one with the group flag set.
        final NodeList3 shapes = new NodeList3<>(this, 18, true);
        final NodeIterator iterator = new NodeIterator<>(shapes);
        while (iterator.hasNext()) {
            if (((ShapeNode) iterator.next()).isGroupKind()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Node2 cloneNode(final boolean deep, final CopyOptions options) {
        final RenderContext result = (RenderContext) super.cloneNode(deep, options);
        // Both property stores are copied, so edits on the clone do not change this node.
        result.propertyTable = (ShapeProperties) this.propertyTable.copy();
        result.fallbackStore = (DocProperties) this.fallbackStore.copy();
        // The renderer and attributes are cleared so they are not shared; setContent or
        // getAttributes rebuilds the attributes.
        result.renderer = null;
        result.attributes = null;
        final ShapeBase current = this.content;
        if (current != null) {
            // The content is copied with the same depth and options and attached to the clone
            // through setContent.
            result.setContent(current.copyShape(deep, options));
            result.content.owner = result;
        }

        return result;
    }

    public final void fitToSize(final double width, final double height, final Point defaultSize, final double rotation) {
        Point size;
        // Size choice: explicit width and height when both are positive, otherwise defaultSize,
        // otherwise the image size for each missing axis.
        if (width > 0.0 && height > 0.0) {
            size = new Point(width, height);
        } else if (defaultSize != null) {
            size = defaultSize;
        } else {
            final PageBox imageSize = this.getImageSize();
            final double ww = width <= 0.0 ? imageSize.getWidthPoints() : width;
            final double hh = height <= 0.0 ? imageSize.getHeightPoints() : height;
            size = new Point(ww, hh);
        }
        boolean needsContainer = true;
        // A container limit is considered only when the explicit size is incomplete.
        if (!(width > 0.0) || !(height > 0.0)) {
            final Container ancestor = this.getChildByKind(18);
            final RenderContext shapeNode = (ShapeNode) (ShapeNode.class.isInstance(ancestor) ? ancestor : null);
            // Under a type-202 canvas node the checks are skipped and needsContainer stays true.
            if (shapeNode == null || !shapeNode.isNoneCanvas()) {
                // A node with no parent never needs a container.
                if (this.getParentNode() != null) {
                    final CellNode cell = (CellNode) this.getChildByKind(7);
                    // At 1584 or more on either axis, the container is needed unless the shape
                    // sits in a cell of a detached table.
                    if (size.xCoord >= 1584.0 || size.yCoord >= 1584.0) {
                        if (cell != null && cell.getParentRow().getParentTable().isDetached()) {
                            needsContainer = false;
                        }
                    } else if (cell != null) {
                        BorderStyle2 h;
                        // In a cell, no container is needed when the table is detached, the cell
                        // has no linked extent set, or the width fits within that extent.
                        if (cell.getParentRow().getParentTable().isDetached() || !(h = cell.getStyleState().getLinkedSource()).isSet() || !(size.xCoord > h.getExtent())) {
                            needsContainer = false;
                        }
                    } else {
                        // Outside cells, a container is needed only when the size exceeds the
                        // paragraph's bounding rectangle and that rectangle is not empty.
                        final Point boundsRect = XmlUtil.getBoundingRect(this, (Paragraph) this.getChildByKind(8));
                        if (!(size.xCoord > boundsRect.xCoord || size.yCoord > boundsRect.yCoord) || boundsRect.isEmpty()) {
                            needsContainer = false;
                        }
                    }
                } else {
                    needsContainer = false;
                }
            }
        } else {
            needsContainer = false;
        }
        Point containerSize;
        if (needsContainer) {
            final Paragraph pic = (Paragraph) this.getChildByKind(8);
            containerSize = new Point();
            final RenderContext s = (ShapeNode) pic.getChildByKind(18);
            final CellNode cell = (CellNode) pic.getChildByKind(7);
            // The container size comes from a type-18 node when present, else from the paragraph's
            // bounding rectangle, else from the cell's extent.
            if (s != null) {
                containerSize.xCoord = s.getWidth();
                containerSize.yCoord = s.getHeight();
            } else if (cell == null) {
                final Point containerBounds = XmlUtil.getBoundingRect(this, pic);
                if (!containerBounds.isEmpty()) {
                    containerSize = containerBounds;
                }
            } else {
                final ChartSettings obj = cell.getStyleState();
                if (obj.getLinkedSource().isSet()) {
                    // A cell's usable width is its linked extent minus two style offsets; without
                    // a linked extent, offset C is used. Height is fixed at 1584.
                    containerSize.xCoord = obj.getLinkedSource().getExtent() - obj.getScaleY() - obj.getOffsetA();
                } else {
                    containerSize.xCoord = cell.getStyleState().getOffsetC();
                }
                containerSize.yCoord = 1584.0;
            }
        } else {
            // Without a container the limit defaults to 1584 by 1584.
            containerSize = new Point(1584.0, 1584.0);
        }
        // An empty container skips fitting, and the chosen size is written as is.
        if (!containerSize.isEmpty()) {
            if (size.isEmpty()) {
                // An empty size becomes 432 by 252 and is then scaled into the container.
                size = new Point(432.0, 252.0);
            } else {
                // A size that already fits is written unchanged, without undo.
                if (size.xCoord <= containerSize.xCoord && size.yCoord <= containerSize.yCoord) {
                    this.setWidthRaw(size.xCoord, false);
                    this.setHeightRaw(size.yCoord, false);
                    return;
                }
            }
            final Point fitted = new Point();

            final int quadrant = MathUtils.toQuadrant(MathUtils.normalizeDegrees(rotation));
            double containerHeight = containerSize.yCoord;
            double containerWidth = containerSize.xCoord;
            // At 90 or 270 degrees the container axes swap, so the rotated shape is fitted.
            if (quadrant == 90 || quadrant == 270) {
                containerHeight = containerSize.xCoord;
                containerWidth = containerSize.yCoord;
            }
            // Scales by the larger ratio to keep the aspect ratio. Example: 2000 by 1000 in 1584
            // by 1584 gives ratios 1.26 and 0.63, so the result is 1584 by 792.
            final double widthScale = size.xCoord / containerWidth;
            final double heightScale = size.yCoord / containerHeight;
            if (widthScale > heightScale) {
                fitted.yCoord = heightScale / widthScale * containerHeight;
                fitted.xCoord = containerWidth;
            } else {
                fitted.xCoord = widthScale / heightScale * containerWidth;
                fitted.yCoord = containerHeight;
            }
            size = fitted;
        }
        // The final size is written without undo.
        this.setWidthRaw(size.xCoord, false);
        this.setHeightRaw(size.yCoord, false);
    }

    public final void setHeightNoUndo(final double value) {
        this.getAttributes().setHeight(value, false);
    }

    public final void setWidthNoUndo(final double value) {
        this.getAttributes().setWidth(value, false);
    }

    public final Bounds getRotatedBounds(final double angle) {
        // Both dimensions pass through snapToGrid before the box is built at the origin.
        final float ih = snapToGrid((float) this.getHeight());
        final float iw = snapToGrid((float) this.getWidth());
        final Bounds fw = new Bounds(0.0f, 0.0f, iw, ih);
        // With compatibility version above 12 and an angle that needs a quarter turn, the box is
        // transformed by exactly 90 degrees; otherwise it is returned unrotated.
        return this.getDocumentRoot().settings.compat.version > 12 && Floats.needsQuarterRotation((float) angle) ? GraphicsUtils.getTransformedBounds(fw, 90.0f) : fw;
    }

    public final int getRotationCode() {
        // With fillType 0 the code is scaled from the group's root unit and width, or 0 without a
        // group.
        if (this.fillType == 0) {
            if (getGroup() != null) {
                return MathUtil.scaleInt(getGroup().getRoot().getRootUnit(), getGroup().width);
            }
            return 0;
        }
        // Other fill types read property 136 through the inherited lookup.
        return (Integer) this.propertyTable.getInheritedValue(136);
    }

    public final void storeLocalSize(final long value) {
        final SpriteProperties props = this.getAttributes();
        // Width goes in the low 32 bits and height in the high 32 bits (unsigned shift); no range
        // check is done here, unlike setLocalSize.
        props.setCoordWidth((int) value);
        props.setCoordHeight((int) (value >>> 32));
    }

    public Paragraph getPicture() {
        final Container parent = this.getParentNode();
        // Returns the tree parent when it is a Paragraph, otherwise null.
        return (Paragraph) (Paragraph.class.isInstance(parent) ? parent : null);
    }

    public final long toAbsolute(long result) {
        // Walks up while the parent is a RenderContext; each level maps the point from that
        // parent's coordinate space into its parent's.
        for (Node2 node = this.getParentNode(); node instanceof RenderContext; node = node.getParentNode()) {
            final RenderContext p = (RenderContext) node;
            // The parent's coordinate origin (low half x, high half y) is subtracted first.
            float x = Float.intBitsToFloat((int) result) - (int) p.getOffsetPacked();
            float y = MathUtil.unpackY(result) - (int) (p.getOffsetPacked() >> 32);
            if (!MathUtils.isZero((int) p.getSizePacked())) {
                // Scales by the parent's width per coordinate unit, only when the coordinate width
                // is nonzero; a zero extent leaves the axis unscaled.
                x = (float) (p.getWidth() / (int) p.getSizePacked() * x);
            }
            if (!MathUtils.isZero((int) (p.getSizePacked() >>> 32))) {
                y = (float) (p.getHeight() / (int) (p.getSizePacked() >>> 32) * y);
            }
            // Adds the parent's left and top. Example: (500, 250) with origin 0, coordinate size
            // 1000, size 200 by 100 and position (10, 20) gives (110, 45).
            result = MathUtil.packPoint(x + (float) p.getLeft(), y + (float) p.getTop());
        }
        return result;
    }

    public final Bounds expandByInsets(final Bounds value) {
        // Uses the raw inset values converted to points, without getInset's threshold or
        // bottom-inset rule.
        final float left = value.x - (float) (((Integer) this.getPropertyValue(4143)).intValue() / 12700.0);
        final float right = value.getRight() + (float) (((Integer) this.getPropertyValue(4145)).intValue() / 12700.0);
        return Bounds.fromEdges(left, value.y - (float) (((Integer) this.getPropertyValue(4144)).intValue() / 12700.0), right,
                value.getBottom() + (float) (((Integer) this.getPropertyValue(4146)).intValue() / 12700.0));
    }

    /**
     * Builds one accessible description from a title and a description.
     *
     * @param title the shape title.
     * @param description the shape description.
     * @return the resulting string value.
     */
    public static String buildAccessibleText(final String title, String description) {
        // No title leaves the description as given, even null. A title alone gives "Title: X", and
        // both give "Title: X - Description: Y".
        if (StringUtil.hasText(title)) {
            final String titleText = StringUtils.format("Title: {0}", title);
            if (StringUtil.hasText(description)) {
                description = StringUtils.format("{0} - Description: {1}", titleText, description);
            } else {
                description = titleText;
            }
        }
        return description;
    }

    @Override
    @Deprecated
    public final void setRange(final SizedTextRun value) {
        // Run-level store keys: 12 here, 13 for addChange, 14 for add, 15 for removeChange;
        // clearRunFlags removes 13 and 15.
        this.fallbackStore.setProperty(12, value);
    }

    public int getRelativeVerticalPosition() {
        return (Integer) this.getPropertyValue(914);
    }

    public final Bounds toGroupSpace(final Bounds value) {
        // Both corners are converted separately, so scaling by nested groups also changes the
        // extent.
        final long topLeft = this.toAbsolute(value.getOriginPacked());
        final long bottomRight = this.toAbsolute(MathUtil.packPoint(value.getRight(), value.getBottom()));
        final int x = (int) topLeft;
        // Width and height are rebuilt as differences of the converted corners.
        return new Bounds(Float.intBitsToFloat(x), MathUtil.unpackY(topLeft), Float.intBitsToFloat((int) bottomRight) - Float.intBitsToFloat(x), MathUtil.unpackY(bottomRight) - MathUtil.unpackY(topLeft));
    }

    public double getRotationAngle() {
        return this.getAttributes().getRotation();
    }

    public final Bounds getAbsoluteBounds() {
        // The local left, top, width and height rectangle, converted through every parent shape.
        return toGroupSpace(this.getBoundsRect());
    }

    public final boolean isSpecialKind() {
        return this.isEmbeddedObject() || this.isEmbeddedControl();
    }

    public String getAltText() {
        return (String) this.getPropertyValue(909);
    }

    public final float snapToGrid(final float value) {
        // Rounds to whole multiples of 635 EMU.
        return this.isTopLevelPlacement() && this.content != null ? (float) (Math.floor((float) GraphicsUtils.toEmu(value) / 635.0) * 635.0 / 12700.0) : value;
    }

    public final byte[] getFillData() {
        // Raw read of property 1792 with no default, so it is null when unset.
        return (byte[]) this.getRawProperty(1792);
    }

    public ShapeRenderer createRenderer() {
        // Default renderer; subclasses can override it.
        return new InlineRenderer(this);
    }

    public final boolean hasTextWrap() {
        // Any wrap mode other than 3 counts as wrapping.
        return this.getTextWrapMode() != 3;
    }

    @Override
    @Deprecated
    public Paragraph2 getRunStyle() {
        return this.fallbackStore.getLinkChild();
    }

    public int getShapeType() {
        return this.getAttributes().getShapeType();
    }

    public final SpriteProperties getAttributes() {
        // The default attributes stay in place until setContent replaces them.
        if (this.attributes == null) {
            this.attributes = new DefaultSpriteProperties(this);
        }
        return this.attributes;
    }

    public final void expandInsetsDefault(final double width, final double height) {
        // Fits with no default size and rotation 0, so an incomplete size falls back to the image
        // size.
        this.fitToSize(width, height, null, 0.0);
    }

    public final long getSizeInPoints() {
        // Unlike getSizeAsLong, NaN values are packed unchanged.
        return MathUtil.packFloats((float) this.getWidth(), (float) this.getHeight());
    }

    public String getDescription() {
        return (String) this.getPropertyValue(4120);
    }

    public final boolean hasAttachedContent() {
        // With no leading or trailing counts, only a first child of node type 3 counts.
        if (this.leadingCount <= 0 && this.trailingCount <= 0) {
            final Node2 node = this.getFirstChildNode();
            return node != null && node.getNodeType() == 3;
        }
        return true;
    }

    public String getTitle() {
        final String title = this.getAttributes().getTitle();
        // Returns "" instead of a value that hasText rejects.
        if (StringUtil.hasText(title)) {
            return title;
        }
        return "";
    }

    public final boolean hasFixedSizeRef() {
        return this.getGroup() != null;
    }

    public double getTop() {
        // Casts to Double, so property 4130 must hold a Double.
        return (Double) this.getPropertyValue(4130);
    }

    public final boolean isConnectorShape() {
        // The result depends only on the shape-type codes listed here; a new connector type needs
        // a case.
        switch (this.getShapeType()) {
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 120:
            case 177:
                return true;
            default:
                return false;
        }
    }

    public double getWidth() {
        return (Double) this.getPropertyValue(4131);
    }

    public final boolean isCalloutShape() {
        // The result depends only on the shape-type codes listed here; a new callout type needs a
        // case.
        switch (this.getShapeType()) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
                return true;
            default:
                return false;
        }
    }

    public int getPlacement() {
        return (Integer) this.getPropertyValue(4098);
    }

    public final long[] getWrapPolygon() {
        // Converts the wrap polygon points (899, with defaults) into packed longs.
        return PolygonUtil.toPackedPoints((PointPair2[]) this.getPropertyValue(899), null);
    }

    public int getKind() {
        return (Integer) this.getPropertyValue(4097);
    }

    public final boolean isPlainFit() {
        // Kind 0 plus every condition of fitTo.
        return this.isPlainKind() && this.fitTo();
    }

    public int getRelationIndex() {
        return (Integer) this.getPropertyValue(4154);
    }

    public final boolean isAnchorLocked() {
        return (Boolean) this.getPropertyValue(1855);
    }

    public boolean isNone() {
        return this.getShapeType() == -1;
    }

    public final int getOrderIndex() {
        return (Integer) this.getPropertyValue(138);
    }

    public boolean isEmpty() {
        return this.getAttributes().isEmpty();
    }

    public final boolean isTitledPlain() {
        // Needs kind 0, a non-blank full name, and either shape type 75 or an embedded object.
        return this.isPlainKind() && StringUtil.hasText(this.getFullName()) && (this.isPowerPlusWatermark() || this.isEmbeddedObject());
    }

    @Override
    @Deprecated
    public void addChange(final Paragraph2 value) {
        this.fallbackStore.setProperty(13, value);
    }

    public boolean isPowerPlusWatermark() {
        return this.getShapeType() == 75;
    }

    public final boolean isRotatedRightAngle() {
        // Bands from 45 up to 135 and from 225 up to 315 count as rotated. Example: 100 is true,
        // 135 is false.
        final double norm = MathUtils.normalizeDegrees(this.getRotationAngle());
        return (norm >= 45.0 && norm < 135.0) || (norm >= 225.0 && norm < 315.0);
    }

    @Override
    @Deprecated
    public Object getInheritedValue(final int key) {
        return ImageDecoder.readProperty(this, key);
    }

    public boolean isPlainKind() {
        return this.getKind() == 0;
    }

    public boolean isBehindText() {
        return (Boolean) this.getPropertyValue(1983);
    }

    public final boolean isRenderable() {
        // Shape types 75, 100 and 0, embedded objects and controls are not renderable.
        return this.getShapeType() != 75 && this.getShapeType() != 100 && this.getShapeType() != 0 && !isSpecialKind();
    }

    public boolean isTopLevelPlacement() {
        // A node with no parent, or one whose parent is not of type 17 or 18, is top-level.
        return this.getParentNode() == null || (this.getParentNode().getTypeCode() != 17 && this.getParentNode().getTypeCode() != 18);
    }

    public boolean isPictureFlipped() {
        return this.getAttributes().isPictureFlipped();
    }

    public final int getResolvedCoordHeight() {
        // High 32 bits of the resolved size, the height.
        return (int) (this.resolveSize() >>> 32);
    }

    public final int getResolvedCoordWidth() {
        // Low 32 bits of the resolved size, the width.
        return (int) this.resolveSize();
    }

    @Override
    @Deprecated
    public void setValueAt(final int typeId, final Object value) {
        // Writes the run-level store directly, without type checks.
        this.fallbackStore.setProperty(typeId, value);
    }

    public void setPictureFlipped(final boolean value) {
        this.getAttributes().setPictureFlipped(value);
    }

    public final boolean hasFullName() {
        return StringUtil.hasText(this.getFullName());
    }

    public final double getTotalDepth() {
        double depth = 0.0;
        Node2 parent = this;
        // Sums this rotation and the rotation of each type-17 ancestor, each cast to
        // RenderContext. Example: 30 inside a group rotated 15 gives 45.
        do {
            depth += ((RenderContext) parent).getRotationAngle();
            parent = parent.getParentNode();
        } while (parent != null && parent.getTypeCode() == 17);

        return depth;
    }

    public void setShapeType(final int value) {
        this.getAttributes().setShapeType(value);
    }

    public void setTitle(final String value) {
        java.util.Objects.requireNonNull(value, "value");
        this.getAttributes().setTitle(value);
    }

    public final boolean isEmbeddedControl() {
        return this.getShapeType() == 201;
    }

    public final boolean isEmbeddedObject() {
        return this.getShapeType() == -2;
    }

    @Override
    @Deprecated
    public DocProperties getPropertyRef(final int key) {
        return ImageDecoder.getPropertyDefault(this, key);
    }

    public final long getSizePacked() {
        // Packs the coordinate width and height; toAbsolute reads width from the low half and
        // height from the high half.
        return MathUtil.packSize(this.getAttributes().getCoordWidth(), this.getAttributes().getCoordHeight());
    }

    public boolean isNotNone() {
        return this.getShapeType() != -1;
    }

    public final long getOffsetPacked() {
        // Origin x goes in the low half and y in the high half; setCoordOrigin splits it the same
        // way.
        return MathUtil.pack(this.getAttributes().getCoordOriginX(), this.getAttributes().getCoordOriginY());
    }

    public final boolean hasZeroInsets() {
        // Compares raw EMU values, so an inset that getInset rounds to 0 still counts as nonzero
        // here.
        return ((Integer) this.getPropertyValue(4143)).intValue() == 0 && ((Integer) this.getPropertyValue(4145)).intValue() == 0
                && ((Integer) this.getPropertyValue(4144)).intValue() == 0 && ((Integer) this.getPropertyValue(4146)).intValue() == 0;
    }

    @Override
    @Deprecated
    public Object getValueAt(final int typeId) {
        return this.fallbackStore.getProperty(typeId);
    }

    @Deprecated
    public void setRawProperty(final int key, final Object value) {
        propertyTable.setProperty(key, value);
    }

    public boolean isLinked() {
        return (Boolean) this.getPropertyValue(950);
    }

    public final Bounds getBoundsRect() {
        // Local, unconverted rectangle; getAbsoluteBounds converts it through parent shapes.
        return new Bounds((float) this.getLeft(), (float) this.getTop(), (float) this.getWidth(), (float) this.getHeight());
    }

    public String getTarget() {
        final String target = this.getAttributes().getTarget();
        if (StringUtil.hasText(target)) {
            return target;
        }
        return "";
    }

    public final boolean isNoneCanvas() {
        return this.getShapeType() == 202;
    }

    public String getName() {
        final String label = this.getAttributes().getName();
        if (StringUtil.hasText(label)) {
            return label;
        }
        return "";
    }

    @Override
    @Deprecated
    public void setFillVisible(final boolean value) {
        this.getFillSource().setVisible(value);
    }

    public boolean hasRotation() {
        return (Boolean) this.getPropertyValue(4099);
    }

    public boolean isFixedSize() {
        return this.getAttributes().isAspectRatioLocked();
    }

    @Override
    @Deprecated
    public void clearRunFlags() {
        this.fallbackStore.removeProperty(13);
        this.fallbackStore.removeProperty(15);
    }

    public boolean isLockAspectRatio() {
        return (Boolean) this.getPropertyValue(954);
    }

    @Deprecated
    public Object getRawProperty(final int key) {
        return propertyTable.getProperty(key);
    }

    @Override
    @Deprecated
    public void clearAll() {
        this.fallbackStore.clear();
    }

    public double getMarginLeft() {
        // Margins by key: 903 left, 900 top, 902 bottom, 901 right, each stored in EMU.
        return ((Integer) this.getPropertyValue(903)).intValue() / 12700.0;
    }

    public final void setCoordOriginY(final int value) {
        this.getAttributes().setCoordOriginY(value);
    }

    @Override
    @Deprecated
    public int getStyleIndexValue() {
        return this.getRelationIndex();
    }

    public double getMarginTop() {
        return ((Integer) this.getPropertyValue(900)).intValue() / 12700.0;
    }

    public final void setCoordOriginX(final int value) {
        this.getAttributes().setCoordOriginX(value);
    }

    @Override
    @Deprecated
    public void add(final SizedTextRun value) {
        this.fallbackStore.setProperty(14, value);
    }

    public double getMarginBottom() {
        return ((Integer) this.getPropertyValue(902)).intValue() / 12700.0;
    }

    public final void setCoordHeight(final int value) {
        this.getAttributes().setCoordHeight(value);
    }

    public final void applyChildLayoutBounds() {
        // The stored height is in twips.
        if (this.isEmpty() && this.propertyTable.hasProperty(917)) {
            this.setHeightRaw(((Integer) getRawProperty(917)).intValue() / 20.0, false);
            // The property is removed after use, so a second call changes nothing.
            this.removeProperty(917);
        }
    }

    @Override
    @Deprecated
    public void removeChange(final Paragraph2 value) {
        this.fallbackStore.setProperty(15, value);
    }

    public double getMarginRight() {
        return ((Integer) this.getPropertyValue(901)).intValue() / 12700.0;
    }

    public final void setCoordWidth(final int value) {
        this.getAttributes().setCoordWidth(value);
    }

    public final RenderContext getTopLevelShape() {
        RenderContext shape;
        // Climbs the parents up to the first top-level shape.
        for (shape = this; !shape.isTopLevelPlacement(); shape = (RenderContext) shape.getParentNode()) {
        }
        return shape;
    }

    @Override
    @Deprecated
    public void setProperties(final DocProperties value) {
        // Replaces the whole store with the given object, without copying it.
        this.fallbackStore = value;
    }

    public FillFormat getFill() {
        // Created once and then reused until setListener replaces it.
        if (this.fill == null) {
            this.fill = new FillFormat(this);
        }
        return this.fill;
    }

    @Override
    @Deprecated
    public ElementContext getStyles() {
        return this.getDocumentRoot().getStyles();
    }

    public int getSpecCount() {
        return this.getAttributes().getSpecCount();
    }

    public ShapeFormatting getTextBody() {
        if (renderer == null) {
            // The document root is captured when the formatter is first created.
            renderer = new ShapeFormatting(this, getDocumentRoot());
        }
        return renderer;
    }

    public final void setHeightRaw(final double value, final boolean updateUndo) {
        // Writes through the attributes; updateUndo is passed through as given.
        this.getAttributes().setHeight(value, updateUndo);
    }

    public int getTextWrapMode() {
        return (Integer) this.getPropertyValue(771);
    }

    @Override
    @Deprecated
    public DocProperties getProperties() {
        return this.fallbackStore;
    }

    public String getFullName() {
        return (String) this.getPropertyValue(898);
    }

    public final void setWidthRaw(final double value, final boolean updateUndo) {
        this.getAttributes().setWidth(value, updateUndo);
    }

    public void setName(final String value) {
        java.util.Objects.requireNonNull(value, "value");
        this.getAttributes().setName(value);
    }

    @Override
    @Deprecated
    public Paragraph2 getRunStyleRaw() {
        return this.fallbackStore.getAltChild();
    }

    @Override
    @Deprecated
    public byte[] getFillBytes() {
        return this.getFillSource().getBytes();
    }

    public double getHeight() {
        return (Double) this.getPropertyValue(4132);
    }

    public final boolean isLocked() {
        return (Boolean) this.getPropertyValue(945);
    }

    @Override
    @Deprecated
    public Document2 getDocument() {
        return this.getDocumentRoot();
    }

    @Override
    @Deprecated
    public Paragraph getPictureValue() {
        return this.getPicture();
    }

    public int getStyleIndex() {
        return (Integer) this.getPropertyValue(911);
    }

    public final int getCoordOriginY() {
        return this.getAttributes().getCoordOriginY();
    }

    @Override
    @Deprecated
    public SizedTextRun getRecord() {
        return this.fallbackStore.getPrimaryChild();
    }

    public final int getLayoutIndex() {
        return (Integer) this.getPropertyValue(4124);
    }

    public final int getCoordOriginX() {
        return this.getAttributes().getCoordOriginX();
    }

    public final int getCoordHeight() {
        return this.getAttributes().getCoordHeight();
    }

    @Override
    @Deprecated
    public SizedTextRun getRunFormatCopy() {
        return this.fallbackStore.getSecondaryChild();
    }

    public double getLeft() {
        return (Double) this.getPropertyValue(4129);
    }

    /** The shape's position: its left and top offsets. */
    @Override
    public app.render.PlanePoint getPosition() {
        return new app.render.PlanePoint.Fixed(this.getLeft(), this.getTop());
    }

    public final void setLocalSize(final long value) {
        // Each 32-bit half is checked on its own, so a negative height in the high half is
        // rejected even with a valid width.
        if ((int) value < 0 || (int) (value >>> 32) < 0) {
            throw new IllegalArgumentException("Local coordinate space size cannot be less than zero.\r\nParameter name: value");
        }
        storeLocalSize(value);
    }

    public final int getCoordWidth() {
        return this.getAttributes().getCoordWidth();
    }

    public final void setCoordOrigin(final long value) {
        // The high half is taken with a signed shift, so a negative y origin keeps its sign.
        this.setCoordOriginX((int) value);
        this.setCoordOriginY((int) (value >> 32));
    }

    public abstract boolean hasCustomLayout();

    public int getRelativeHorizontalPosition() {
        return (Integer) this.getPropertyValue(912);
    }
    //endregion

    /**
     * The markup the shape is written in: 0 DrawingML, 1 VML (DocxExporter starts a w:drawing for 0,
     * ShapeFallbackHandler gives a shape of 1 a fallback of 0).
     */
    public byte markupLanguage;

    /** The text lines drawn in this drawing (NodeLayout.createContext shares a paragraph's lines); null for none. */
    public LineList lines;

    public LineList getLines() {
        return lines;
    }

    /** The shape's id: property 4124, as EscherConverter and ContentCopier use it. */
    public final int getShapeId() {
        return getLayoutIndex();
    }

    public final void setShapeId(final int id) {
        setLayoutIndex(id);
    }

    /** The id of the text box this shape's text flows on into: property 138, as ContentCopier links text box chains. */
    public final int getLinkedShapeId() {
        return getOrderIndex();
    }

    public final void setLinkedShapeId(final int id) {
        setOrderIndex(id);
    }

    /**
     * A shape's value as a DefaultProvider: its order index (property 138), 0 while none is set.
     * Nothing in the tree reads it yet; the reading is the project's own choice.
     */
    @Override
    public int getDefaultValue() {
        return this.propertyTable.hasProperty(138) ? this.getOrderIndex() : 0;
    }

    /** The run properties of the shape as anchored in text: its own property set (getProperties). */
    @Override
    public ItemSource currentRun() {
        return this.fallbackStore;
    }

    /** The run properties copied with the shape, with their character style reference (key 50). */
    @Override
    public ItemSource getItemSource() {
        return this.fallbackStore;
    }

    /** The document whose styles resolve the run properties. */
    @Override
    public BaseNode2 getFormatting() {
        return this.document;
    }

    /** The fill's picture bytes, as getFillBytes gives them. */
    @Override
    public byte[] getBytes() {
        return this.getFillBytes();
    }

    /** Shows or hides the fill, as setFillVisible. */
    @Override
    public void setEnabled(final boolean enabled) {
        this.setFillVisible(enabled);
    }

    /**
     * Makes the fill the shape's own fill, attached to it (a shape's fill is a FillFormat, which keeps
     * its settings on the shape; another fill type throws, as ShapeFormatting's does). Null drops the
     * cached fill, so a clone builds its own (ShapeNode.cloneNode).
     */
    @Override
    public void setListener(final ImageProperties listener) {
        if (listener != null && !(listener instanceof FillFormat)) {
            throw new IllegalStateException("Invalid fill type for this node.");
        }
        if (listener != null) {
            listener.attach(this);
        }
        this.fill = (FillFormat) listener;
    }
}
