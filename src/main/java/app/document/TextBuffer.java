package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

/**
 * Length counts appended pieces, not characters: append("ab") then writeChar('c') gives 2.
 */
public final class TextBuffer implements TextSink {
	public ArrayList<String> parts = new ArrayList<>();

	public TextBuffer(byte unused) {
	}

	@Override
	public final void append(String text) {
		MathUtil.addItem(parts, text);
	}

	@Override
	public final void writeChar(char ch) {
		MathUtil.addItem(parts, Character.toString(ch));
	}

	@Override
	public final int getLength() {
		return parts.size();
	}

	/**
	 * Indentation has no effect.
	 */
	@Override
	public final void setIndent(int indent) {
	}

	/** The buffer's text as characters, as last made by updateChars(). */
	public char[] chars = new char[0];

	/** Makes chars from the parts written so far and gives it. */
	public final char[] updateChars() {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			text.append(part);
		}
		chars = text.toString().toCharArray();
		return chars;
	}
}
