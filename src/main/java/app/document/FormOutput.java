package app.document;

/**
 * Writes a form field's text as HTML text (FormFieldWriter: the selected text of a drop-down when
 * form fields are exported as text): a span styled with the field's font family and size (points,
 * length unit code 4, as the check-box glyph's size is written) around the text.
 */
public final class FormOutput {
    public final DocumentWriter2 writer;

    public FormOutput(DocumentWriter2 writer) {
        this.writer = writer;
    }

    public final void writeText(ListLabelAttributes.Font font, String text) {
        HtmlWriter html = this.writer.htmlWriter;
        html.startTag("span", 0);
        if (font != null) {
            Style2 style = new Style2();
            if (font.getName() != null && font.getName().length() != 0) {
                style.setFontFamily(font.getName());
            }
            if (font.getSize() > 0) {
                style.setLength("font-size", font.getSize(), 4);
            }
            this.writer.styleWriter.writeStyle(style);
        }
        html.writeText(text);
        html.endTag();
    }
}
