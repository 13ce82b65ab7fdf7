package app.document;

/**
 * The properties of one paragraph as ParagraphWriter2 writes them into a fixed binary header: the
 * flags (alignment, visibility, depth, keep-with-next, outline level, line wrapping), the style
 * id, the left and right border entries (type, visibility, width, colour and a font name), the
 * title, the three category names, and the font/layout record (format). ParagraphWriter2.write
 * is its reader; nothing in the tree fills one yet.
 * The other use of the name, DrawingImporter's chart text a:pPr (assigned to the Shape field
 * RunProperties2.paragraphProps), is typed Shape there.
 */
public final class ParagraphProps {
    /** Alignment; the low 4 bits go into the flags, the whole value after the category names. */
    public int alignment;
    public boolean visible;
    /** List depth (bits 13-15 of the flags: 0 to 7). */
    public int depth;
    public int styleId;
    public boolean keepNext;
    /** Outline level from 1; the header stores level - 1. */
    public int outlineLevel;
    public boolean wrapLines;
    public String title;

    public String leftName;
    public int leftType;
    public boolean leftVisible;
    public int leftWidth;
    public int leftColor;
    public String rightName;
    public int rightWidth;
    public int rightColor;

    public String primaryName;
    public String secondaryName;
    public String tertiaryName;

    /** The font/layout record written after the header (its records 0-2, 16-18, tabs, frames). */
    public FormatInfo format;

    /**
     * True when there is no font/layout record: the writer reads every record after the header
     * from format, so a paragraph without one has nothing to write.
     */
    public boolean isEmpty() {
        return format == null;
    }
}
