package app.document;

import app.render.StringUtils;

import java.util.ArrayList;

/**
 * Setext heading (type 16): the text lines above an underline of '=' (level 1) or '-' (level 2).
 * matchAt reads the underline; the lines are the paragraph text it turns into a heading, and a
 * heading with no lines is dropped by the list item that is offered it.
 */
public final class SetextHeading extends HeadingNode {

    public ArrayList<String> lines = new ArrayList<>();

    @Override
    public final boolean matchAt(String input, int pos) {
        if (!parseLine(input, pos) || marker.length() == 0 || getLeadLength() > 3) {
            return false;
        }
        // The underline is one repeated character with nothing but whitespace after it.
        for (int i = 1; i < marker.length(); i++) {
            if (marker.charAt(i) != marker.charAt(0)) {
                return false;
            }
        }
        if (trail.length() > 0 || StringUtils.trim(content).length() > 0) {
            return false;
        }
        level = marker.charAt(0) == '=' ? 1 : 2;
        return true;
    }

    /** The heading ends at its underline: nothing is added to it. */
    @Override
    public final boolean accepts(ParseNode node) {
        return false;
    }

    @Override
    public final boolean isTrailChar(char c) {
        return c == '=' || c == '-';
    }

    @Override
    public final byte getType() {
        return 16;
    }
}
