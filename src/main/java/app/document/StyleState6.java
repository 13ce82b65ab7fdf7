/*
 * Holds a text and shape style: font names, sizes, colors, enumerated style codes and a bitmask in
 * flags, with class-wide defaults read once from DocProperties.instance. State is written through
 * setters, or directly after checkWritable. Paired fields (sizeRegular and sizeSmall, flagsNormal
 * and flagsAlt) are chosen by flag bits 0x40 and 0x80. Fonts are built on demand from the owner
 * FontFactory and cached. copyOf returns the entry GraphicsUtils.findShared locates in the
 * context's sharedStyles, or registers the style there. toRenderNode turns the style into a
 * ShapeFormatting at up to three levels of detail.
 */
package app.document;

import app.render.Color2;
import app.render.FloatMath;
import app.render.FontInstance;
import app.render.FontUtil;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.StringUtils;

public final class StyleState6 extends Style3
{
    /**
     * Class-wide defaults, set in the static block below and copied into each new instance by the
     * constructor.
     */
    public static String defaultFamily;
    public static final String nullFamily;
    public static int baseFontSize;
    public static int baseStrokeWidth;
    public static int baseOpacity;
    public static int defaultFlagsNormal;
    public static int defaultFlagsAlt;
    public static Color2 baseFillColor;
    public static int defaultFontStyle;
    public static int defaultLineCap;
    public static int defaultLineJoin;
    public static int defaultTextAnchor;
    public static boolean useAntiAlias;
    public static int baseOffset;
    public static int baseDashLength;
    public static Color2 baseShadowColor;
    public static Color2 baseMarkerColor;
    public static PaintStyle defaultTextSpacing;
    public static CharStyle defaultFontInfo;
    public static int baseLetterSpacing;
    public static int baseScale;
    public static boolean useSmoothing;
    public static int baseMiterLimit;
    public static IntPoint defaultPaintServer;
    public static int defaultVisibilityFlags;
    public static int defaultOpacityStroke;
    public static int defaultDirection;
    public String fontFamily;
    public String title;
    public String overrideName;
    /**
     * getSizeValue returns sizeSmall when bit 0x40 or 0x80 of flags is set, and sizeRegular
     * otherwise.
     */
    public int sizeRegular;
    public int sizeSmall;
    public int limitValue;
    /**
     * getFlagsValue chooses between these two by the same bits as the sizes.
     */
    public int flagsNormal;
    public int flagsAlt;
    public Color2 fillColor;
    public Color2 strokeColor;
    public int fontStyle;
    public int lineCap;
    public int lineJoin;
    public int textAnchor;
    public int dashOffset;
    public int dashLength;
    public Color2 shadowColor;
    public Color2 markerColor;
    public int opacityFill;
    public int scale;
    public int dashPattern;
    public PaintStyle textSpacing;
    public CharStyle fontInfo;
    public int markerStart;
    public int markerEnd;
    public int opacityStroke;
    public int visibilityFlags;
    public int direction;
    /**
     * Built on first use by getShape and getStrokeShape and reused while non-null; setOverrideName
     * clears cachedStroke so it is rebuilt with the new name.
     */
    public FontInstance cachedShape;
    public FontInstance cachedStroke;
    /**
     * Bit set tested by the isFlag methods; the constructor seeds 0x80 and 0x1000 from the class
     * defaults.
     */
    public int flags;
    public FillProps fillProps;
    /**
     * Three slots, all null after construction.
     */
    public ShapeFormatting[] transformStack;
    public IntPoint paintServerRef;
    public FontFactory owner;
    
