/*
 * Counts progress through a document and reports each step to a callback as a RowFormatter. The
 * constructor stores the save format in kind. When both a callback and an owner are present, it
 * sets total from a NodeList3 count over root. advanceCounter then moves current toward total and
 * fires the callback for each step.
 */
package app.document;

public final class ListCounter extends ProgressTracker2<ProgressSource, RowFormatter> {
    public int current = 0;
    public int kind;
    /** Total count passed to the progress callback. */
    public int total;

    public ListCounter(final Document2 text, final ProcessSettings processSettings, final int role) {
        super(text, null, role);
        if (processSettings == null) throw new NullPointerException();
        // kind must be set before the hasOwner() call below, because the override of hasOwner()
        // reads it.
        this.kind = processSettings.getSaveFormat();
        // Because hasOwner() is the override further down, total is computed only when the save
        // format passes XmlUtil.isFillKind. Otherwise total stays 0.
        if (hasCallback() && hasOwner()) {
            if (this.root == null) throw new NullPointerException();
            this.total = new NodeList3<>(this.root, 0x08, true).getCount();
        }
    }


    /** Advance list counter and fire callback.
     * @param resetCount iff true, set the counter to the total count
     */
    public final void advanceCounter(final boolean resetCount) {
        // Same guard as the constructor, so no progress is reported when total was never computed.
        if (!hasOwner() || !hasCallback()) return;

        final DefaultScale metadata = new DefaultScale();
        // With resetCount the counter jumps to total; otherwise it pre-increments. For example,
        // with current 4 and total 10, false gives 5 and true gives 10.
        final int advancedProgress = resetCount ? total : ++current;
        this.current = advancedProgress;

        final IndexedValue output = advanceProgress(advancedProgress, total, metadata);
        // A null from advanceProgress means no event is built, and the callback is skipped.
        final RowFormatter e = (output == null) ? null : new RowFormatter(output, metadata);

        if (e != null) this.callback.onProgress(e);
    }

    @Override
    public final boolean hasOwner() {
        return super.hasOwner() && XmlUtil.isFillKind(kind);
    }
}
