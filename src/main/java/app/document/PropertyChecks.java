package app.document;

import app.render.StringLookup;

/**
 * Checks the parameters of a diagram text algorithm (ParagraphLayoutNode.setLookup) once they are
 * all read. A value-list parameter whose value is not one of the names the DrawingML diagram
 * schema gives for it is an error, as an unknown grow or flow direction is in FlowLayout. Number
 * parameters are read leniently (a bad number gives the default) and are not checked here.
 */
public final class PropertyChecks {
    /** The horizontal alignments (ST_HorizontalAlignment): the TEXT_ALIGN names and "none". */
    private static final DiagramEnums.Names ALIGNMENTS = new DiagramEnums.Names("l", "ctr", "r", "none");

    private static final String[] ALIGNMENT_KEYS = {"parTxLTRAlign", "parTxRTLAlign", "shpTxLTRAlignCh", "shpTxRTLAlignCh"};

    private PropertyChecks() {
    }

    /**
     * Throws IllegalStateException naming the first value-list parameter whose value is not a
     * name of its list. Absent parameters pass.
     */
    public static void validate(StringLookup<String> lookup) {
        check(lookup, "autoTxRot", DiagramEnums.TEXT_ROTATION);
        check(lookup, "txAnchorHorz", DiagramEnums.HORIZONTAL_ANCHOR);
        check(lookup, "txAnchorHorzCh", DiagramEnums.HORIZONTAL_ANCHOR);
        check(lookup, "txAnchorVert", DiagramEnums.VERTICAL_ANCHOR);
        check(lookup, "txAnchorVertCh", DiagramEnums.VERTICAL_ANCHOR);
        check(lookup, "txBlDir", DiagramEnums.BLOCK_DIRECTION);
        for (String key : ALIGNMENT_KEYS) {
            check(lookup, key, ALIGNMENTS);
        }
    }

    private static void check(StringLookup<String> lookup, String key, DiagramEnums.Names names) {
        if (lookup.indexOf(key) < 0) {
            return;
        }
        if (names.parse(lookup.get(key), -1) < 0) {
            throw new IllegalStateException("Unexpected " + key + " parameter.");
        }
    }
}
