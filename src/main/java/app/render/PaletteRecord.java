package app.render;

/** An EMF logical palette object. */
public class PaletteRecord {
    public int index;
    public PaletteEntry[] entries;
}
