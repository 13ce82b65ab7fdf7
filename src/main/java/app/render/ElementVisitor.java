package app.render;

/**
 * A render-tree visitor that handles elements and text runs: element nodes go to renderElement,
 * text runs (drawn as layers of their own) to renderLayer. Other canvas nodes are left alone.
 */
public abstract class ElementVisitor extends Visitor4 {
    public abstract void renderElement(Element element);

    public abstract void renderLayer(TextRun layer);

    @Override
    public void visitNode(CanvasNode node) {
        if (node instanceof Element) {
            renderElement((Element) node);
        }
    }

    @Override
    public void visitText(TextRun run) {
        renderLayer(run);
    }
}
