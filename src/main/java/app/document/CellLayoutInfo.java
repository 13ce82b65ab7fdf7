package app.document;

/**
 * The paragraphs (node type 8) directly under a table cell, as a live list; the cell keeps it once
 * made (CellNode.layoutInfo) and a clone makes its own.
 */
public class CellLayoutInfo extends TypedNodeList<Paragraph> {
	public CellLayoutInfo(CellNode cell) {
		super(cell, 8, false);
	}
}
