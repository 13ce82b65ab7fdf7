package com.editor.engine.render;

import java.util.ArrayList;

/**
 * One font's glyphs by glyph index, as a math font set hands them out for a size (GlyphMark reads
 * the outline of its mark glyph with get). Nothing in the tree fills one yet.
 */
public final class GlyphTable<T> {
    public final ArrayList<T> glyphs = new ArrayList<T>();

    /** The glyph at the index; null for an index the table does not hold. */
    public T get(int index) {
        return index >= 0 && index < this.glyphs.size() ? this.glyphs.get(index) : null;
    }
}
