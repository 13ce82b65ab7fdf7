package app.document;

import java.util.ArrayList;

/**
 * The layout of one line box of a paragraph (a Container4, edge type 32) in a chain of lines and
 * tables (LayoutNode2.renderChain, renderAll). The render target draws the line's paragraph
 * shading and list label in renderAnnotationAppearance and its borders in renderAnnotation; the
 * line's runs are applied between them as a TextRunLayout. next is the following edge of the same
 * box, where the chain goes on.
 */
public final class LeafLayout extends LayoutNode2 {

    /** The list labels drawn at the line, worked out once by the render target. */
    public ArrayList<IndexedName2> labels;

    /** The fill height below the line, negative until the render target works it out. */
    public float baseline = -1.0F;

    public LeafLayout(Edge line) {
        super(line);
    }

    @Override
    public void apply(RenderTarget target) {
        target.renderAnnotationAppearance(this);
        new TextRunLayout(this.source, 0L).apply(target);
        target.renderAnnotation(this);
        this.next = this.source.getNextSibling();
    }
}
