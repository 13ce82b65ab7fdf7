package com.editor.engine.render;

import app.render.FontInstance;
import app.render.GlyphOutliner;
import app.render.PathNode;

/**
 * Makes the glyphs of one piece of a line (TextRunLayouter): each character's outline in the
 * piece's typeface at the font set's height. The two layout flags and the math style the layouter
 * passes are kept with the factory; the outlines do not depend on them.
 */
public final class GlyphFactory {
    public final FontSet fontSet;
    public final String text;
    public final boolean extendX;
    public final boolean autoScale;
    public final MathStyle mathStyle;
    private final GlyphOutliner outliner;

    public GlyphFactory(FontSet fontSet, String text, boolean extendX, boolean autoScale, MathStyle mathStyle) {
        this.fontSet = fontSet;
        this.text = text;
        this.extendX = extendX;
        this.autoScale = autoScale;
        this.mathStyle = mathStyle;
        final FontInstance font = new FontInstance(fontSet.height, fontSet.font.style, fontSet.font);
        this.outliner = new GlyphOutliner(font, font, false, true, null);
    }

    /** The glyph of the character; null when it draws nothing. */
    public GlyphRun getGlyph(char ch) {
        final PathNode outline = this.outliner.outline(ch);
        return outline == null ? null : new GlyphRun(outline);
    }
}
