package app.document;

import app.render.IndexedNodeMap;

/**
 * A class to store style information.
 */
	public final class StyleStore {
		/**
		 * The cache to index the style entries.
		 */
		public IndexedNodeMap<StyleEntry> cache;

		/**
		 * Initializes a new instance of the StyleStore class.
		 */
		public StyleStore() {
			this.cache = new IndexedNodeMap<StyleEntry>(0);
		}

		/**
		 * Determines the properties for the style at the specified index.
		 * @param i The index to look up.
		 * @return The properties at the specified index or empty properties if none are found.
		 */
		public final DocProps getFormat(int i) {
			// A missing index returns a new empty DocProps each time, not part of the store.
			StyleEntry styleEntry = cache.get(i);

			if (styleEntry != null) {
				return styleEntry.props;
			}

			return new DocProps();
		}		
	}
