package app.document;

/**
 * The paragraphs (node type 8) directly under a footnote or comment, as a live list; add appends
 * a paragraph to the owner.
 */
public class BlockListener extends TypedNodeList<Paragraph> {
	public BlockListener(RunBlock owner) {
		super(owner, 8, false);
	}

	public void add(Paragraph paragraph) {
		((Container) this.root).appendChild(paragraph);
	}
}
