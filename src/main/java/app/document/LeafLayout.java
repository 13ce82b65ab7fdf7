package app.document;

import java.util.ArrayList;

/**
 * The layout of a paragraph's part in a chain of paragraphs and tables (LayoutNode2.renderChain,
 * renderAll): source is the part's first line box (a Container4, edge type 32), whose owner is the
 * paragraph's layout node. The render target opens the part in renderAnnotationAppearance (its
 * shading and list label), each line of the part is applied as a TextRunLayout, and
 * renderAnnotation closes it (its borders). The part's lines are the following line boxes of the
 * same box with the same owner; next is the edge after them, where the chain goes on.
 */
public final class LeafLayout extends LayoutNode2 {

    /** The list labels drawn at the part, worked out once by the render target. */
    public ArrayList<IndexedName2> labels;

    /** The fill height below the part, negative until the render target works it out. */
    public float baseline = -1.0F;

    public LeafLayout(Edge line) {
        super(line);
    }

    @Override
    public void apply(RenderTarget target) {
        target.renderAnnotationAppearance(this);
        Edge line = this.source;
        while (line != null && line.owner == this.source.owner) {
            new TextRunLayout(line, 0L).apply(target);
            line = line.getNextSibling();
        }
        target.renderAnnotation(this);
        this.next = line;
    }
}
