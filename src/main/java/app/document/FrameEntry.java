package app.document;

/**
 * One frame entry of a paragraph's format, as ParagraphWriter2 writes it: its kind (only kind 0
 * carries content), its address, target frame and level.
 */
public final class FrameEntry {
    public int kind;
    public String url;
    public String target;
    public int level;
}
