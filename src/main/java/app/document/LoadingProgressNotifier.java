package app.document;

/**
 * Tells the load's progress callback how far DocumentLayoutVisitor has come through the loaded
 * document, counted in paragraphs: each paragraph end moves the count on by one, and the end of
 * the document sets it to the total. Like ListCounter for a save, it reports through the stage
 * weights of DefaultScale; the pass after reading is stage 262144 (the project's own choice of
 * stage). Progress is reported only when the load options hold a ProgressSource.
 */
public final class LoadingProgressNotifier extends ProgressTracker2<ProgressSource, RowFormatter> {
    /** The stage the visitor's pass reports under (the project's own choice). */
    public static final int STAGE = 262144;

    public int current;
    /** The number of paragraphs in the document. */
    public int total;

    public LoadingProgressNotifier(Document2 root, ContentHandler options) {
        super(root, options != null && options.progressCallback instanceof ProgressSource
                ? (ProgressSource) options.progressCallback : null, STAGE);
        // The paragraphs are counted only when progress will be reported.
        if (hasCallback() && hasOwner()) {
            this.total = new NodeList3<>(root, 0x08, true).getCount();
        }
    }

    /**
     * Moves the count on by one paragraph, or to the total when toEnd is set, and fires the
     * callback when the overall progress has grown.
     */
    public final void notifyProgress(boolean toEnd) {
        if (!hasOwner() || !hasCallback()) {
            return;
        }
        DefaultScale scale = new DefaultScale();
        this.current = toEnd ? total : Math.min(current + 1, total);
        IndexedValue output = advanceProgress(current, total, scale);
        if (output != null) {
            this.callback.onProgress(new RowFormatter(output, scale));
        }
    }
}
