package com.editor.engine.render;

/**
 * The colour settings text glyphs are drawn with. TextRunLayouter holds one and hands it to each
 * glyph run it lays out (GlyphRun.colors); no caller reads a member of it yet.
 */
public final class ColorSet {
}
