package app.render;

/** Loads a font file found for a name; null when the file cannot be loaded in that style. */
public interface FontSource {
    FontEntry load(String file, int style);
}
