package app.document;

/**
 * Holds formula parts together with two counters.
 */
public final class GlyphRunBuffer
{
    /**
     * The runs.
     */
    public FormulaPart[] runs;
    public int minRuns;
    public int maxRuns;

    /**
     * Only the counters get defaults; runs stays null until assigned.
     */
    public GlyphRunBuffer()
    {
        this.minRuns = 1;
        this.maxRuns = 2;
    }
}
