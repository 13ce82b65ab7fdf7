package app.render;

/** An EMF palette entry: red, green, blue and flags, one byte each, from the low byte up. */
public class PaletteEntry {
    public final int red;
    public final int green;
    public final int blue;
    public final int flags;

    public PaletteEntry(int packed) {
        this.red = packed & 0xFF;
        this.green = (packed >> 8) & 0xFF;
        this.blue = (packed >> 16) & 0xFF;
        this.flags = (packed >>> 24) & 0xFF;
    }
}
