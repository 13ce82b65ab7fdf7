package app.document;

/**
 * What the DOCX exporter keeps while it writes the content of a note: whether it still stands in
 * the note's first paragraph. The exporter clears it at each paragraph end.
 */
public final class FootnoteState {
    public boolean inFirstParagraph = true;

    public void update(boolean inFirstParagraph) {
        this.inFirstParagraph = inFirstParagraph;
    }
}
