package app.document;

public final class LevelCursor {
	public ListLevelNode source;
	public EndNode last;
	public int index;

	/**
	 * The index is taken as given; last starts null, so hasNext first depends on the source.
	 */
	public LevelCursor(ListLevelNode source, int saturated) {
		this.source = source; last = null; index = saturated;
	}

	/** Returns true while there is a source, no end node, and the source has a current entry. */
	public final boolean hasNext() {
		ListLevelNode source = this.source;
		if (source == null) return false;
		if (last != null) return false;
		return source.getCurrent() != null;
	}
}
