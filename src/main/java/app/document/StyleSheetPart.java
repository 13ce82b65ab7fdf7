package app.document;

/**
 * Where an HTML export puts its CSS: the address the page links the stylesheet under, and the
 * writing of the CSS text there (a linked .css file, or a styles.css part of the package).
 */
public abstract class StyleSheetPart {
    /** The address the page's link element names. */
    public abstract String resolveUrl();

    /** Writes the stylesheet's text. */
    public abstract void writeContent(String css);
}
