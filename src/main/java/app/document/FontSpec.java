/*
 * Pairs the tag handler registered for a name with an italic flag, and wraps the handler's style
 * result in a ComputedStyle, or returns null when the handler yields none.
 */
package app.document;

import app.parser.MatchState;

public final class FontSpec {

    public FontSpec(String s, boolean b) {
        font = TagRegistry.getTagHandler(s);
        italic = b;
    }

    public final ComputedStyle resolveGlyph(CssValueList level, int i1, boolean exact, boolean b, MatchState options) {

        StyleProperty eh;

        eh = font.apply(level, i1, exact, b, options);

        if (eh != null) {
            return new ComputedStyle(eh);
        }

        return null;

    }

    public BaseProperty font;
    public boolean italic;

}
