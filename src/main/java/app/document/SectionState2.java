/*
 * Per-section layout state; the constructor sets only the parent node and the first-section flag,
 * leaving the other fields for callers to fill.
 */
package app.document;

public final class SectionState2 {
	public boolean isFirst;

	public int columnCount;
	public PageState pageSetup;
	public double leftMargin;
	public double rightMargin;
	public ParentNode parentNode;

	/**
	 * Creates a new instance of section state.
	 */
	public SectionState2(ParentNode node, boolean firstSection) {
		parentNode = node;
		isFirst  = firstSection;
	}
}