    static {
        // Runs once at class load, so later changes to DocProperties.instance do not reach these
        // defaults. baseOffset is stored negated, and baseScale is the property times 50.
        // toRenderNode divides scale by 50 again, so a property value of 2 becomes 100 here and 2
        // on output.
        StyleState6.defaultFamily = DocProperties.getFontName();
        nullFamily = null;
        StyleState6.baseFontSize = GraphicsUtils.toScaledInt500(((Integer)DocProperties.instance.getProperty(190)).intValue());
        StyleState6.baseStrokeWidth = GraphicsUtils.toScaledInt500(((Integer)DocProperties.instance.getProperty(350)).intValue());
        StyleState6.baseOpacity = (int)DocProperties.instance.getProperty(220);
        StyleState6.defaultFlagsNormal = 0;
        StyleState6.defaultFlagsAlt = 0;
        StyleState6.baseFillColor = (Color2)DocProperties.instance.getProperty(160);
        StyleState6.defaultFontStyle = 0;
        StyleState6.defaultLineCap = 0;
        StyleState6.defaultLineJoin = 0;
        StyleState6.defaultTextAnchor = 0;
        // A boolean property counts as true only when it is the BooleanValue2.TRUE object itself,
        // since the comparison uses ==.
        StyleState6.useAntiAlias = (DocProperties.instance.getProperty(268) == BooleanValue2.TRUE);
        StyleState6.baseOffset = -GraphicsUtils.toScaledInt500(((Integer)DocProperties.instance.getProperty(200)).intValue());
        StyleState6.baseDashLength = (int)DocProperties.instance.getProperty(140);
        StyleState6.baseShadowColor = (Color2)DocProperties.instance.getProperty(450);
        StyleState6.baseMarkerColor = (Color2)DocProperties.instance.getProperty(20);
        StyleState6.defaultTextSpacing = new PaintStyle(null, true);
        StyleState6.defaultFontInfo = CharStyle.empty;
        StyleState6.baseLetterSpacing = (int)DocProperties.instance.getProperty(290);
        StyleState6.baseScale = (int)DocProperties.instance.getProperty(150) * 50;
        StyleState6.useSmoothing = (DocProperties.instance.getProperty(330) == BooleanValue2.TRUE);
        StyleState6.baseMiterLimit = (int)DocProperties.instance.getProperty(45);
        StyleState6.defaultPaintServer = IntPoint.UNSET;
        StyleState6.defaultVisibilityFlags = 0;
        StyleState6.defaultOpacityStroke = 0;
        StyleState6.defaultDirection = 0;
    }
    
    /**
     * Starts every field from the class defaults, except that strokeColor starts as Color2.NONE
     * and title as empty. fontFactory becomes owner, which both font getters need.
     */
    public StyleState6(final Owner context, final FontFactory fontFactory) {
        super(context);
        this.fontFamily = StyleState6.defaultFamily;
        this.title = "";
        this.overrideName = StyleState6.nullFamily;
        this.sizeRegular = StyleState6.baseFontSize;
        this.sizeSmall = StyleState6.baseStrokeWidth;
        this.limitValue = StyleState6.baseOpacity;
        this.flagsNormal = StyleState6.defaultFlagsNormal;
        this.flagsAlt = StyleState6.defaultFlagsAlt;
        this.fillColor = StyleState6.baseFillColor;
        this.strokeColor = Color2.NONE;
        this.fontStyle = StyleState6.defaultFontStyle;
        this.lineCap = StyleState6.defaultLineCap;
        this.lineJoin = StyleState6.defaultLineJoin;
        this.textAnchor = StyleState6.defaultTextAnchor;
        this.dashOffset = StyleState6.baseOffset;
        this.dashLength = StyleState6.baseDashLength;
        this.shadowColor = StyleState6.baseShadowColor;
        this.markerColor = StyleState6.baseMarkerColor;
        this.opacityFill = StyleState6.baseLetterSpacing;
        this.scale = StyleState6.baseScale;
        this.dashPattern = StyleState6.baseMiterLimit;
        this.textSpacing = StyleState6.defaultTextSpacing;
        this.fontInfo = StyleState6.defaultFontInfo;
        this.opacityStroke = StyleState6.defaultOpacityStroke;
        this.visibilityFlags = StyleState6.defaultVisibilityFlags;
        this.direction = StyleState6.defaultDirection;
        this.transformStack = new ShapeFormatting[3];
        this.paintServerRef = StyleState6.defaultPaintServer;
        // With both defaults true, flags starts as 0x80 | 0x1000 = 0x1080, so isFlagH is already
        // true and getSizeValue and getFlagsValue pick sizeSmall and flagsAlt.
        this.flags = (StyleState6.useAntiAlias ? 128 : 0);
        if (StyleState6.useSmoothing) {
            this.flags |= 0x1000;
        }
        this.owner = fontFactory;
    }
    
