package app.document;

/**
 * The drawing a document holds as its reference source: the source text a ReferenceCommand field
 * shows as its result. ReferenceCommand reads it (through the document's getDrawing); nothing in
 * the tree creates it yet.
 */
public class Drawing {
    public String sourceText;

    public Drawing(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }
}
