package app.document;

import app.render.StringUtils;

import java.util.ArrayList;

/**
 * Paragraph (type 13): consecutive non-blank text lines, kept without their indent. continued
 * is set when a lazy continuation line was handed to it from a list item that followed it.
 */
public final class ParagraphBlock extends NodeList2 {

    public ArrayList<String> lines = new ArrayList<>();

    public boolean continued;

    /** Any line with text starts a paragraph; a blank line does not. */
    @Override
    public final boolean matchAt(String input, int pos) {
        if (!parseLine(input, pos) || StringUtils.trim(content).length() == 0) {
            return false;
        }
        lines.add(content);
        return true;
    }

    /** A following text line continues the paragraph; any other block ends it. */
    @Override
    public final boolean accepts(ParseNode node) {
        if (node.getType() != 13) {
            return false;
        }
        lines.add(node.content);
        return true;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final byte getType() {
        return 13;
    }
}
