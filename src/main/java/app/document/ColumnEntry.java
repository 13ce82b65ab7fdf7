package app.document;

/**
 * One column of an HTML table (a col, or one column of a colgroup's span): its computed style and
 * the group it belongs to.
 */
public final class ColumnEntry {
	public ComputedStyle style;
	public ColumnGroup group;

	public ColumnEntry(ComputedStyle style, ColumnGroup group) {
		this.style = style;
		this.group = group;
	}
}
