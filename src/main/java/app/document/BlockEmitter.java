package app.document;

/**
 * Where the ODF body writer (OdfBlockWriter) hands the paragraphs it splits into frames and
 * lists: emit writes one, marking whether a page break or a column break comes with it; finish
 * ends the block at a paragraph that needs a split, after the paragraph before it was emitted.
 */
public interface BlockEmitter {
    void emit(Paragraph paragraph, boolean pageBreak, boolean columnBreak);

    void finish(Paragraph paragraph);
}
