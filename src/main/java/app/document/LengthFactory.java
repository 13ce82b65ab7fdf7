/*
 * PatternFactory that produces StyledTextBuilder buffers and RtfText values, shared through
 * instance. A value counts as empty when it is null or has length zero. RtfText.EMPTY is the empty
 * value.
 */
package app.document;

import app.render.PatternFactory;
import app.render.PatternString;
import app.render.TextBuffer;

public final class LengthFactory implements PatternFactory {
	public static LengthFactory instance = new LengthFactory();

	public static boolean isEmptyLength(RtfText t) {
		return t == null || t.getLength() == 0;
	}

	@Override
	public final TextBuffer createZero() {
		return new StyledTextBuilder(0);
	}

	@Override
	public final boolean isEmptyValue(PatternString value) {
		return value == null || value.getLength() == 0;
	}

	/**
	 * The value must be an RtfText, or the cast throws.
	 */
	@Override
	public final TextBuffer fromValue(PatternString value) {
		return new StyledTextBuilder((RtfText) value);
	}

	@Override
	public final PatternString parse(String text) {
		return RtfText.parse(text);
	}

	@Override
	public final TextBuffer create(int size) {
		return new StyledTextBuilder(size);
	}

	@Override
	public final PatternString empty() {
		return RtfText.EMPTY;
	}
}
