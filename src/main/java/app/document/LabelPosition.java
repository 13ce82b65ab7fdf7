package app.document;

import app.render.FontInstance;

/**
 * A class to store the information for a label.
 */
	public final class LabelPosition {
		/**
		 * The data for styles and measurements.
		 */
		public FontInstance fm;

		/// <summary>
		/// The initial X position.
		/// </summary>
		public int startX;

		/// <summary>
		/// The initial Y position.
		/// </summary>
		public int startY;

		/**
		 * The length of a string.
		 */
		public int length;

		/**
		 * Initializes a new instance of LabelPosition class with specified initial parameters.
		 * @param fm The font metrics.
		 * @param startX Starting X position.
		 * @param startY Starting Y position.
		 * @param length The length of a string.
		 */
		public LabelPosition(FontInstance fm, int startX, int startY, int length) {
			// Plain holder; values are stored exactly as given, with no validation or conversion.
			this.fm = fm;
			this.startX = startX;
			this.startY = startY;
			this.length = length;
		}
	}
