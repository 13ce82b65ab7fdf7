package app.document;

/**
 * Follows a link address from a field (BookmarkAction: a link with no action of its own). An
 * address of the form "#name" (no part before the '#') leads to the bookmark of that name in the
 * field's document; any other address leads out of the document and is handed to the opener the
 * host has set (the engine has no view or context of its own to open it with). The third argument
 * is kept as flag and handed on to the opener with the address.
 */
public final class HyperlinkNavigator {
    /** Opens an address that leads out of the document; set by the host. */
    public interface Opener {
        boolean open(String address, boolean flag);
    }

    /** The host's opener; none by default, and then an outside address is not followed. */
    public static Opener opener;

    public final FieldState fieldState;
    public final String url;
    public final boolean flag;
    /** The bookmark an inside address led to, once navigate has found it. */
    public BookmarkRange target;

    public HyperlinkNavigator(FieldState fieldState, String url, boolean flag) {
        this.fieldState = fieldState;
        this.url = url;
        this.flag = flag;
    }

    /** Follows the address; true when it led somewhere. */
    public final boolean navigate() {
        if (this.url == null || this.url.length() == 0) {
            return false;
        }
        int hash = this.url.indexOf('#');
        if (hash == 0) {
            String name = this.url.substring(1);
            if (name.length() == 0) {
                return false;
            }
            this.target = FileOpener.findBookmark(this.fieldState, name);
            return this.target != null;
        }
        Opener o = HyperlinkNavigator.opener;
        return o != null && o.open(this.url, this.flag);
    }
}
