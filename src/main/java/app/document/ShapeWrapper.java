/*
 * Stores normalized text with an IndexPair starting at (1, 0) and prints both, separated by a
 * space.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public final class ShapeWrapper {
    public IndexPair size;
    public String text;

    public ShapeWrapper(String text) {
        StringUtil.hasText(text);
        this.text = StringUtils.normalize(text);
        this.size = new IndexPair(1, 0);
    }

    @Override public final String toString() {
        return this.text + ' ' + this.size;
    }
}
