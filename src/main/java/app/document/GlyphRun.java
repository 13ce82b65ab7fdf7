package app.document;

/**
 * The glyph data a laid-out text box's format holds as its style (BoxFormat.style), as
 * ReplaceRule reads it: charEnds, for each glyph of the box, the offset in the text where its
 * characters end (one glyph covering several characters has one end). ReplaceRule compares the
 * last two ends to tell whether the box's last glyph stands alone. Nothing in the tree creates
 * one yet; its sender fills charEnds.
 */
public final class GlyphRun {
    public int[] charEnds = new int[0];
}