    /**
     * Null is rejected. A style with no context, or one already marked shared, comes back
     * unchanged. Otherwise the result is the entry GraphicsUtils.findShared returns from
     * context.sharedStyles; when it returns none, the style itself is stored there as both key and
     * value and returned.
     */
    public static StyleState6 copyOf(final StyleState6 style) {
        if (style == null) {
            throw new IllegalArgumentException("src");
        }
        StyleState6 result = style;
        if (style.context != null && !style.shared) {
            final StyleState6 existing = GraphicsUtils.findShared(style.context.sharedStyles, style);
            if (existing == null) {
                MathUtil.putShared(style.context.sharedStyles, style, style);
            }
            else {
                result = existing;
            }
        }
        return result;
    }
    
    /**
     * Builds a fresh style on the same context and owner, then copies field by field.
     * checkWritable runs before each direct write, so the new style must accept writes at every
     * step. The names go through setFontFamily and setTitle and so through FontUtil.mapFontName
     * again. Text and dash info are copied from the effective values, so a null source field
     * yields a copy of the default.
     */
    public static StyleState6 deepCopy(final StyleState6 source) {
        if (source == null) {
            throw new NullPointerException("pr");
        }
        final StyleState6 copy = new StyleState6(source.context, source.owner);
        copy.setFontFamily(source.fontFamily);
        copy.setTitle(source.title);
        copy.checkWritable();
        copy.sizeRegular = source.sizeRegular;
        copy.checkWritable();
        copy.sizeSmall = source.sizeSmall;
        copy.checkWritable();
        copy.flagsNormal = source.flagsNormal;
        copy.checkWritable();
        copy.flagsAlt = source.flagsAlt;
        copy.checkWritable();
        copy.limitValue = source.limitValue;
        copy.checkWritable();
        copy.fillColor = source.fillColor.copy();
        copy.checkWritable();
        copy.strokeColor = new Color2(255, source.strokeColor);
        copy.checkWritable();
        copy.fontStyle = source.fontStyle;
        copy.checkWritable();
        copy.lineCap = source.lineCap;
        copy.checkWritable();
        copy.lineJoin = source.lineJoin;
        copy.checkWritable();
        copy.textAnchor = source.textAnchor;
        copy.checkWritable();
        copy.dashOffset = source.dashOffset;
        copy.checkWritable();
        copy.dashLength = source.dashLength;
        copy.checkWritable();
        copy.shadowColor = source.shadowColor.copy();
        copy.checkWritable();
        copy.markerColor = source.markerColor;
        final PaintStyle textInfo = PaintStyle.copyOf(source.getTextInfo());
        copy.checkWritable();
        copy.textSpacing = textInfo;
        final CharStyle dashInfo = CharStyle.copyOf(source.getDashInfo());
        copy.checkWritable();
        copy.fontInfo = dashInfo;
        copy.checkWritable();
        copy.markerStart = source.markerStart;
        copy.checkWritable();
        copy.markerEnd = source.markerEnd;
        copy.checkWritable();
        copy.opacityFill = source.opacityFill;
        copy.checkWritable();
        copy.scale = source.scale;
        copy.flags = source.flags;
        return copy;
    }
    
