package app.document;

/**
 * Which styles the style pane shows (w:stylePaneFormatFilter), as bit flags: 1 all styles,
 * 2 custom, 4 latent, 8 in use, 32 headings, 64 numbering, 128 tables, 256 to 2048 direct
 * formatting on runs, paragraphs, numbering and tables, 4096 clear formatting, 8192 top three
 * headings, 16384 visible styles, 32768 alternate names.
 */
public final class StyleFilter {
    /** The filter a new document has; the writer leaves it out. */
    public static final int DEFAULT_FLAGS = 0x5024;

    public int flags = DEFAULT_FLAGS;

    public boolean isDefault() {
        return flags == DEFAULT_FLAGS;
    }
}
