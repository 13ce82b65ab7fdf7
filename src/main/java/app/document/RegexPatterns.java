package app.document;

/**
 * Regular expressions the chart text fitter compiles.
 */
public final class RegexPatterns {
    private RegexPatterns() {
    }

    /**
     * A line break inside an axis label. TextFitter measures a label that holds one by its widest
     * line (the pieces between the matches); a label without one is measured whole, and word
     * wrapping is tried only when it overflows.
     */
    public static final String LABEL_PATTERN = "\r\n|\r|\n";
}
