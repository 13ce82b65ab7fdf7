/*
 * Pairs a row-group element with its computed style and the border spacing that
 * BorderSpacing.fromStyle derives from that style at construction.
 */
package app.document;

public final class RowGroup {
	public HtmlElement element;
	public BorderSpacing borderSpacing;
	public ComputedStyle style;

	public RowGroup(HtmlElement element, ComputedStyle style) {
		this.element = element;
		this.borderSpacing = BorderSpacing.fromStyle(style);
		this.style = style;
	}
}
