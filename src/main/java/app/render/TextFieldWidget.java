package app.render;

/**
 * A text form field placed on a page (PdfPageRenderer, field type 0 without an input mask): the
 * field's box, its font and size, the longest text it takes (0 for no limit), its current value and
 * whether it takes more than one line. Visitors receive it through visitTextField.
 */
public final class TextFieldWidget extends TextBase {
    public TextStyle font;
    public float fontSize;
    public int maxLength;
    public String value;
    public boolean multiline;

    public TextFieldWidget(String name, Bounds bounds, TextStyle font, float fontSize, int maxLength, String value,
            Color2 color, boolean multiline) {
        // Like PositionedText, a text field has no background colour of its own.
        super(bounds, name, color, Color2.EMPTY);
        this.font = font;
        this.fontSize = fontSize;
        this.maxLength = maxLength;
        this.value = value;
        this.multiline = multiline;
    }

    @Override
    public final void accept(Visitor4 visitor) {
        visitor.visitTextField(this);
    }
}
