package app.render;

public class PaletteRecord {
}
