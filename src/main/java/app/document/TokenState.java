package app.document;

/**
 * One token of a line as LineBreaker hands it on: the text, whether the paragraph's left border is
 * drawn beside it (applyBorder) or only present (hasBorder), the spacing limit and layout mode it is
 * set in, and whether processing hyphenated it.
 */
public final class TokenState {
	public String text;
	public boolean applyBorder;
	public boolean hasBorder;
	public int spacing;
	public int mode;
	public boolean hyphenated;

	public TokenState(String text, boolean applyBorder, boolean hasBorder, int spacing, int mode) {
		this.text = text;
		this.applyBorder = applyBorder;
		this.hasBorder = hasBorder;
		this.spacing = spacing;
		this.mode = mode;
	}
}
