package app.document;

import app.render.Bounds;

/**
 * A hyperlink area on a rendered page: the box it covers, the address it leads to, and the tip
 * and target frame the link names. A link that spans several runs widens its box as the runs
 * are drawn.
 */
public final class LinkInfo {
    public Bounds bounds;
    public final String address;
    public final String tooltip;
    public final String target;

    public LinkInfo(Bounds bounds, String address, String tooltip, String target) {
        this.bounds = bounds;
        this.address = address;
        this.tooltip = tooltip;
        this.target = target;
    }
}
