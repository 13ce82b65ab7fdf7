package app.document;

/**
 * The sums an underline run keeps while DocumentRenderer.drawRunDecorations adds text runs to it:
 * the underline type all its unrevised runs share, and the line thickness and offset(s) below the
 * baseline, each summed weighted by the run's character count, with count the characters summed.
 * Dividing by count gives the averages the line is drawn with. Double (3) and double wave (43)
 * underlines keep their two line offsets in offsets; the other types keep offset.
 */
public final class UnderlineStats {
    public final int type;
    public float thickness;
    public float offset;
    public final float[] offsets = new float[2];
    public int count;

    public UnderlineStats(int type) {
        this.type = type;
    }
}
