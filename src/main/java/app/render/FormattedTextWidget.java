package app.render;

/**
 * A text form field with an input mask placed on a page (PdfPageRenderer, field type 0 whose mask
 * is not empty): the field's box, the mask its value must fit, its current value and whether it
 * takes more than one line. Visitors receive it through visitFormattedText.
 */
public final class FormattedTextWidget extends TextBase {
    public String mask;
    public String value;
    public boolean multiline;

    public FormattedTextWidget(String name, Bounds bounds, String mask, String value, Color2 color, boolean multiline) {
        super(bounds, name, color, Color2.EMPTY);
        this.mask = mask;
        this.value = value;
        this.multiline = multiline;
    }

    @Override
    public final void accept(Visitor4 visitor) {
        visitor.visitFormattedText(this);
    }
}
