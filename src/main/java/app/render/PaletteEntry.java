package app.render;

public class PaletteEntry {
}
