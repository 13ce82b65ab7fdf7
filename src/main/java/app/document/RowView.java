package app.document;

/**
 * The layout box of a table row that knows the model row it shows (ExpressionEmitter.addTextRun
 * reads it from a ChainLayout's source to find the row's table). Abstract: the concrete row box
 * answers Edge's kind. Nothing in the tree creates one yet.
 */
public abstract class RowView extends ContainerBox {
    /** The model row (a table row's state: its cells, its table through getOwnerSection). */
    public ParagraphState row;

    protected RowView(ParagraphState row) {
        this.row = row;
    }
}
