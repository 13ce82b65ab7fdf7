/*
 * Resolves the border of one box side from computed style properties into a numeric style code, a
 * width in points and a color, and can apply that result to a Border. fromProperties does all the
 * resolving: it looks up the style, width and color properties by key, lets optional override keys
 * replace the style and width, and maps the style keyword through borderStyleMap. sideBorder,
 * sideWidth, insideBorder and commonBorder only choose the property keys and call fromProperties.
 * Whenever the style property is missing, the one shared DEFAULT instance is returned.
 */
package app.document;

import app.render.ObjectIntMap;
import app.render.MathUtils;
import app.render.StringUtil;
import app.render.StringUtils;

public final class BorderSpec {

    /**
     * Result for any side without a style property: style 0 and unstyled. Every such caller
     * receives this same instance.
     */
    public static BorderSpec DEFAULT;

    /**
     * Maps style keywords to numeric style codes. Several keywords share a code, such as DOTTED
     * and DOT, or SOLID and SINGLE, and NONE and HIDDEN both map to 0.
     */
    public static ObjectIntMap<CssKeyword> borderStyleMap;

    /**
     * parseStyle looks names up by position in this list, so reordering the names changes the
     * codes it returns.
     */
    public static final app.render.Key styleKeywords;

    /**
     * Style code from borderStyleMap; 0 means no line is drawn, and isNone tests exactly that.
     */
    public int style = 0;

    public String styleName = "";

    /**
     * Width in points used for drawing; this can be rawWidth divided by the style's line factor.
     */
    public double width = 0.;

    public double rawWidth = 0.;

    /**
     * Width in points taken from the plain width property, with the override width ignored.
     */
    public double computedWidth;

    public app.render.Color2 color = app.render.Color2.EMPTY;

    /**
     * Set for the hidden keyword. Such a spec is styled but is never drawn.
     */
    public boolean hidden = false;

    /**
     * Stays true when the values are not single, or when the style code or the width comes out
     * zero. isDrawn and commonBorder then treat the side as having no border.
     */
    public boolean unstyled = true;

    static {
        DEFAULT = new BorderSpec();
        borderStyleMap = new ObjectIntMap<>();
        BorderSpec.borderStyleMap.put(CssKeyword.NONE, 0, true);
        BorderSpec.borderStyleMap.put(CssKeyword.HIDDEN, 0, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DOTTED, 6, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DASHED, 22, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DOUBLE, 3, true);
        BorderSpec.borderStyleMap.put(CssKeyword.GROOVE, 24, true);
        BorderSpec.borderStyleMap.put(CssKeyword.RIDGE, 25, true);
        BorderSpec.borderStyleMap.put(CssKeyword.SOLID, 1, true);
        BorderSpec.borderStyleMap.put(CssKeyword.INSET, 27, true);
        BorderSpec.borderStyleMap.put(CssKeyword.OUTSET, 26, true);
        BorderSpec.borderStyleMap.put(CssKeyword.SINGLE, 1, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THICK, 2, true);
        BorderSpec.borderStyleMap.put(CssKeyword.HAIRLINE, 5, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DOT, 6, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DASH_LARGE_GAP, 7, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DOT_DASH, 8, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DOT_DOT_DASH, 9, true);
        BorderSpec.borderStyleMap.put(CssKeyword.TRIPLE, 10, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THIN_THICK_SMALL_GAP, 11, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THICK_THIN_SMALL_GAP, 12, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THIN_THICK_THIN_SMALL_GAP, 13, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THIN_THICK_MEDIUM_GAP, 14, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THICK_THIN_MEDIUM_GAP, 15, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THIN_THICK_THIN_MEDIUM_GAP, 16, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THIN_THICK_LARGE_GAP, 17, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THICK_THIN_LARGE_GAP, 18, true);
        BorderSpec.borderStyleMap.put(CssKeyword.THIN_THICK_THIN_LARGE_GAP, 19, true);
        BorderSpec.borderStyleMap.put(CssKeyword.WAVE, 20, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DOUBLE_WAVE, 21, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DASH_SMALL_GAP, 22, true);
        BorderSpec.borderStyleMap.put(CssKeyword.DASH_DOT_STROKER, 23, true);
        BorderSpec.borderStyleMap.put(CssKeyword.EMBOSS_3D, 24, true);
        BorderSpec.borderStyleMap.put(CssKeyword.ENGRAVE_3D, 25, true);
        styleKeywords = new app.render.Key("solid", "groove", "ridge", "inset",
                "outset", "double", "dotted", "dashed");
    }

    public BorderSpec() {
        super();
    }