    /**
     * Acts only when bit 0x800 (isFlagC) is set, and then fetches the context's paint cache,
     * creating it if it does not exist yet.
     */
    public final void applyPaintServer(final FontInstance font, final float n) {
        if (this.isFlagC()) {
            final PaintCache paintCache = this.getPaintCache();
            final String fontName = font.face.name;
            if (paintCache == null) {
                throw null;
            }
        }
    }
    
    /**
     * The cache lives on the context, so every style on that context sees the same PaintCache; it
     * is created on the first request.
     */
    public final PaintCache getPaintCache() {
        if (this.context.paintCache == null) {
            this.context.paintCache = new PaintCache();
        }
        return this.context.paintCache;
    }
    
    /**
     * The font size is the effective size divided by 500, multiplied by 0.65 when lineCap is
     * nonzero and by 0.8 when fontStyle is 2 or 3, then rounded before scaling. An effective size
     * of 12000 gives 24.0; with lineCap 1 and fontStyle 2 that becomes 24 × 0.65 × 0.8 = 12.48,
     * which rounds to 12.
     */
    public final FontInstance getShape() {
        if (this.cachedShape == null) {
            float size = this.getSizeValue() / 500.0f;
            if (this.lineCap != 0) {
                size *= 0.65f;
            }
            final int fontStyle = this.fontStyle;
            final float n3 = GraphicsUtils.toScaledInt500((float)FloatMath.round((fontStyle == 2 || fontStyle == 3) ? size * 0.8f : size)) / 1000.0f;
            // The fourth argument is getFlagsValue with bit 0x2 removed when that bit is set and
            // either bits 0x40 and 0x100 are both set or bit 0x20000 is set; otherwise it equals
            // the third. A flags value of 0x3 becomes 0x1.
            this.cachedShape = this.owner.getFont(this.fontFamily, n3, this.getFlagsValue(), ((this.isFlagK() && (this.flags & 0x100) != 0x0) || (this.flags & 0x20000) != 0x0) && (this.getFlagsValue() & 0x2) != 0x0 ? (this.getFlagsValue() ^ 0x2) : this.getFlagsValue(), this.isFlagN(), this.isFlagB());
            this.applyPaintServer(this.cachedShape, n3);
        }
        return this.cachedShape;
    }
    
    /**
     * Feeds the same values that equals compares, including the effective size, the effective flag
     * value, the fill paint and the hashes of the effective dash and text info, so two equal
     * styles produce matching input here. A field added to equals needs to be added here as well.
     */
    @Override
    public final void computeHash() {
        super.hashObject(this.fontFamily);
        super.hashObject(this.title);
        super.hashObject(this.overrideName);
        super.hashValue(this.fillColor);
        super.hashValue(this.strokeColor);
        this.hashInt(this.fontStyle);
        this.hashInt(this.lineCap);
        this.hashInt(this.lineJoin);
        this.hashInt(this.textAnchor);
        this.hashInt(this.dashOffset);
        this.hashInt(this.dashLength);
        super.hashValue(this.shadowColor);
        super.hashValue(this.markerColor);
        this.hashInt(this.opacityFill);
        this.hashInt(this.scale);
        this.hashInt(this.dashPattern);
        // ensureHash runs first so that the nested style's hash field is filled before it is read.
        final Style3 dashInfo = this.getDashInfo();
        dashInfo.ensureHash();
        this.hashInt(dashInfo.hash);
        final Style3 textInfo = this.getTextInfo();
        textInfo.ensureHash();
        this.hashInt(textInfo.hash);
        this.hashInt(this.markerStart);
        this.hashInt(this.markerEnd);
        this.hashInt(this.limitValue);
        this.hashInt(this.opacityStroke);
        this.hashInt(this.visibilityFlags);
        this.hashInt(this.direction);
        this.hashInt(this.flags);
        this.hashInt(this.getSizeValue());
        this.hashInt(this.getFlagsValue());
        super.hashObject(this.getFillPaint());
        this.hashInt(this.paintServerRef.hashCode());
    }
    
