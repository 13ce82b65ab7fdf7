package app.document;

/**
 * One run that RunEmitter hands to a FlagSink: the value found for the items [start, end) and the
 * flags (or property key) it was found under.
 */
public final class RunEntry {
    public final int start;
    public final int end;
    public final int flags;
    public final Object value;

    public RunEntry(int start, int end, int flags, Object value) {
        this.start = start;
        this.end = end;
        this.flags = flags;
        this.value = value;
    }
}
