package app.document;

/**
 * A run holding one character that stands for something else: a footnote or endnote
 * reference mark (\u0002), a field character, a page number or a similar mark.
 */
public class SpecialChar extends Text2 {
    public SpecialChar(BaseNode2 document, char ch, DocProperties runProperties) {
        super(document, String.valueOf(ch), runProperties);
    }

    public char getChar() {
        return text.isEmpty() ? '\0' : text.charAt(0);
    }
}
