package app.document;

public class TextPart extends DrawingPart {
	public TextPart() {
		super();
	}

	public TextPart(DrawingObject drawing) {
		super(drawing);
	}

	/// <summary>
	/// Gets the text.
	/// </summary>
	/// <value> The text. </value>
	public final String getText() {
		// A null text is replaced by "" and stored, so getText never returns null.
		return text == null ? (text = "") : text;
	}

	/// <summary>
	/// The text
	/// </summary>
	public String text;
}
