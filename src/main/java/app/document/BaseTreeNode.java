package app.document;

/**
 * A base class for the storage of the layout structure.
 */
public abstract class BaseTreeNode extends BoxItem2 {
	/**
	 * A type of the node.
	 */
	public int type;

	/**
	 * Creates a node.
	 * @param type A type of the node.
	 */
	public BaseTreeNode(int type) {
		super();
		this.type = type;
	}

	/**
	 * Gets the type of the node.
	 * @return Type of the node.
	 */
	@Override
	public int getKind() {
		// Returns the type passed to the constructor.
		return type;
	}
}
