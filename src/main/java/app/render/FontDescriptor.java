package app.render;

/**
 * A font as a document's font table describes it: its index in the table, character set,
 * family, PANOSE classification and style flags.
 */
public final class FontDescriptor {
    public final int index;
    public final int charset;
    public final String family;
    public final String panose;
    public final boolean bold;
    public final boolean italic;
    public final boolean strikeout;
    public final boolean underlined;

    public FontDescriptor(int index, int charset, String family, String panose, boolean bold, boolean italic,
            boolean strikeout, boolean underlined) {
        this.index = index;
        this.charset = charset;
        this.family = family;
        this.panose = panose;
        this.bold = bold;
        this.italic = italic;
        this.strikeout = strikeout;
        this.underlined = underlined;
    }
}
