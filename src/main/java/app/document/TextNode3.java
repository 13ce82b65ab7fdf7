/*
 * A box item holding a fixed string. Its width comes from the font metrics, except that text
 * starting with a bidirectional formatting mark measures zero.
 */
package app.document;

public final class TextNode3 extends BoxItem2 {

    public TextNode3(String s) {
        text = s;
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final int measureWidth() {

        // Only the first character is checked, so text must be non-empty. Any text that begins
        // with one of these marks measures 0 as a whole.
        char ch = text.charAt(0);

        // bidirectional formatting marks take no width
        if (ch == '\u061c'
                || ch == '\u200e'
                || ch == '\u200f'
                || ch == '\u202a'
                || ch == '\u202b'
                || ch == '\u202c'
                || ch == '\u202d'
                || ch == '\u202e') {
            return 0;
        }

        return context.getFontMetrics().measure(text);

    }

    @Override
    public final int getSpan() {
        return 1;
    }

    @Override
    public final int getType() {
        return 9754;
    }

    @Override
    public final BoxItem2 copyNode() {
        TextNode3 cn = new TextNode3(text);
        copyAttributesTo(cn);
        return cn;
    }

    public String text;

}
