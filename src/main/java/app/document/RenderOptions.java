package app.document;

/**
 * Plain option holder; defaultSpacing starts at 7 and spacing at 0.
 */
public final class RenderOptions extends Object {
    public boolean ready;
    public boolean enabled = false;
    public boolean locked;
    public boolean autoFit;
    public boolean dirty = false;
    public boolean hidden = false;
    public String label;
    public int defaultSpacing = 7;
    public int spacing = 0;
    public boolean wrap = false;
}
