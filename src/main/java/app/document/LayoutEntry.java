/*
 * Pairs a paragraph style with the span it covers, given as start and length, plus bold and italic
 * flags.
 */
package app.document;

public final class LayoutEntry
{
	public Paragraph style;
	public int start, length;
	public boolean bold, italic;

	public LayoutEntry(Paragraph cp, int start, int length, boolean bold, boolean italic)
	{
		this.style = cp;

		this.start = start;
		this.length = length;
		this.bold = bold;
		this.italic = italic;
	}
}
