package com.editor.engine.render;

/**
 * The effect settings text glyphs are drawn with. TextRunLayouter holds one and hands it to each
 * glyph run it lays out (GlyphRun.effects); no caller reads a member of it yet.
 */
public class EffectSet {
}
