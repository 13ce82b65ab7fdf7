package app.document;

import java.util.HashSet;
import java.util.Locale;

/**
 * What the HTML tag names say about layout.
 */
public final class HtmlTagInfo {
    private static final HashSet<String> BLOCK_ELEMENTS = new HashSet<String>();

    static {
        String[] names = { "address", "article", "aside", "blockquote", "body", "center", "dd", "details", "dialog",
                "dir", "div", "dl", "dt", "fieldset", "figcaption", "figure", "footer", "form", "frameset", "h1",
                "h2", "h3", "h4", "h5", "h6", "header", "hgroup", "hr", "html", "legend", "li", "listing", "main",
                "menu", "nav", "noframes", "ol", "p", "plaintext", "pre", "section", "summary", "table", "tbody",
                "td", "tfoot", "th", "thead", "tr", "ul", "xmp" };
        for (String name : names) {
            BLOCK_ELEMENTS.add(name);
        }
    }

    private HtmlTagInfo() {
    }

    /**
     * True for the elements laid out as blocks by default; the name is compared without regard
     * to case.
     */
    public static boolean isBlockElement(String tagName) {
        return tagName != null && BLOCK_ELEMENTS.contains(tagName.toLowerCase(Locale.ROOT));
    }
}
