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

    /** The elements of HTML (the HTML standard's element index, with the obsolete ones still met). */
    private static final HashSet<String> KNOWN_ELEMENTS = new HashSet<String>();

    static {
        String[] names = { "a", "abbr", "acronym", "address", "applet", "area", "article", "aside", "audio", "b",
                "base", "basefont", "bdi", "bdo", "bgsound", "big", "blink", "blockquote", "body", "br", "button",
                "canvas", "caption", "center", "cite", "code", "col", "colgroup", "data", "datalist", "dd", "del",
                "details", "dfn", "dialog", "dir", "div", "dl", "dt", "em", "embed", "fieldset", "figcaption",
                "figure", "font", "footer", "form", "frame", "frameset", "h1", "h2", "h3", "h4", "h5", "h6", "head",
                "header", "hgroup", "hr", "html", "i", "iframe", "img", "input", "ins", "isindex", "kbd", "keygen",
                "label", "legend", "li", "link", "listing", "main", "map", "mark", "marquee", "menu", "meta", "meter",
                "nav", "nobr", "noembed", "noframes", "noscript", "object", "ol", "optgroup", "option", "output", "p",
                "param", "picture", "plaintext", "pre", "progress", "q", "rb", "rp", "rt", "rtc", "ruby", "s", "samp",
                "script", "search", "section", "select", "slot", "small", "source", "span", "strike", "strong",
                "style", "sub", "summary", "sup", "table", "tbody", "td", "template", "textarea", "tfoot", "th",
                "thead", "time", "title", "tr", "track", "tt", "u", "ul", "var", "video", "wbr", "xmp" };
        for (String name : names) {
            KNOWN_ELEMENTS.add(name);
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

    /** True for the names of HTML elements; the name is compared without regard to case. */
    public static boolean isKnownElement(String tagName) {
        return tagName != null && KNOWN_ELEMENTS.contains(tagName.toLowerCase(Locale.ROOT));
    }
}
