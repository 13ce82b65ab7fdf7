/*
 * Parse node of type 11 with zero size that accepts no child nodes and treats no character as
 * space. It matches at an offset only when parseLine succeeds there, the offset is not the end of
 * a non-empty string, and the parsed content is blank.
 */
package app.document;

import app.render.StringUtil;

public final class ZeroWidthRun extends ParseNode {
    @Override
    public final byte getType() {
        return 11;
    }

    @Override
    public final boolean accepts(ParseNode node) {
        return false;
    }

    @Override
    public final boolean isSpace(char c) {
        return false;
    }

    @Override
    public final int getSize() {
        return 0;
    }

    @Override
    public final boolean matchAt(String str, int offset) {
        // content is read only after parseLine has run at this offset.
        if (!parseLine(str, offset)) {
            return false;
        }
        if (offset > 0 && offset == str.length()) {
            return false;
        }
        String text = content;
        return StringUtil.isBlank(text);
    }
}