    /**
     * Level 0 returns only the font name, size, color, flag and alignment settings. Level 1 adds
     * the marker color and the text info's fill paint, stroke paint and flags on the shadow. Any
     * other level also copies the dash info onto the shading. letterSpacing is written as given,
     * and scale is divided by 50, undoing the factor in baseScale.
     */
    public final ShapeFormatting toRenderNode(final int letterSpacing, final byte level) {
        final ShapeFormatting shapeFormatting = new ShapeFormatting(new DocProperties(), null);
        shapeFormatting.setAltText(this.fontFamily);
        shapeFormatting.setFontSizeHalfPoints(this.sizeRegular / 1000.0f);
        shapeFormatting.setColor(this.fillColor);
        shapeFormatting.setFlag(60, (this.getFlagsValue() & 0x1) != 0x0);
        shapeFormatting.setFlag(70, (this.getFlagsValue() & 0x2) != 0x0);
        shapeFormatting.setFlag(130, this.isFlagOne());
        shapeFormatting.setSpacing(this.dashLength);
        shapeFormatting.properties.setValue(450, this.shadowColor);
        shapeFormatting.setOffset(this.dashOffset / 1000.0f);
        shapeFormatting.setFlag(120, this.fontStyle == 1);
        shapeFormatting.setFlag(110, this.fontStyle == 2);
        final int subscript = (this.lineCap == 1) ? 1 : 0;
        if (subscript != 0 || !shapeFormatting.isSubscript()) {
            shapeFormatting.setVerticalAlignment(subscript);
        }
        final boolean superscript = this.lineCap == 2;
        if (superscript || !shapeFormatting.isSuperscript()) {
            shapeFormatting.setVerticalAlignment(superscript ? 2 : 0);
        }
        // textAnchor 1 and 2 and lineJoin 1 and 2 each map to one flag. lineJoin 12 sets both
        // flags 90 and 100, while 4 sets only 90 and 8 sets only 100.
        shapeFormatting.setFlag(80, this.textAnchor == 1);
        shapeFormatting.setFlag(300, this.textAnchor == 2);
        shapeFormatting.setFlag(170, this.lineJoin == 1);
        shapeFormatting.setFlag(180, this.lineJoin == 2);
        shapeFormatting.setFlag(90, this.lineJoin == 4 || this.lineJoin == 12);
        shapeFormatting.setFlag(100, this.lineJoin == 8 || this.lineJoin == 12);
        shapeFormatting.properties.setValue(290, letterSpacing);
        shapeFormatting.properties.setValue(150, this.scale / 50);
        if (level == 0) {
            return shapeFormatting;
        }
        shapeFormatting.properties.setValue(20, this.markerColor);
        final Shadow shadow = shapeFormatting.getShadow();
        final Color2 fillPaint = this.getTextInfo().fillPaint;
        // Each Shadow or Shading field is assigned only after beginEdit or beforeChange on that
        // object, and the object is fetched again from the getter before each edit.
        shadow.beginEdit();
        shadow.fillPaint = fillPaint;
        final Shadow shadow2 = shapeFormatting.getShadow();
        final Color2 strokePaint = this.getTextInfo().strokePaint;
        shadow2.beginEdit();
        shadow2.strokePaint = strokePaint;
        final Shadow shadow3 = shapeFormatting.getShadow();
        final int shadowFlags = this.getTextInfo().flags;
        shadow3.beginEdit();
        shadow3.flags = shadowFlags;
        if (level == 1) {
            return shapeFormatting;
        }
        shapeFormatting.getShading().setWidth(this.getDashInfo().width, true);
        shapeFormatting.getShading().setAlignment(this.getDashInfo().alignment);
        final Shading shading = shapeFormatting.getShading();
        final Color2 color = this.getDashInfo().color;
        shading.beforeChange();
        shading.color = color;
        shapeFormatting.getShading().setSpacing(this.getDashInfo().spacing, true);
        final Shading shading2 = shapeFormatting.getShading();
        final boolean bold = this.getDashInfo().bold;
        shading2.beforeChange();
        shading2.bold = bold;
        final Shading shading3 = shapeFormatting.getShading();
        final boolean italic = this.getDashInfo().italic;
        shading3.beforeChange();
        shading3.italic = italic;
        return shapeFormatting;
    }
    
