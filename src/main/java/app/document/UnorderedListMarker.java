package app.document;

import app.document.shared.Utils;

/**
 * Token introduced by one of the characters '-', '+' or '*'.
 */
public final class UnorderedListMarker extends ElementNode4 {

    @Override
    public final int getMaxLength() {
        return 1;
    }

    /** Checks whether the token matches {@code text} at {@code pos} and, if so, records its state.
     */
    @Override
    public final boolean matchAt(final String text, final int pos) {
        if (!parseLine(text, pos)) {
            return false;
        }

        // do not allow empty matches
        if (marker.length() == 0) {
            return false;
        }

        if (getLeadLength() > 3) {
            return false;
        }

        // unless the token reaches the end of the text, its last character must be the space or tab it takes
        if (this.marker.length() + pos < text.length()) {
            final String matched = this.marker;
            final char next = matched.charAt(matched.length() - 1);
            if (!Utils.isAttachedChar(next)) {
                return false;
            }
        }

        state = 3;
        markerType = MarkdownUtil.listMarkerKind(this.marker.charAt(0));

        return true;
    }

    @Override
    public final byte getType() {
		return 24;
	}

	@Override
	public final boolean isTrailChar(char c) {
		switch(c) {
		case '-' : return true;
		case '+' : return true;
		case '*' : return true;
		default:
			return false;
		}
	}

	@Override
	public final int getLevel() {
        final int up = getLeadLength() + Math.max(2, getContentLength());
        if (isEmpty() || getChild(0).getType() == 22)
        {
            return up;
        }
        return up + getChild(0).getLeadWidth();
	}
}
