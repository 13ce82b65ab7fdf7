/*
 * A node of type 5 and size 1 that takes every token as a child, never matches text itself, and
 * renders its content wrapped in "~~", so "abc" becomes "~~abc~~".
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;

public final class MarkupRun extends NodeList2 {

	@Override
	public final byte getType() {
		return 5;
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

	@Override
	public final String getContent() {
		return StringUtils.format("{0}{1}{2}", "~~", super.getContent(), "~~");
	}

}
