/*
 * Two visibility flags that start as not hidden and visible.
 */
package app.document;

public final class VisibilityFlags {
    public boolean hidden;
    public boolean visible;

    public VisibilityFlags() {
        this.hidden = false;
        this.visible = true;
    }
}
