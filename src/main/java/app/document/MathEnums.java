package app.document;

/**
 * The names the RTF math writer (XmlUtil.writeMathProperties) writes for the codes of formula
 * options, with the values of ECMA-376 Part 1, 22.1 (Math). The codes are those the formula
 * layout reads and FormulaDefaults gives as defaults. An unknown code writes the given default.
 */
final class MathEnums {
    /**
     * \mpos of a bar (15030) or group character (15290), ST_TopBot: 0 top, 1 bot (FormulaBox draws
     * a bar of position 0 on the top edge; both default to 1, bot).
     */
    static final EnumLookup.Names POSITION = new EnumLookup.Names("top", "bot");

    /** \mvertJc of a group character (15300), ST_TopBot as the position: 0 top (the default), 1 bot. */
    static final EnumLookup.Names VERTICAL_JUSTIFICATION = new EnumLookup.Names("top", "bot");

    /** \mshp of a delimiter (15220), ST_Shp: 0 centered (the default), 1 match. */
    static final EnumLookup.Names SHAPE = new EnumLookup.Names("centered", "match");

    /**
     * \mbaseJc of an equation array or matrix (15230), ST_YAlign: 0 top and 1 bot (SpacedLayoutNode
     * takes the first child's baseline for 0 and the last child's for 1), 2 center (the default).
     */
    static final EnumLookup.Names BASE_JUSTIFICATION = new EnumLookup.Names("top", "bot", "center");

    private MathEnums() {
    }
}
