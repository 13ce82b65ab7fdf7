package app.render;

/**
 * Visitor over the render tree. Each visit method does nothing here; a visitor overrides the
 * nodes it handles. visitContainer returns whether to descend into the container.
 */
public abstract class Visitor4 {
    public void visitNode(CanvasNode node) {
    }

    public void visitText(TextRun run) {
    }

    public void visitLayer(Builder layer) {
    }

    public void visitGroupEnd(Builder group) {
    }

    public void visitPath(PathNode path) {
    }

    public void resolveName(ResourceReference reference) {
    }

    public void visitEmbeddedObject(EmbeddedObject item) {
    }

    public void visitBoundedNode(BoundedNode node) {
    }

    public void visitImage(ImageNode image) {
    }

    public void visitTimedEvent(TimedEvent event) {
    }

    public void visitTimedLabel(TimedLabel label) {
    }

    public void visit(NamedEvent event) {
    }

    public void visitBoxNode(BoxNode node) {
    }

    public void visitPositionedText(PositionedText text) {
    }

    public void visitTextField(TextFieldWidget field) {
    }

    public void visitFormattedText(FormattedTextWidget field) {
    }

    public void visitComboBox(ComboBoxWidget field) {
    }

    public boolean visitContainer(ContainerNode container) {
        return true;
    }

    public void visitLeaf(LeafNode leaf) {
    }

    /**
     * A placeholder field; its content is visited after this only when it returns true.
     */
    public boolean visitField(PlaceholderNode field) {
        return true;
    }

    /** A document root, visited after its children. */
    public void visitDocument(DocumentNode document) {
    }

    public void visitArea(AreaNode area) {
    }

    public void visitGlyphMapping(GlyphMapping mapping) {
    }

    public void visitServiceObject(ServiceObject item) {
    }

    /** A rendered page; by default its tree is visited. */
    public void visitPage(RenderedPage page) {
        page.target.accept(this);
    }
}
