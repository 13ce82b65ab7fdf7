package app.document;

/**
 * An inline reference written in brackets, such as the footnote reference "[^label]": its
 * content is the label between the brackets, and its children are what it resolves to.
 */
public abstract class ParseRule extends NodeList2 {

    /** The label as written, without the brackets. */
    public String getPattern() {
        return content;
    }
}
