package app.document;

/**
 * One run of a ParagraphNode: its text, and the next run of the same paragraph (null for the last).
 * ensureLayout() lays the runs out along the paragraph once: each run from this one on gets its start
 * offset in the paragraph text and the paragraph text from this run on is kept, for the list labels
 * PdfPageRenderer collects from the first run. Nothing in the tree creates runs yet.
 */
public class RunNode {

    public String text;
    public RunNode next;
    /** The run's start offset in the paragraph text; -1 until laid out. */
    public int start = -1;

    private String layoutText;

    public RunNode(String text) {
        this.text = text;
    }

    public final int length() {
        return (this.text == null) ? 0 : this.text.length();
    }

    public final boolean isLaidOut() {
        return this.layoutText != null;
    }

    /** Gives this run and the runs after it their offsets, once; a run added later needs invalidate(). */
    public final void ensureLayout() {
        if (this.layoutText != null) {
            return;
        }
        StringBuilder all = new StringBuilder();
        for (RunNode run = this; run != null; run = run.next) {
            run.start = all.length();
            if (run.text != null) {
                all.append(run.text);
            }
        }
        this.layoutText = all.toString();
    }

    /** Drops the layout so the next ensureLayout() lays the runs out again. */
    public final void invalidate() {
        this.layoutText = null;
    }

    /** The text of this run and the runs after it, as last laid out (laid out first if need be). */
    public final String getLayoutText() {
        ensureLayout();
        return this.layoutText;
    }
}
