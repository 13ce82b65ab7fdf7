package com.editor.engine.render;

import app.render.Element2;

/**
 * The font a text line is laid out in (TextRunLayouter): the typeface, the height glyphs are
 * sized to and the distance from the baseline to the bottom of that height.
 */
public final class FontSet {
    public final float height;
    public final float baseline;
    public final Element2 font;

    public FontSet(float height, float baseline, Element2 font) {
        this.height = height;
        this.baseline = baseline;
        this.font = font;
    }

    /** The advance of the character at the height (the missing glyph's where the font lacks it). */
    public float advance(char ch) {
        return this.font.charWidth(ch, this.height);
    }

    public float getBaseline() {
        return this.baseline;
    }

    /** Whether the face is a vertical one: its family name starts with '@'. */
    public boolean isVertical() {
        return this.font.familyName != null && this.font.familyName.startsWith("@");
    }
}
