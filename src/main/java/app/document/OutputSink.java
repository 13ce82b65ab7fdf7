package app.document;

/**
 * Where a Context's converted text goes (LineBreaker hands it to its TextDispatcher); strict is
 * read by LineBreaker when it sets up the line.
 */
public final class OutputSink {
    public boolean strict;

    public boolean isStrict() {
        return strict;
    }
}
