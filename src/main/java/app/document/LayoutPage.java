package app.document;

/**
 * A page of the laid-out document: the page laid out before it, the section (LayoutSection) it
 * belongs to, and whether it is hidden (a hidden page is not counted as a page of its section).
 */
public class LayoutPage {
    public LayoutPage previous;
    public LayoutSection level;
    public boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    /** The section the page belongs to (level). */
    public LayoutSection getContainer() {
        return level;
    }
}
