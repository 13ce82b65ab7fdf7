/*
 * Holds a shape's brushes, stops, text, frame and connectors in public fields.
 */
package app.document;

/** Shape formatting information. */
public final class ShapeFormat2 extends ItemHolder2 {
	/**
	 * The argument is not stored, and every field starts as null.
	 */
	public ShapeFormat2(String badge) {}

	public TableContext lineBrush;
	public TableContext fillBrush;
	public TableContext shadowBrush;
	public TextItem[] gradientStops;
	public TextItem[] pathStops;
	public String description;
	public String title;
	public String altText;
	public Visit frame;
	public CategoryEntry[] connectors;
}
