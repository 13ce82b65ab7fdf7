package app.document.shared;

/**
 * Encloses an anchor whose link target differs from the current name, keeping that target's URL.
 */
public final class AnchorScope extends ElementContainer {
    public final String url;

    public AnchorScope(String url) {
        this.url = url;
    }
}
