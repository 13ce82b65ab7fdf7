/*
 * Paragraph property store that also owns a list of tab stops.
 */
package app.document;

/** Paragraph properties mapped to their codes. */
public final class ParagraphProperties extends FormulaDefaults {
	public TokenList tabs;

	public ParagraphProperties() {
		tabs = new TokenList();
	}
	//Create deep copy correctly.
	@Override
	public final PropertyStore copy() {
		// Each tab is copied into a new list, so edits to the copy's tabs do not reach this
		// object.
		ParagraphProperties result = (ParagraphProperties) super.copy();
		TokenList source = tabs;
		TokenList copied = new TokenList();
		for (int i = 0; i < source.items.size(); i++) {
			copied.add(source.get(i).copy(), 1);
		}
		result.tabs = copied;
		return result;
	}
	@Override
	public final int getStyleCode() {
		return 19;
	}

	public final void setKeepNext(boolean value) {
		setOption(15470, value, value);
	}

	public final void setIndentLeft(int value) {
		setOption(15500, value, value != 0);
	}

	public final void setIndentRight(int value) {
		setOption(15260, value, value != 0);
	}

	public final void setSpaceBefore(int value) {
		setOption(15270, value, value != 0);
	}

	public final void setSpaceAfter(int value) {
		setOption(15230, value, value != 2);
	}

	public final void setLineSpacing(int value) {
		// Values above 31680 are clamped; for example, 40000 is stored as 31680.
		if (value > 31680) { value = 31680; }
		setOption(15480, value, value != 0);
	}

	public final void setFirstLine(int value) {
		setOption(15490, value, value != 0);
	}

	@Override
	public final boolean isInlineAtom(Node2 i) {
		// Only block nodes of type 35 whose environment has style code 20 count as inline atoms.
		return i.getTypeCode() == 35 &&
				((BlockNode) i).environment.getStyleCode() == 20;
	}
}
