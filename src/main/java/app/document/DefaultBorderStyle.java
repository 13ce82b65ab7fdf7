/*
 * Supplies one shared BorderStyle built at class load from the default CSS keyword value; other
 * instances can be made from a keyword or a value list.
 */
package app.document;

public final class DefaultBorderStyle extends BorderStyle {
    public static DefaultBorderStyle instance;

    static {
        DefaultBorderStyle border = new DefaultBorderStyle(CssKeyword.DEFAULT_VALUE);
        instance = border;
    }

    public DefaultBorderStyle(CssValueList value) {
        super(value);
    }

    public DefaultBorderStyle(CssKeyword value) {
        super(value);
    }
}
