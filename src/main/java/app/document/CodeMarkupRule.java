package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Fence rule: the opening marker is three or more of one repeated character with at most three
 * leading spaces.
 */
public final class CodeMarkupRule extends MarkerRule {
    public String matchedValue; // first word of the text after the opening marker

    @Override
    public final boolean matchAt(String src, int pos) {
        if (!matchOpening(src, pos))
            return false;

        // Check marker length constraints
        // Minimum 3 characters required
        if (this.marker.length() < 3)
            return false;
        if (getLeadLength() > 3) // Maximum 3 leading spaces
            return false;

        if (StringUtil.indexOfNot(marker, marker.charAt(0), 1) != -1) // Marker must contain only the same repeated character
            return false;

        if (marker.charAt(0) == '`' && content.indexOf('`') != -1)
            // A backtick marker's text cannot contain backticks
            return false;

        // Capture the first word of the text (e.g., "python" in ```python)
        matchedValue = StringUtils.trim(content);
        int idx = StringUtil.indexOfWhitespace(matchedValue);
        // For example, "  python x " trims to "python x" and keeps "python".
        if (idx != -1) {
            matchedValue = matchedValue.substring(0, idx + 0);
        }
        return true;
    }

    @Override
    public final boolean accepts(ParseNode node) {
        switch (node.getType()) {
        case 11:
        case 13:
            // Take the line into the block without the marker's indent
            MathUtil.addItem(lines, StringUtil.removeIndent(node.content, getLeadLength()));
            selectAll();
            return true;
        case 16:
        case 17:
        case 15:
            node.depth = 2;
            return false;
        case 22:
            node.depth = 2;
            return false;
        case 23:
            // The closer must use the same character and be at least as long, so "```" does not
            // close a "````" block.
            if (node.marker.length() < marker.length() || marker.charAt(0) != node.marker.charAt(0)) {
                node.depth = 2;
                return false;
            }

            if (((CodeMarkupRule) node).matchedValue.length() > 0) {
                node.depth = 2;
                return false;
            }
            // A marker at least as long, without text, closes the block
            selected = false;
            return true;
        default:
            return super.accepts(node);
        }
    }

    @Override
    public final byte getType() {
        return 23;
    }

    @Override
    public final String slice(String lookFor, int start, int end) {
        // Always empty; this rule contributes no slice.
        return "";
    }

    @Override
    public final boolean isTrailChar(char cc) {
        // Backtick and tilde are the two fence characters.
        return (cc == '`' || cc == '~');
    }

}
