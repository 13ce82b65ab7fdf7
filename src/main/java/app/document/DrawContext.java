package app.document;

/**
 * What a CursorProcessor works on while it walks the positions of a range (CursorProcessor.attach
 * hands it over, process gets it for each position): where the pass reads from and what it writes
 * to. A pass uses only the members it needs; handler, output and collector are the writer or
 * builder of that pass, which the processor casts to the kind it drives.
 */
public class DrawContext {
    /** The per-pass state (EscapeCursorProcessor: the NodeState it resets). */
    public Object payload;
    /** The name and string pool a binary XML pass reads its element tables from. */
    public XmlPool pool;
    /** The tree builder or collector the pass appends to (XmlTreeBuilder, StyleCollector). */
    public Object handler;
    /** The node writer or builder the list passes write to (NodeWriter, NodeBuilder). */
    public Object output;
    /** The collector that takes the nodes a shape pass styles (NodeCollector). */
    public Object collector;
    /** The cell borders and outlines a table pass reads its style names from. */
    public CellDecorations decorations;
    /** Set where the "_PictureBullets" list starts and cleared where it ends. */
    public boolean pictureBullets;
    /** The text a range pass maps positions in, and the target it adds the ranges to. */
    public TextRope rope;
    public TextTarget target;
}