    /**
     * Null gives false. Only fill paint, font size and font face id are compared, not the whole
     * style. getShape runs on both styles, so their fonts are built and cached if not already
     * present.
     */
    public final boolean isSameStyle(final StyleState6 other) {
        return other != null && MathUtil.safeEquals(this.getFillPaint(), other.getFillPaint()) && MathUtils.isEqual(this.getShape().size, other.getShape().size) && MathUtil.safeEquals(this.getShape().face.getId(), other.getShape().face.getId());
    }
    
    /**
     * Each isFlag test reads a single bit; a flags value of 0x4080 makes isFlagA and isFlagH true
     * and the others false.
     */
    public final boolean isFlagA() {
        return (this.flags & 0x4000) != 0x0;
    }
    
    public final boolean isFlagB() {
        return (this.flags & 0x10000) != 0x0;
    }
    
    public final boolean isFlagC() {
        return (this.flags & 0x800) != 0x0;
    }
    
    public final boolean isFlagD() {
        return (this.flags & 0x2000) != 0x0;
    }
    
    /**
     * A null fillProps reads as FillProps.DEFAULT; getDashInfo and getTextInfo fall back to their
     * own defaults in the same way.
     */
    public final FillProps getFillPaint() {
        final FillProps fillProps = this.fillProps;
        return (fillProps == null) ? FillProps.DEFAULT : fillProps;
    }
    
    /**
     * With a null owner this returns whatever is cached, which is null if no font was ever built.
     * The size is the effective size over 1000, where getShape divides by 500. overrideName is
     * tried first, and fontFamily is used when there is no override or the factory gives null for
     * it.
     */
    public final FontInstance getStrokeShape() {
        if (this.cachedStroke == null && this.owner != null) {
            final float n = this.getSizeValue() / 1000.0f;
            if (this.overrideName != null) {
                this.cachedStroke = this.owner.getFont(this.overrideName, n, this.getFlagsValue(), this.getFlagsValue(), false, this.isFlagB());
            }
            if (this.cachedStroke == null) {
                this.cachedStroke = this.owner.getFont(this.fontFamily, n, this.getFlagsValue(), this.getFlagsValue(), false, this.isFlagB());
            }
            this.applyPaintServer(this.cachedStroke, n);
        }
        return this.cachedStroke;
    }
    
    public final CharStyle getDashInfo() {
        return (this.fontInfo == null) ? CharStyle.empty : this.fontInfo;
    }
    
    public final boolean isFlagH() {
        return (this.flags & 0x80) != 0x0;
    }
    
    public final PaintStyle getTextInfo() {
        return (this.textSpacing == null) ? PaintStyle.defaultStyle : this.textSpacing;
    }
    
    public final boolean isFlagK() {
        return (this.flags & 0x40) != 0x0;
    }
    
    public final boolean isFlagN() {
        return (this.flags & 0x400) != 0x0;
    }
    
