package app.render;

/**
 * Line text for MIME and MHTML output.
 */
public final class TextWriter {
    private TextWriter() {
    }

    /** The line break MIME headers and bodies use. */
    public static final String NEW_LINE = "\r\n";
}
