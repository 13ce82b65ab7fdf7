package app.document;

import java.util.ArrayList;

/**
 * The text of one paragraph while the plain-text writer walks it: its runs and inserted text in
 * order, the footnotes it refers to, and whether the paragraph has ended. A finished layer is
 * written to the renderer's text, straight away or later from a table cell or a footnote group.
 */
public final class Layer2 {
    /** The footnotes a paragraph refers to, each once, in the order they were met. */
    public static final class Notes {
        public final ArrayList<Footnote> footnotes = new ArrayList<>();

        public void register(Footnote footnote) {
            if (!footnotes.contains(footnote)) {
                footnotes.add(footnote);
            }
        }
    }

    public final Paragraph paragraph;
    public final TagRenderer renderer;
    public final StringBuilder text = new StringBuilder();
    public final Notes notes = new Notes();
    /** Set once the paragraph's end has been added; nothing is added after it. */
    public boolean completed;
    /** Set after text that stands apart, so the next text starts after a space. */
    public boolean pendingSpace;

    public Layer2(Paragraph paragraph, TagRenderer renderer) {
        this.paragraph = paragraph;
        this.renderer = renderer;
    }

    /**
     * Adds a run's text, as the exporter shows it (all-caps runs upper-cased). A null run marks the
     * end of the paragraph.
     */
    public void addRun(Text2 run) {
        if (run == null) {
            completed = true;
            return;
        }
        appendText(PlainTextExporter.formatCaption(run), false);
    }

    /**
     * Adds inserted text such as a field result or a footnote number. Text that stands apart (an
     * image's text, a horizontal rule) is kept off its neighbours by a space on each side.
     */
    public void appendText(String s, boolean standsApart) {
        if (completed || s == null || s.isEmpty()) {
            return;
        }
        boolean space = pendingSpace || standsApart;
        if (space && text.length() > 0 && !Character.isWhitespace(text.charAt(text.length() - 1))
                && !Character.isWhitespace(s.charAt(0))) {
            text.append(' ');
        }
        text.append(s);
        pendingSpace = standsApart;
    }

    public boolean isEmpty() {
        return text.length() == 0;
    }

    /** Writes the layer's text to the renderer's output. */
    public void writeOut() {
        renderer.activeBuffer.append(text);
    }
}
