package app.document;

/**
 * List-specific data part. References the list level.
 */
	public class SourceRefNode extends BaseTreeNode {
		/**
		 * The source node.
		 */
		public Node2 source;

		/**
		 * Initializes a new instance of SourceRefNode class.
		 * @param node The source node
		 */
		public SourceRefNode(Node2 node) {
			// Source reference nodes always have type 0.
			super(0);
			this.source = node;
		}

		/**
		 * The list level if the source is a list, otherwise null.
		 */
		public final ListLevelNode getSourceData() {
			if (this.source instanceof ListLevelNode) {
				ListLevelNode result;
				result = (ListLevelNode)this.source;

				return result;
			}

			return null;
		}

		/**
		 * Gets the source name of the node. Returns list name for lists.
		 */
		public final String getSourceName() {
			if (getSourceData() != null) {
				return getSourceData().name;
			}

			// Outside list levels, a name is available only from an EndNode source.
			Node2 source = this.source;
			EndNode endNode = source instanceof EndNode ? (EndNode)source : null;

			return endNode.name;
		}

		/**
		 * Indicates that this node has no children.
		 */
		@Override
		public final boolean isLeaf() {
			return true;
		}

		/**
		 * Creates a new SourceRefNode.
		 * @return A new node of the same type and properties.
		 */
		@Override
		public final BoxItem2 copy() {
			// The copy shares the same source node.
			SourceRefNode node = new SourceRefNode(this.source);
			copyAttributesTo(node);

			return node;
		}

		/**
		 * Determines the level in the tree that this particular part should be parsed.
		 * @return The indentation level in the hierarchy.
		 */
		@Override
		public final int getDepth() {
			// When this object specifies a list, the level is one higher.
			if (getSourceData() != null) {
				// List sources are one level higher, at depth 2; all others are at depth 3.
				return 2;
			}

			return 3;
		}

		/**
		 * Stores the reference to the next node in this collection.
		 */
		@Override
		public final void setNextNode(BoxItem2 value) {
			// Only SourceRefNode values are accepted; any other BoxItem2 throws
			// ClassCastException.
			nextNode = (SourceRefNode)value;
			
		}

		/**
		 * Retrieves the next node in this collection.
		 */
		@Override
		public final BoxItem2 getNextNode() {
			return this.nextNode;
		}

		/**
		 * The reference to the next node in this collection. Value is null for the final node in the collection.
		 */
		public SourceRefNode nextNode;
	}
