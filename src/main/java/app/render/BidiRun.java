package app.render;

/** A run of text at one bidirectional embedding level; odd levels read right to left. */
public final class BidiRun {
    public final String text;
    public final int level;

    public BidiRun(String text, int level) {
        this.text = text;
        this.level = level;
    }

    /** Whether the run is drawn in reverse of its logical order. */
    public boolean isReversed() {
        return (level & 1) != 0;
    }
}
