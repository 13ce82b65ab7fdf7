/*
 * A single text run drawn at an (x, y) point with a style and a rotation, handed to visitors
 * through visitPositionedText.
 */
package app.render;

public final class PositionedText extends TextBase {
	public TextStyle textStyle;
	public float x;
	public float y;
	public String text;
	public int rotation;

	public PositionedText(String name, Bounds bounds, TextStyle textStyle,
			float x, float y, String text, Color2 color, int rotation) {
		// The background is passed as Color2.EMPTY, and only the foreground colour comes from the
		// caller.
		super(bounds, name, color, Color2.EMPTY);
		this.textStyle = textStyle;
		this.x = x;
		this.y = y;
		this.text = text;
		this.rotation = rotation;
	}

	@Override public final void accept(Visitor4 visitor) { visitor.visitPositionedText(this); }
}
