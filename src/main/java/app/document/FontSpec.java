package app.document;

import app.document.options.LookupOptions;

public final class FontSpec {

    public FontSpec(String s, boolean b) {
        font = TagRegistry.getTagHandler(s);
        italic = b;
    }

    /**
     * Wraps the handler's lookup result, or returns null when the handler finds nothing.
     */
    public final ComputedStyle resolveGlyph(FontLevel level, int i1, boolean exact, boolean b, LookupOptions options) {

        StyleProperty eh;

        eh = font.lookup(level, i1, exact, b, options);

        if (eh != null) {
            return new ComputedStyle(eh);
        }

        return null;

    }

    public TagHandler font;
    public boolean italic;

}
