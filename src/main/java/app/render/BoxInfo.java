package app.render;

import app.document.ComputedStyle;
import app.document.ElementEntry;
import app.document.HtmlElement;

/**
 * What the HTML import knows of the box of an open element when BlockRenderer.newBoxInfo asks:
 * the element, its computed style, its position kind (2 absolute) and its float flags. A copy, so
 * later changes to the open element leave it as it was. Nothing in the tree reads it yet.
 */
public final class BoxInfo {
    public final HtmlElement element;
    public final ComputedStyle style;
    public final int position;
    public final int flags;

    /** The box of the given open element; an empty box (no element, no style) for null. */
    public BoxInfo(ElementEntry entry) {
        this.element = entry != null ? entry.element : null;
        this.style = entry != null ? entry.style : ComputedStyle.EMPTY;
        this.position = entry != null ? entry.position : 0;
        this.flags = entry != null ? entry.flags : 0;
    }
}
