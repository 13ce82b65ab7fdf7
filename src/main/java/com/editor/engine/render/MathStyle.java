package com.editor.engine.render;

/**
 * The math style text glyphs are made in. TextRunLayouter holds one and hands it to each
 * GlyphFactory it makes; no caller reads a member of it yet.
 */
public final class MathStyle {
}
