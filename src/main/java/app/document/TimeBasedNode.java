package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

/**
 * A base class of nodes that update with timer.
 */
	public abstract class TimeBasedNode extends MediaItem {
		/**
		 * Gets the number of fields for the field.
		 */
		public abstract int getFieldCount();

		/**
		 * Gets the name of the field.
		 */
		public abstract String getName();

		/**
		 * Gets the format of the field.
		 */
		public abstract String getFormatCode();

		/**
		 * Gets a list of names for the field.
		 */
		public abstract ArrayList<String> getNames();

		/**
		 * Gets the number of rows in the field.
		 */
		public abstract int getRowCount();

		/**
		 * Gets the index of the field.
		 */
		public abstract int getIndex();

		/**
		 * Gets the label for the field.
		 */
		public abstract String getLabelText();

		/**
		 * Determines if the field is enabled.
		 */
		public abstract boolean isEnabled2();

		/**
		 * Gets the raw time value.
		 */
		public abstract long getRawTime();

		/**
		 * Initializes a new instance of TimeBasedNode class with an edge.
		 * @param edge An edge associated with the node.
		 */
		public TimeBasedNode(Edge edge) {
			super(edge);
		}

		/**
		 * Gets the scaled size of the section.
		 * @return The scaled size of the section.
		 */
		public float getScaledSize() {
			// The source node must be a Container4. Its width is divided by 1000, so 5000 gives 5.
			return ((Container4)this.edge.getSourceNode()).getDimensions().width / 1000.0F;
		}

		/**
		 * Applies a visitor to the current node.
		 * @param nw A visitor.
		 */
		@Override
		public final void apply(RenderTarget nw) {
			nw.visitTimeBased(this);
		}

		/**
		 * Gets the sorting key of the time node. The key is computed once and cached.
		 */
		@Override
		public final long getKey() {
			// The key is computed once; later edge changes do not affect it.
			if (!this.hasCachedTime) {
				edge.getSourceNode();
				long span = edge.getRawSpan();

				// The high part of the span plus the offset base gives the vertical position.
				int ch = edge.getOffsetBase() + (int)(span >> 32);

				// x is the low 32 bits of the span divided by 1000, and y is the source offset
				// plus ch, divided by 1000. Low 5000, high 2, base 3 and offset 10 give (5,
				// 0.015).
				this.cachedTime = MathUtil.packPoint((int)span / 1000F, (((ContainerBox)edge.getSourceNode()).getOffset() + ch) / 1000F);
				this.hasCachedTime = true;
			}

			return this.cachedTime;
		}
	}
