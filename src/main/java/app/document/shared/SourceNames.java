package app.document.shared;

import app.document.HyperlinkField2;
import app.document.HyperlinkField3;

/**
 * The link address an imported node's source carries (ExpressionEmitter names the anchor of a
 * picture or shape after it): a hyperlink field gives its URL, a source that is itself an address
 * gives that text. With emptyForNone set a source without an address gives "" instead of null;
 * that reading of the flag is the project's own choice (ExpressionEmitter always sets it).
 */
public final class SourceNames {
    private SourceNames() {
    }

    public static String getSourceUrl(Object source, boolean emptyForNone) {
        String url = null;
        if (source instanceof HyperlinkField2) {
            url = ((HyperlinkField2) source).getUrl();
        } else if (source instanceof HyperlinkField3) {
            url = ((HyperlinkField3) source).getUrl();
        } else if (source instanceof CharSequence) {
            url = source.toString();
        }
        if (url == null && emptyForNone) {
            return "";
        }
        return url;
    }
}
