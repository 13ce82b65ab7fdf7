package app.document;

import app.render.MathUtil;

/**
 * Strong emphasis (type 2, "**text**"): the node MiddleRule makes for a closing delimiter run of
 * two. DocxRenderer sets bold while one is open. Like MarkupRun it is built from paired delimiters,
 * never matched from text, and takes every inline child.
 */
public final class PlainNode extends NodeList2 {

	@Override
	public final byte getType() {
		return 2;
	}

	@Override
	public final int getSize() {
		return 1;
	}

	@Override
	public final boolean accepts(final ParseNode token) {
		MathUtil.addItem(this.children, token);
		token.parent = this;
		return true;
	}

	@Override
	public final boolean matchAt(final String text, final int offset) {
		return false;
	}
}