    /**
     * Returns DEFAULT when the style key is missing, and a new spec otherwise. Override keys with
     * no text, such as the nulls most callers pass, skip the override lookup.
     */
    public static BorderSpec fromProperties(ComputedStyle computed, String styleKey,
            String widthKey, String colorKey, String overrideStyleKey, String overrideWidthKey) {
        StyleProperty styleProperty = computed.properties.find(styleKey);
        if (styleProperty == null) {
            return BorderSpec.DEFAULT;
        }
        StyleProperty widthProperty = computed.properties.find(widthKey);
        StyleProperty colorProperty = computed.properties.find(colorKey);
        boolean hasOverrideWidth = StringUtil.hasText(overrideWidthKey);
        StyleProperty overrideStyleProperty = null;
        StyleProperty overrideWidthProperty;
        if (hasOverrideWidth) {
            overrideWidthProperty = computed.properties.find(overrideWidthKey);
        } else {
            overrideWidthProperty = null;
        }
        if (StringUtil.hasText(overrideStyleKey)) {
            overrideStyleProperty = computed.properties.find(overrideStyleKey);
        }
        // A missing width falls back to MEDIUM, which widthOf turns into 3 points. A missing color
        // falls back to the empty color.
        BorderStyle widthValue = widthProperty == null ? new BorderStyle(CssKeyword.MEDIUM)
                : widthProperty.target;
        BorderStyle effectiveWidthValue = overrideWidthProperty == null ? widthValue : overrideWidthProperty.target;
        BorderStyle styleValue = overrideStyleProperty == null ? styleProperty.target : overrideStyleProperty.target;
        BorderStyle colorValue = colorProperty == null ? new BorderStyle(new CssColor(app.render.Color2.EMPTY))
                : colorProperty.target;
        // Holds 1 when no override width exists; only then is the width divided by the line factor
        // below.
        int noOverrideWidth;
        if (overrideWidthProperty == null) {
            noOverrideWidth = 1;
        } else {
            noOverrideWidth = 0;
        }
        BorderSpec spec = new BorderSpec();
        // Only single-valued style, width and color are resolved. A list value leaves the spec at
        // style 0 and unstyled.
        if (styleValue.size() == 1 && effectiveWidthValue.size() == 1 && colorValue.size() == 1) {
            // Hidden and none both end at the line that clears unstyled while keeping style 0, so
            // isDrawn is false either way.
            if (styleValue.first().equalsKeyword(CssKeyword.HIDDEN)) {
                spec.hidden = true;
            } else if (!styleValue.first().equalsKeyword(CssKeyword.NONE)) {
                CssKeyword keyword = styleValue.first();
                // A keyword missing from the map counts as style 0, which then leads into the
                // zero-width branch below.
                int style = BorderSpec.borderStyleMap.get(keyword);
                if (ObjectIntMap.isMissing(style)) {
                    style = 0;
                }
                spec.style = style;
                spec.styleName = style != 0 ? StringUtils.toLower(((CssIdentifier) keyword).text) : "none";
                spec.rawWidth = BorderSpec.widthOf(effectiveWidthValue.first());
                spec.width = spec.rawWidth;
                spec.computedWidth = BorderSpec.widthOf(widthValue.first());
                // A zero style or a zero width falls through to zeroing style and width with
                // unstyled still true, so the side counts as absent.
                if (spec.style != 0 && !MathUtils.isZero(spec.width)) {
                    if (noOverrideWidth != 0) {
                        // Example: a raw width of 4.5 points with a line factor of 3 gives a width
                        // of 1.5, while rawWidth stays 4.5. A factor of 1 or less leaves the width
                        // unchanged.
                        float lineFactor = Border.getLineWidth(spec.style, 1.0F);
                        if (lineFactor > 1.0F) {
                            spec.width = spec.width / ((double) lineFactor);
                        }
                    }
                    spec.unstyled = false;
                    app.render.Color2 color;
                    // Type 2 carries a CssColor, whose color is used, and the transparent keyword
                    // gives the transparent color. Any other keyword returns early, keeping the
                    // empty color already in the field.
                    if (colorValue.first().type == 2) {
                        color = ((CssColor) colorValue.first()).color;
                    } else if (!colorValue.first().equalsKeyword(CssKeyword.TRANSPARENT)) {
                        return spec;
                    } else {
                        color = app.render.Color2.TRANSPARENT;
                    }
                    spec.color = color;
                    return spec;
                }
                spec.style = 0;
                spec.width = 0.0;
                return spec;
            }
            spec.unstyled = false;
        }
        return spec;
    }

    /**
     * beforeChange is called just before the color is written straight to the field, with no
     * setter.
     */
    public final void applyTo(Border border) {
        border.setStyle(this.style);
        border.setWidth(this.width, false);
        app.render.Color2 color = this.color;
        border.beforeChange();
        border.color = color;
    }

    /**
     * True only for a styled spec that is not hidden and whose style code is nonzero.
     */
    public final boolean isDrawn() {
        if (!this.unstyled && (!this.hidden) && (!this.isNone())) {
            return true;
        }
        return false;
    }

    public final boolean isNone() {
        return this.style == 0;
    }

