package app.document;

/**
 * Conversions of RTF table row parameters to the row properties they set.
 */
public final class RtfConverter {
    private RtfConverter() {
    }

    /**
     * \trrh's height as the row height rule (key 4120): the sign carries the rule, as
     * RowPropertiesWriter writes it back - positive is at least (rule 0), negative exactly (rule 1)
     * and 0 automatic (rule 2).
     */
    public static HeightRuleValue toRowHeight(int trrh) {
        if (trrh == 0) {
            return new HeightRuleValue(2, 0);
        }
        return trrh < 0 ? new HeightRuleValue(1, -trrh) : new HeightRuleValue(0, trrh);
    }
}
