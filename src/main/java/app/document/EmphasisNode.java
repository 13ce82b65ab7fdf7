package app.document;

import app.render.MathUtil;

/**
 * Emphasis (type 3, "*text*"): the node MiddleRule makes for a closing delimiter run of one.
 * DocxRenderer sets italic while one is open. Like PlainNode it is built from paired delimiters,
 * never matched from text, and takes every inline child.
 */
public final class EmphasisNode extends NodeList2 {

	@Override
	public final byte getType() {
		return 3;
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