    /**
     * Uses its own numbering, which differs from borderStyleMap's codes. Example: "Dashed"
     * lowercases to "dashed", which is at position 7 and gives code 8. An unknown name gives 0.
     */
    public static int parseStyle(String text) {
        int style;
        switch (BorderSpec.styleKeywords.indexOf(StringUtils.toLower(text))) {
        case 0:
            style = 9;
            break;
        case 1:
            style = 4;
            break;
        case 2:
            style = 6;
            break;
        case 3:
            style = 3;
            break;
        case 4:
            style = 5;
            break;
        case 5:
            style = 10;
            break;
        case 6:
            style = 7;
            break;
        case 7:
            style = 8;
            break;
        default:
            style = 0;
            break;
        }
        return style;
    }

    /**
     * Named widths give fixed points. Any other value goes through LengthUtil.toPoints, and a NaN
     * result becomes 0.
     */
    public static double widthOf(CssKeyword keyword) {
        if (keyword.equalsKeyword(CssKeyword.THIN)) {
            return 1.5;
        }
        if (keyword.equalsKeyword(CssKeyword.MEDIUM)) {
            return 3;
        }
        if (keyword.equalsKeyword(CssKeyword.THICK)) {
            return 4.5;
        }
        double points = LengthUtil.toPoints(keyword);
        if (!Double.isNaN(points)) {
            return points;
        }
        return 0.0;
    }

    /**
     * Kind 4 reads the inside-horizontal keys and kind 5 the inside-vertical keys, with no
     * overrides; any other kind returns null.
     */
    public static BorderSpec insideBorder(ComputedStyle computed, int kind) {
        BorderSpec spec;
        switch (kind) {
        case 4:
            spec = BorderSpec.fromProperties(computed, "-aw-border-insideh-style",
                    "-aw-border-insideh-width", "-aw-border-insideh-color", null, null);
            break;
        case 5:
            spec = BorderSpec.fromProperties(computed, "-aw-border-insidev-style",
                    "-aw-border-insidev-width", "-aw-border-insidev-color", null, null);
            break;
        default:
            spec = null;
            break;
        }
        return spec;
    }

    /**
     * Uses the same side codes as sideBorder but never looks at the -aw override keys, so the
     * result can differ from sideBorder's width. An unknown side, a negative width or NaN all give
     * 0.
     */
    public static double sideWidth(ComputedStyle computed, int side) {
        double width;
        switch (side) {
        case 0:
            width = BorderSpec.fromProperties(computed, "border-bottom-style", "border-bottom-width",
                    "border-bottom-color", null, null).width;
            break;
        case 1:
            width = BorderSpec.fromProperties(computed, "border-left-style", "border-left-width",
                    "border-left-color", null, null).width;
            break;
        case 2:
            width = BorderSpec.fromProperties(computed, "border-right-style", "border-right-width",
                    "border-right-color", null, null).width;
            break;
        case 3:
            width = BorderSpec.fromProperties(computed, "border-top-style", "border-top-width",
                    "border-top-color", null, null).width;
            break;
        default:
            return 0.0;
        }
        if (width > 0.0) {
            return width;
        }
        return 0.0;
    }

    /**
     * Returns the top spec only when all four sides are styled and share the top's style code;
     * widths and colors are not compared. One side without a style property is enough to give
     * DEFAULT.
     */
    public static BorderSpec commonBorder(ComputedStyle computed) {
        BorderSpec left = BorderSpec.sideBorder(computed, 1);
        BorderSpec right = BorderSpec.sideBorder(computed, 2);
        BorderSpec top = BorderSpec.sideBorder(computed, 3);
        BorderSpec bottom = BorderSpec.sideBorder(computed, 0);
        if (!left.unstyled && !right.unstyled && !top.unstyled && !bottom.unstyled) {
            if (left.style == top.style && right.style == top.style && bottom.style == top.style) {
                return top;
            }
        }
        return BorderSpec.DEFAULT;
    }

    /**
     * Side codes are 0 bottom, 1 left, 2 right and 3 top, each read with its -aw style and width
     * overrides. Any other code returns null.
     */
    public static BorderSpec sideBorder(ComputedStyle computed, int side) {
        BorderSpec spec;
        switch (side) {
        case 0:
            spec = BorderSpec.fromProperties(computed, "border-bottom-style",
                    "border-bottom-width", "border-bottom-color",
                    "-aw-border-bottom-style", "-aw-border-bottom-width");
            break;
        case 1:
            spec = BorderSpec.fromProperties(computed, "border-left-style", "border-left-width",
                    "border-left-color", "-aw-border-left-style",
                    "-aw-border-left-width");
            break;
        case 2:
            spec = BorderSpec.fromProperties(computed, "border-right-style", "border-right-width",
                    "border-right-color", "-aw-border-right-style",
                    "-aw-border-right-width");
            break;
        case 3:
            spec = BorderSpec.fromProperties(computed, "border-top-style", "border-top-width",
                    "border-top-color", "-aw-border-top-style",
                    "-aw-border-top-width");
            break;
        default:
            spec = null;
            break;
        }
        return spec;
    }
}
