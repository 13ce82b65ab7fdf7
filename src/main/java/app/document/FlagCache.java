/*
 * Memoizes paragraph.needsRelayout() keyed by the paragraph's hashCode, storing 1 or 0. Paragraphs
 * with equal hash codes therefore share one cached answer.
 */
package app.document;

import app.render.MathUtil;

public final class FlagCache {

    public app.render.IdMapping cache = new app.render.IdMapping();

    public final boolean resolveFlag(app.document.ParagraphBase paragraph) {
        int hash = paragraph.hashCode();
        if (this.cache.containsKey(hash)) {
            return MathUtil.toBoolean(this.cache.get(hash));
        }
        int result = paragraph.needsRelayout() ? 1 : 0;
        this.cache.put(hash, result, true);
        return result != 0;
    }
}
