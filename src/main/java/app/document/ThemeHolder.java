package app.document;

/**
 * The theme that a render request draws with. A chart with a theme of its own puts it here while
 * it renders and puts the caller's back afterwards.
 */
public class ThemeHolder {
    public Marker4 theme;

    public final Marker4 getTheme() {
        return this.theme;
    }
}
