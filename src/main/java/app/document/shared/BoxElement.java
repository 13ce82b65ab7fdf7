package app.document.shared;

import app.document.StyleState6;

/**
 * A span of inline content with one style. Its id is also set on the source item, so the two can
 * be matched later.
 */
public final class BoxElement extends ElementContainer {
    public final StyleState6 style;
    public int id;

    public BoxElement(StyleState6 style) {
        this.style = style;
    }
}
