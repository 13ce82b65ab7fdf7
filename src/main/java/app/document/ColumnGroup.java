package app.document;

/**
 * An HTML table's column group (colgroup): its computed style, which a group without col children
 * hands to the columns its span gives. A col outside any colgroup gets a group without a style.
 */
public final class ColumnGroup {
	public ComputedStyle style;

	public ColumnGroup() {
	}

	public ColumnGroup(ComputedStyle style) {
		this.style = style;
	}
}
