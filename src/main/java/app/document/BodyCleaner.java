package app.document;

/**
 * Readies the last body of a source document before DocxBodyReader.insertAltChunk imports it
 * into the target: the import range ends at the body's first child, so an empty body is given
 * one empty paragraph (the project's own choice), and empty paragraphs after the last content
 * child are dropped so that the chunk does not bring trailing blank lines along.
 */
public final class BodyCleaner {
    private BodyCleaner() {
    }

    public static void prepare(Container body) {
        // Drop trailing empty paragraphs, but keep one child for the import range.
        while (body.lastChild instanceof Paragraph && body.lastChild != body.firstChild
            && !((Paragraph) body.lastChild).hasChildNodes()) {
            body.lastChild.remove();
        }
        if (body.firstChild == null) {
            body.appendChild(new Paragraph(body.getDocument()));
        }
    }
}
