package app.document;

/**
 * The cells (node type 7) directly under a table row, as a live list.
 */
public class CellCollection extends TypedNodeList<CellNode> {
	public CellCollection(Container owner) {
		super(owner, 7, false);
	}

	public CellNode getItem(int index) {
		return (CellNode) super.getItemAt(index);
	}

	@Override
	public Node2 getItemAt(int index) {
		return (CellNode) super.getItemAt(index);
	}

	/**
	 * The array's runtime type is CellNode[], so callers may cast it back.
	 */
	@Override
	public Node2[] toArray2() {
		return (CellNode[]) this.getNodes().toArray(new CellNode[0]);
	}
}
