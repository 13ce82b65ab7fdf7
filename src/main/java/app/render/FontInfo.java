package app.render;

/** The platform's font listing: whether one could be had, and its text (one "file: names" line a font). */
public class FontInfo {
    public final boolean available;
    public final String data;

    public FontInfo(boolean available, String data) {
        this.available = available;
        this.data = data;
    }
}
