package app.document;

import app.render.StringUtils;

/**
 * ATX heading (type 15): one to six '#' after at most three spaces of indent, then a space or the
 * end of the line. A closing run of '#' after whitespace is taken as the trail, not content.
 */
public final class HeadingNodeImpl extends HeadingNode {

    @Override
    public final boolean matchAt(String input, int pos) {
        if (!parseLine(input, pos) || marker.length() == 0 || getLeadLength() > 3) {
            return false;
        }
        // "####### x" stops the marker at six and leaves '#' at the start of the content.
        if (content.length() > 0 && !isSpace(content.charAt(0))) {
            return false;
        }
        level = marker.length();
        content = StringUtils.trim(content);
        return true;
    }

    @Override
    public final int getMaxLength() {
        return 6;
    }

    @Override
    public final boolean isTrailChar(char c) {
        return c == '#';
    }

    @Override
    public final byte getType() {
        return 15;
    }
}
