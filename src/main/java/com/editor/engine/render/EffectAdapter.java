package com.editor.engine.render;

import app.document.DocProperties;

/**
 * The effect settings of a glyph run taken from the run properties it comes from (GlyphMark sets
 * one on the mark glyph it lays out). Nothing in the tree reads a member of it yet.
 */
public final class EffectAdapter extends EffectSet {
    public final DocProperties source;

    public EffectAdapter(DocProperties source) {
        this.source = source;
    }
}
