package app.document;

import java.util.BitSet;

/**
 * The font a run's text takes for one script (what a font resolver's forScript gives): the font's
 * id among the known fonts, the code points it has glyphs for, and whether a no-break space it
 * lacks is drawn in Times New Roman. covered is the quick table for the lower code points; covers
 * answers for any code point.
 */
public final class ScriptFontInfo {
    public final int fontId;
    public final boolean[] covered;
    public final boolean nbspFallback;
    private final BitSet coverage;

    public ScriptFontInfo(int fontId, BitSet coverage, int tableSize, boolean nbspFallback) {
        this.fontId = fontId;
        this.coverage = coverage;
        this.nbspFallback = nbspFallback;
        this.covered = new boolean[tableSize];
        for (int cp = coverage.nextSetBit(0); cp >= 0 && cp < tableSize; cp = coverage.nextSetBit(cp + 1)) {
            this.covered[cp] = true;
        }
    }

    /** True when the font has a glyph for the code point. */
    public boolean covers(int codePoint) {
        return codePoint >= 0 && coverage.get(codePoint);
    }
}
