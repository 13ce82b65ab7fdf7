package app.document;

/**
 * The rows of a table, in order: the table node's children of node type 6.
 */
public class RowCollection extends TypedNodeList<ParagraphState> {
	public RowCollection(Container owner) {
		super(owner, 6, false);
	}

	public ParagraphState getItem(int index) {
		return (ParagraphState) super.getItemAt(index);
	}

	@Override
	public Node2 getItemAt(int index) {
		return (ParagraphState) super.getItemAt(index);
	}

	/**
	 * The array's runtime type is ParagraphState[], so callers may cast it back.
	 */
	@Override
	public Node2[] toArray2() {
		return (ParagraphState[]) this.getNodes().toArray(new ParagraphState[0]);
	}
}
