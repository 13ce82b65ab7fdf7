package app.document;

/** The measured size of a layout run, from which a label's position is computed. */
public class RunMetrics {
    public int size;
}
