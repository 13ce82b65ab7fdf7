package app.document;

/**
 * An anchor found by AnchorLinker: the link target's place in the book text (line, which keeps one
 * anchor per target), the text part it falls in with its byte position there, the id written as
 * the in-page target and the href text that links to it.
 */
public class AnchorEntry {
    public int line;
    public int part;
    public int position;
    public String id;
    public String href;

    public AnchorEntry(int line, int part, int position, String id, String href) {
        this.line = line;
        this.part = part;
        this.position = position;
        this.id = id;
        this.href = href;
    }

    /** The text part whose bytes receive the anchor. */
    public int getLine() {
        return part;
    }
}
