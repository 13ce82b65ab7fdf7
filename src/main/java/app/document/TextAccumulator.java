/*
 * Collects text into runs that share a tag: text is buffered while the tag stays the same, and a
 * tag change moves the buffered text into parts as one StringPair.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public final class TextAccumulator {
    public ArrayList<StringPair> parts = new ArrayList<>();
    public StringBuilder buffer = new StringBuilder();
    public String currentTag;

    public TextAccumulator() {
    }

    public final void append(String s, String tag) {
        // A tag change flushes first, so the buffered text keeps its own tag.
        if (!StringUtils.areEqual(this.currentTag, tag)) {
            flush();
        }

        // A null string only updates the tag.
        if (s != null) {
            this.buffer.append(s);
        }

        this.currentTag = tag;
    }

    public final void flush() {
        // An empty buffer adds no part; the last run stays in the buffer until flush is called
        // again.
        if (this.buffer.length() > 0) {
            MathUtil.add(this.parts, new StringPair(this.buffer.toString(), this.currentTag));
            this.buffer.setLength(0);
        }
    }
}
