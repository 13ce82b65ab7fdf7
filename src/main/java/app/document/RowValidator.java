package app.document;

/**
 * Checks a table row once its cells are normalized (DocumentLayoutVisitor.visitRow): every cell
 * holds at least one block-level element (ECMA-376 Part 1, 17.4.66: a table cell without one makes
 * the document corrupt). An empty cell is given one empty paragraph, as Pass2.ensureMinimum gives
 * a table without rows one empty row.
 */
public final class RowValidator {

    private RowValidator() {
    }

    public static void validate(ParagraphState row) {
        for (Node2 n = row.firstChild; n != null; n = n.nextSibling) {
            if (n instanceof CellNode && ((CellNode) n).firstChild == null) {
                ((CellNode) n).appendChild(new Paragraph(row.document));
            }
        }
    }
}
