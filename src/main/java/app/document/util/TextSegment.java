package app.document.util;

/**
 * A stretch of text of one direction that TextSplitter.split gives: DocumentBuilder writes each
 * as its own run, marked right-to-left or not and given complex-script formatting where it needs it.
 */
public final class TextSegment {
    public final String text;
    private final boolean rightToLeft;
    private final boolean complexScript;

    public TextSegment(String text, boolean rightToLeft, boolean complexScript) {
        this.text = text;
        this.rightToLeft = rightToLeft;
        this.complexScript = complexScript;
    }

    /** True for a stretch the bidirectional algorithm puts at an odd (right-to-left) level. */
    public boolean isRtlSegment() {
        return rightToLeft;
    }

    /** True for a stretch that holds right-to-left or Arabic-number characters, or is right-to-left. */
    public boolean needsComplexScript() {
        return complexScript;
    }
}