    /**
     * Checks identity first, then isSameClass, then each field. Names use StringUtils.matches with
     * mode 5, and the size and flag values are compared through their effective getters. Two
     * styles with equal flags and the same selected size are therefore equal even when the
     * unselected size differs.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!this.isSameClass(o)) {
            return false;
        }
        final StyleState6 other = (StyleState6)o;
        return StringUtils.matches(this.fontFamily, other.fontFamily, 5) && StringUtils.matches(this.title, other.title, 5) && StringUtils.matches(this.overrideName, other.overrideName, 5) && Color2.areEqual(this.fillColor, other.fillColor) && Color2.areEqual(this.strokeColor, other.strokeColor) && this.fontStyle == other.fontStyle && this.lineCap == other.lineCap && this.lineJoin == other.lineJoin && this.textAnchor == other.textAnchor && this.flags == other.flags && this.dashOffset == other.dashOffset && this.dashLength == other.dashLength && Color2.areEqual(this.shadowColor, other.shadowColor) && Color2.areEqual(this.markerColor, other.markerColor) && this.opacityFill == other.opacityFill && this.scale == other.scale && this.dashPattern == other.dashPattern && this.getDashInfo().equals(other.getDashInfo()) && MathUtil.safeEquals(this.getTextInfo(), other.getTextInfo()) && this.getSizeValue() == other.getSizeValue() && this.limitValue == other.limitValue && this.getFlagsValue() == other.getFlagsValue() && this.markerStart == other.markerStart && this.markerEnd == other.markerEnd && this.opacityStroke == other.opacityStroke && this.visibilityFlags == other.visibilityFlags && this.direction == other.direction && MathUtil.safeEquals(this.getFillPaint(), other.getFillPaint()) && IntPoint.equal(this.paintServerRef, other.paintServerRef);
    }
    
    public final boolean isFlagJ() {
        return (this.flags & 0x4) != 0x0;
    }
    
    /**
     * Every setter calls checkWritable before changing any state.
     */
    public final void setFlagOne(final boolean b) {
        this.checkWritable();
        this.setFlagBits(b, 1);
    }
    
    public final boolean isFlagOne() {
        return (this.flags & 0x1) != 0x0;
    }
    
    /**
     * Font names pass through FontUtil.mapFontName before they are stored.
     */
    public final void setTitle(final String title) {
        this.checkWritable();
        this.title = FontUtil.mapFontName(title);
    }
    
    public final void setFontFamily(final String fontFamily) {
        this.checkWritable();
        this.fontFamily = FontUtil.mapFontName(fontFamily);
    }
    
    /**
     * Also drops cachedStroke, since that font was built from the previous override name.
     */
    public final void setOverrideName(final String s) {
        this.checkWritable();
        this.overrideName = FontUtil.mapFontName(s);
        this.cachedStroke = null;
    }
    
    public final void setFlagH(final boolean b) {
        this.checkWritable();
        this.setFlagBits(b, 128);
    }
    
    /**
     * Sets or clears every bit of n; flags 0x81 with b false and n 128 becomes 0x1. This method
     * does not call checkWritable itself; the public setters call it first.
     */
    public final void setFlagBits(final boolean b, final int n) {
        if (b) {
            this.flags |= n;
        }
        else {
            this.flags &= ~n;
        }
    }
    
    public final void setFlagTwo(final boolean b) {
        this.checkWritable();
        this.setFlagBits(b, 2);
    }
    
    public final void setFlagSixtyFour(final boolean b) {
        this.checkWritable();
        this.setFlagBits(b, 64);
    }
    
    /**
     * Bits 0x40 and 0x80 select the alternate value, so flags 0x80 returns flagsAlt.
     */
    public final int getFlagsValue() {
        return (this.isFlagK() || this.isFlagH()) ? this.flagsAlt : this.flagsNormal;
    }
    
    /**
     * Zero means no limit. Otherwise the limit counts only when it does not exceed the effective
     * size: a limit of 8000 with size 12000 gives true, and 16000 gives false.
     */
    public final boolean hasLimit() {
        return this.limitValue != 0 && this.limitValue <= this.getSizeValue();
    }
    
    public final int getSizeValue() {
        return (this.isFlagK() || this.isFlagH()) ? this.sizeSmall : this.sizeRegular;
    }

    /** The style a box is drawn in for a defaults style: the shared (interned) copy of it; null for none. */
    public static StyleState6 toStyle(final StyleState6 style) {
        return style == null ? null : copyOf(style);
    }
}
