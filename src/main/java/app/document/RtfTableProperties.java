/*
 * Holds static lookup tables between RTF table and cell control words and integer codes, filled
 * once when the class is initialized. Each table is a NamedValueMap whose byName side maps a
 * keyword to its code and whose byValue side maps the code back, both written by register. Cell
 * and table variants of a property share the same codes, so a code read through one table can be
 * looked up in its sibling.
 */
package app.document;

import app.render.NamedValueMap;

public final class RtfTableProperties {
    public static NamedValueMap cellVerticalAlign;
    public static NamedValueMap tableVerticalAlign;
    public static NamedValueMap cellTextDirection;
    public static NamedValueMap cellShading;
    public static NamedValueMap tableShading;
    public static NamedValueMap tableConditionalFormat;
    public static NamedValueMap cellBorder;
    public static NamedValueMap tableBorder;

    static {
        RtfTableProperties.cellVerticalAlign = new NamedValueMap(true);
        RtfTableProperties.tableVerticalAlign = new NamedValueMap(true);
        RtfTableProperties.cellTextDirection = new NamedValueMap(true);
        RtfTableProperties.cellShading = new NamedValueMap(true);
        RtfTableProperties.tableShading = new NamedValueMap(true);
        RtfTableProperties.tableConditionalFormat = new NamedValueMap(true);
        RtfTableProperties.cellBorder = new NamedValueMap(true);
        RtfTableProperties.tableBorder = new NamedValueMap(true);
        // Vertical alignment uses top, center, bottom as 0, 1, 2, and the table-style keywords
        // below use the same codes.
        register(RtfTableProperties.cellVerticalAlign, "\\clvertalt", 0);
        register(RtfTableProperties.cellVerticalAlign, "\\clvertalc", 1);
        register(RtfTableProperties.cellVerticalAlign, "\\clvertalb", 2);
        register(RtfTableProperties.tableVerticalAlign, "\\tsvertalt", 0);
        register(RtfTableProperties.tableVerticalAlign, "\\tsvertalc", 1);
        register(RtfTableProperties.tableVerticalAlign, "\\tsvertalb", 2);
        // Text-direction codes are not in registration order and skip 2, so 2 is never registered
        // in this map.
        register(RtfTableProperties.cellTextDirection, "\\cltxlrtb", 0);
        register(RtfTableProperties.cellTextDirection, "\\cltxbtlr", 3);
        register(RtfTableProperties.cellTextDirection, "\\cltxtbrl", 1);
        register(RtfTableProperties.cellTextDirection, "\\cltxlrtbv", 4);
        register(RtfTableProperties.cellTextDirection, "\\cltxtbrlv", 5);
        // Shading patterns take 20 through 25 for horizontal, vertical, forward diagonal, backward
        // diagonal, cross and diagonal cross; the dark variants below keep that order at 14
        // through 19, six lower.
        register(RtfTableProperties.cellShading, "\\clbghoriz", 20);
        register(RtfTableProperties.cellShading, "\\clbgvert", 21);
        register(RtfTableProperties.cellShading, "\\clbgfdiag", 22);
        register(RtfTableProperties.cellShading, "\\clbgbdiag", 23);
        register(RtfTableProperties.cellShading, "\\clbgcross", 24);
        register(RtfTableProperties.cellShading, "\\clbgdcross", 25);
        register(RtfTableProperties.cellShading, "\\clbgdkhor", 14);
        register(RtfTableProperties.cellShading, "\\clbgdkvert", 15);
        register(RtfTableProperties.cellShading, "\\clbgdkfdiag", 16);
        register(RtfTableProperties.cellShading, "\\clbgdkbdiag", 17);
        register(RtfTableProperties.cellShading, "\\clbgdkcross", 18);
        register(RtfTableProperties.cellShading, "\\clbgdkdcross", 19);
        // Table-style shading repeats the cell codes exactly, so \clbgdkvert and \tsbgdkvert both
        // map to 15.
        register(RtfTableProperties.tableShading, "\\tsbghoriz", 20);
        register(RtfTableProperties.tableShading, "\\tsbgvert", 21);
        register(RtfTableProperties.tableShading, "\\tsbgfdiag", 22);
        register(RtfTableProperties.tableShading, "\\tsbgbdiag", 23);
        register(RtfTableProperties.tableShading, "\\tsbgcross", 24);
        register(RtfTableProperties.tableShading, "\\tsbgdcross", 25);
        register(RtfTableProperties.tableShading, "\\tsbgdkhor", 14);
        register(RtfTableProperties.tableShading, "\\tsbgdkvert", 15);
        register(RtfTableProperties.tableShading, "\\tsbgdkfdiag", 16);
        register(RtfTableProperties.tableShading, "\\tsbgdkbdiag", 17);
        register(RtfTableProperties.tableShading, "\\tsbgdkcross", 18);
        register(RtfTableProperties.tableShading, "\\tsbgdkdcross", 19);
        // Conditional-format codes: first row 1, first column 2, last row 3, last column 4, odd
        // and even bands 5 to 8, and the corner cells 9 to 12 in the order northwest, northeast,
        // southwest, southeast.
        register(RtfTableProperties.tableConditionalFormat, "\\tscbandhorzodd", 5);
        register(RtfTableProperties.tableConditionalFormat, "\\tscbandvertodd", 6);
        register(RtfTableProperties.tableConditionalFormat, "\\tscbandhorzeven", 7);
        register(RtfTableProperties.tableConditionalFormat, "\\tscbandverteven", 8);
        register(RtfTableProperties.tableConditionalFormat, "\\tscfirstcol", 2);
        register(RtfTableProperties.tableConditionalFormat, "\\tscfirstrow", 1);
        register(RtfTableProperties.tableConditionalFormat, "\\tsclastcol", 4);
        register(RtfTableProperties.tableConditionalFormat, "\\tsclastrow", 3);
        register(RtfTableProperties.tableConditionalFormat, "\\tscnecell", 10);
        register(RtfTableProperties.tableConditionalFormat, "\\tscnwcell", 9);
        register(RtfTableProperties.tableConditionalFormat, "\\tscsecell", 12);
        register(RtfTableProperties.tableConditionalFormat, "\\tscswcell", 11);
        register(RtfTableProperties.tableConditionalFormat, "", 0);
        // Border codes step by ten: top 3110, left 3120, bottom 3130, right 3140, then the two
        // diagonals at 3150 and 3160.
        register(RtfTableProperties.cellBorder, "\\clbrdrl", 3120);
        register(RtfTableProperties.cellBorder, "\\clbrdrr", 3140);
        register(RtfTableProperties.cellBorder, "\\clbrdrt", 3110);
        register(RtfTableProperties.cellBorder, "\\clbrdrb", 3130);
        register(RtfTableProperties.cellBorder, "\\cldgll", 3160);
        register(RtfTableProperties.cellBorder, "\\cldglu", 3150);
        // Table borders reuse the cell codes, so \clbrdrl gives 3120 and byValue of 3120 in
        // tableBorder gives \tsbrdrl; the diagonals pair \cldglu with \tsbrdrdgl and \cldgll with
        // \tsbrdrdgr.
        register(RtfTableProperties.tableBorder, "\\tsbrdrl", 3120);
        register(RtfTableProperties.tableBorder, "\\tsbrdrr", 3140);
        register(RtfTableProperties.tableBorder, "\\tsbrdrt", 3110);
        register(RtfTableProperties.tableBorder, "\\tsbrdrb", 3130);
        register(RtfTableProperties.tableBorder, "\\tsbrdrdgr", 3160);
        register(RtfTableProperties.tableBorder, "\\tsbrdrdgl", 3150);
        // The inside horizontal and vertical borders, 3200 and 3210, exist only for table styles
        // and have no cell keyword.
        register(RtfTableProperties.tableBorder, "\\tsbrdrh", 3200);
        register(RtfTableProperties.tableBorder, "\\tsbrdrv", 3210);
    }

    // Maps the keyword to its value and the value back to its keyword.
    private static void register(NamedValueMap map, String keyword, int value) {
        map.byName.put(keyword, value, true);
        // Within one map the two sides stay inverse only while each keyword and each code is
        // registered once, which holds for every call above.
        map.byValue.put(value, keyword, true);
    }
}
