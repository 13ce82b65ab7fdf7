package app.render;

import java.util.List;

/**
 * A shaped line of text: the text it was built from, the font it was asked in (face), whether it
 * runs right to left, whether its glyphs are the text's own characters one by one (glyphIndexed:
 * runs then need no cluster map), whether every glyph keeps its font advance with no shift
 * (simpleLayout: spans can be drawn as whole runs) and its spans.
 */
public class GlyphLine {
    public final String text;
    public final FontInstance face;
    public final boolean rightToLeft;
    public final boolean glyphIndexed;
    public final boolean simpleLayout;
    public final List<GlyphSpan> spans;

    public GlyphLine(String text, FontInstance face, boolean rightToLeft, boolean glyphIndexed, boolean simpleLayout, List<GlyphSpan> spans) {
        this.text = text;
        this.face = face;
        this.rightToLeft = rightToLeft;
        this.glyphIndexed = glyphIndexed;
        this.simpleLayout = simpleLayout;
        this.spans = spans;
    }
}
