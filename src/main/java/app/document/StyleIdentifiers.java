package app.document;

/**
 * Style names as the Word XML style part gives them, to the numbers the model keeps: the
 * conditional parts of a table style (w:tblStylePr w:type, numbered as the RTF table style
 * keywords of RtfTableProperties.tableConditionalFormat) and the built-in style identifiers of
 * latent style exceptions (ElementContext's built-in names; 4094 for a name it does not know).
 */
public final class StyleIdentifiers {

    /** The w:tblStylePr types, each at its condition number. */
    private static final String[] CONDITIONS = {"wholeTable", "firstRow", "firstCol", "lastRow", "lastCol",
            "band1Horz", "band1Vert", "band2Horz", "band2Vert", "nwCell", "neCell", "swCell", "seCell"};

    private StyleIdentifiers() {
    }

    /** The condition number of a w:tblStylePr type; 0 (whole table) for a name not known. */
    public static int conditionFromName(String name) {
        for (int i = 0; i < CONDITIONS.length; i++) {
            if (CONDITIONS[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /** The built-in style identifier named so, or 4094 when the name is not a known built-in style. */
    public static int identifierFromName(String name) {
        int sti = ElementContext.builtInStateNamed(name);
        return sti >= 0 ? sti : 4094;
    }
}
