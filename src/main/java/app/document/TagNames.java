package app.document;

/**
 * What HtmlTreeBuilder asks of an element by its tag: whether it makes a paragraph of its own,
 * and the text it holds.
 */
public final class TagNames {
    private TagNames() {
    }

    /** True for the tags that are one paragraph each: p and the headings h1 to h6 (any case). */
    public static boolean isParagraphTag(String tagName) {
        if (tagName == null) {
            return false;
        }
        if (tagName.equalsIgnoreCase("p")) {
            return true;
        }
        return tagName.length() == 2 && Character.toLowerCase(tagName.charAt(0)) == 'h'
                && tagName.charAt(1) >= '1' && tagName.charAt(1) <= '6';
    }

    /**
     * The character data of a node and of all nodes below it, in document order; "" for no node
     * and for comments. With trim set, HTML white space at both ends is left out.
     */
    public static String getText(DomNode node, boolean trim) {
        StringBuilder sb = new StringBuilder();
        appendText(node, sb);
        String text = sb.toString();
        if (!trim) {
            return text;
        }
        int start = 0;
        int end = text.length();
        while (start < end && isHtmlSpace(text.charAt(start))) {
            start++;
        }
        while (end > start && isHtmlSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static void appendText(DomNode node, StringBuilder sb) {
        if (node instanceof ElementNode3) {
            sb.append(((ElementNode3) node).text);
        } else if (node instanceof HtmlElement) {
            HtmlElement element = (HtmlElement) node;
            if (element.childNodes != null) {
                for (DomNode child : element.childNodes) {
                    appendText(child, sb);
                }
            }
        }
    }

    private static boolean isHtmlSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r';
    }
}
