package app.document;

/** Attribute values the DOCX writer writes for numeric codes of the model. */
final class ValueFormats {

    private ValueFormats() {
    }

    /**
     * The w14:styleSet id of one stylistic-set bit of the run's set mask: bit 0 (value 1) is set 1,
     * the highest bit (value 524288) set 20.
     */
    static String styleSetId(int bit) {
        return Integer.toString(Integer.numberOfTrailingZeros(bit) + 1);
    }

    /**
     * The m:intLim / m:naryLim value of a limit location: 0 "subSup" (the integrals' default, which
     * the writer leaves out) and 1 "undOvr" (the n-ary default).
     */
    static String limitLocation(int location) {
        return location == 1 ? "undOvr" : "subSup";
    }
}
