/*
 * Turns presentational attributes of an element into CSS declarations appended to an EventBus.
 * applyAttributes handles them in a fixed order: type hidden, align, the shared size and common
 * mappings, hspace, vspace, then border. Later declarations for the same property therefore follow
 * earlier ones in the list. The mode field changes only the align step.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

/**
 * Maps the {@code type}, {@code align}, {@code hspace}, {@code vspace} and
 * {@code border} attributes of an element to CSS declarations.
 */
public final class ImageStyleMapper extends AttributeStyleMapper {

    /**
     * Each keyword's position is its case number in applyAttributes, so this order must stay in
     * step with the switch.
     */
    public static final Key ALIGN_KEYS = new Key (
            "left", "right", "top", "baseline", "texttop", "center",
            "middle", "absmiddle", "abscenter", "bottom");

    /**
     * Only the value 2 is tested: it adds a margin on the side opposite a left or right float.
     */
    public int mode;

    public ImageStyleMapper (int mode) {
        this.mode = mode;
    }

    @Override
    public final void applyAttributes (
            FlagAttributeSet attrs, EventBus styles) {

        String type = attrs.getOrDefault("type", "");
        if (StringUtils.equals (type, "hidden", 6)) {
            styles.add (
                    new NamedStream ("display",
                            CssKeyword.NONE, (byte) 0));
        }

        String align = attrs.getOrDefault("align", "");
        // Lowercasing lets "LEFT" or "Middle" match the keys.
        align = StringUtils.toLower (align);

        // An index outside 0–9 matches no case, so nothing is added for align.
        switch (ALIGN_KEYS.indexOf(align)) {
        case 0: // left
            styles.add (new NamedStream ("float",
                    CssKeyword.LEFT, (byte) 0));
            if (mode == 2) {
                styles.add (new NamedStream (
                        "margin-right", new Length (3.0, 6), (byte) 0));
            }
            break;

        case 2: // top
            styles.add (new NamedStream ("vertical-align",
                    CssKeyword.TOP, (byte) 0));
            break;

        case 3: // baseline
            styles.add (new NamedStream ("vertical-align",
                    CssKeyword.BASELINE, (byte) 0));
            break;

        case 4: // texttop
            styles.add (new NamedStream ("vertical-align",
                    CssKeyword.TEXT_TOP, (byte) 0));
            break;

        // Four spellings all map to vertical-align: middle.
        case 5: // center
        case 6: // middle
        case 7: // absmiddle
        case 8: // abscenter
            styles.add (new NamedStream ("vertical-align",
                    CssKeyword.MIDDLE, (byte) 0));
            break;

        case 9: // bottom
            styles.add (new NamedStream ("vertical-align",
                    CssKeyword.BOTTOM, (byte) 0));
            break;

        case 1: // right
            styles.add (new NamedStream ("float",
                    CssKeyword.RIGHT, (byte) 0));
            if (mode == 2) {
                styles.add (new NamedStream (
                        "margin-left", new Length (3.0, 6), (byte) 0));
            }
            break;
        }

        AttributeStyleMapper.mapSizeAttributes (attrs, styles);
        AttributeStyleMapper.mapCommonAttributes (attrs, styles);

        // hspace sets both horizontal margins and is added after the align margin, so a left float
        // in mode 2 ends with two margin-right entries, the hspace one last. Only a value that
        // CssKeyword.parse accepts adds anything.
        CssKeyword margin = CssKeyword.parse (attrs.get ("hspace"));
        if (margin != null) {
            styles.add (new NamedStream (
                    "margin-left", margin, (byte) 0));
            styles.add (new NamedStream (
                    "margin-right", margin, (byte) 0));
        }

        // vspace does the same as hspace for the top and bottom margins.
        margin = CssKeyword.parse (attrs.get ("vspace"));
        if (margin != null) {
            styles.add (new NamedStream (
                    "margin-top", margin, (byte) 0));
            styles.add (new NamedStream (
                    "margin-bottom", margin, (byte) 0));
        }

        int border = TextUtil.parseNonNegativeInt (
                attrs.get ("border"));
        // Only a positive border adds declarations: border="2" gives a width of 2, in the same
        // Length unit as the align margin, plus a solid style, on all four sides.
        if (border > 0) {
            Length length = new Length (border, 6);
            styles.add (new NamedStream ("border-top-width", length, (byte) 0));
            styles.add (new NamedStream ("border-right-width", length, (byte) 0));
            styles.add (new NamedStream ("border-bottom-width", length, (byte) 0));
            styles.add (new NamedStream ("border-left-width", length, (byte) 0));
            styles.add (new NamedStream ("border-top-style", CssKeyword.SOLID, (byte) 0));
            styles.add (new NamedStream ("border-right-style", CssKeyword.SOLID, (byte) 0));
            styles.add (new NamedStream ("border-bottom-style", CssKeyword.SOLID, (byte) 0));
            styles.add (new NamedStream ("border-left-style", CssKeyword.SOLID, (byte) 0));
        }
    }

}
