package app.document;

/**
 * The names FormatState3 gives to a floating table's position codes (IntCodec keys 4150 to 4200)
 * for w:tblpPr. The codes are the ones the RTF tables of TableKeywords use for the same keys:
 * anchors 0 margin, 1 page, 2 text (column or paragraph); alignments 1 left or top, 2 center,
 * 3 right or bottom, 4 inside, 5 outside, 0 none.
 */
public final class CountParser {
    /** w:horzAnchor by key 4150 (\tphmrg, \tphpg, \tphcol). */
    static final BlendMode.Names horizontalAnchors = new BlendMode.Names("margin", "page", "text");
    /** w:vertAnchor by key 4160 (\tpvmrg, \tpvpg, \tpvpara). */
    static final BlendMode.Names verticalAnchors = new BlendMode.Names("margin", "page", "text");
    /** w:tblpXSpec by key 4180 (\tposxl, \tposxc, \tposxr, \tposxi, \tposxo). */
    static final BlendMode.Names horizontalAlignments = new BlendMode.Names("", "left", "center", "right",
            "inside", "outside");
    /** w:tblpYSpec by key 4200 (\tposyt, \tposyc, \tposyb, \tposyin, \tposyout). */
    public static final EnumLookup.Names formats = new EnumLookup.Names("", "top", "center", "bottom", "inside",
            "outside");

    private CountParser() {
    }

    /** The horizontal anchor's name, or null for an unknown code. */
    public static String toKeyword(int code) {
        return horizontalAnchors.nameOf(code, null);
    }

    /** The vertical anchor's name, or null for an unknown code. */
    public static String toLabel(int code) {
        return verticalAnchors.nameOf(code, null);
    }

    /** The horizontal alignment's name, or null for an unknown code. */
    public static String toText(int code) {
        return horizontalAlignments.nameOf(code, null);
    }
}
