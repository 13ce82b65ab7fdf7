package app.render;

/**
 * Writes the text lines of a PostScript file (its DSC comments and header) to the output stream.
 */
public class PsTextWriter extends TextStreamWriter {

    public PsTextWriter(InputSource stream) {
        super(stream);
    }

    /** Writes one line made from a {0}-style format and its arguments. */
    public void writeLineFormat(String format, Object... args) {
        writeLine(StringUtils.format(format, args));
    }
}
