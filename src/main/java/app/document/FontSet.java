package app.document;

/**
 * The default fonts of a locale for the four font slots of a run (ASCII, high ANSI, East Asian and
 * complex script), as DefaultAttributes.getFontSet answers them for a blank document (Document2).
 * Nothing in the tree creates it yet.
 */
public final class FontSet {
    public String asciiFont;
    public String highAnsiFont;
    public String eastAsiaFont;
    public String complexScriptFont;
}
