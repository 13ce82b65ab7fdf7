package app.document;

/**
 * Checks a table row once its cells are normalized (DocumentLayoutVisitor.visitRow): a row holds
 * at least one cell, and every cell at least one block-level element (ECMA-376 Part 1, 17.4.66:
 * a table cell without one makes the document corrupt). What is missing is added empty, as
 * Pass2.ensureMinimum gives a table without rows one empty row.
 */
public final class RowValidator {

    private RowValidator() {
    }

    public static void validate(ParagraphState row) {
        boolean hasCell = false;
        for (Node2 n = row.firstChild; n != null; n = n.nextSibling) {
            if (n instanceof CellNode) {
                hasCell = true;
                CellNode cell = (CellNode) n;
                if (cell.firstChild == null) {
                    cell.appendChild(new Paragraph(row.document));
                }
            }
        }
        if (!hasCell) {
            CellNode cell = new CellNode(row.document);
            cell.appendChild(new Paragraph(row.document));
            row.appendChild(cell);
        }
    }
}
