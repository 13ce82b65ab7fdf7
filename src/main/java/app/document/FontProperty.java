package app.document;

import app.parser.MatchState;
import java.util.ArrayList;

/**
 * The font shorthand: up to three of font-style, font-variant and font-weight in any order, then
 * font-size, optionally "/" and line-height, and last font-family, which takes the rest. The size
 * and the family are required; each longhand not given is reset to its initial value.
 */
public final class FontProperty extends CssProperty {
    private static final String[] NAMES = new String[]{
        "font-style", "font-variant", "font-weight", "font-size", "line-height", "font-family"};
    public FontSpec[] subProperties;

    public FontProperty() {
        super("font", true);
    }

    @Override
    public final FontSpec[] getSubProperties() {
        if (subProperties != null) {
            return subProperties;
        }
        subProperties = new FontSpec[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            subProperties[i] = new FontSpec(NAMES[i], false);
        }
        return subProperties;
    }

    @Override
    public final ComputedStyle buildRule(CssValueList values, boolean important, boolean strict) {
        FontSpec[] subs = getSubProperties();
        for (FontSpec sub : subs) {
            if (sub.font == null) {
                return null;
            }
        }
        int count = values.getCount();
        StyleProperty[] given = new StyleProperty[NAMES.length];
        int index = 0;
        // Style, variant and weight, in any order, each at most once.
        boolean matched = true;
        while (matched && index < count) {
            matched = false;
            for (int i = 0; i < 3 && !matched; i++) {
                if (given[i] == null) {
                    MatchState state = new MatchState();
                    StyleProperty part = subs[i].font.apply(values, index, important, strict, state);
                    if (part != null && state.consumedCount > 0) {
                        given[i] = part;
                        index += state.consumedCount;
                        matched = true;
                    }
                }
            }
        }
        // The size, then "/" and the line height where given.
        index = take(subs, 3, values, index, important, strict, given);
        if (index < 0) {
            return null;
        }
        if (index < count && values.get(index).isSame(CssKeyword.SLASH)) {
            index = take(subs, 4, values, index + 1, important, strict, given);
            if (index < 0) {
                return null;
            }
        }
        // The family takes all that is left.
        index = take(subs, 5, values, index, important, strict, given);
        if (index != count) {
            return null;
        }
        ArrayList<StyleProperty> declared = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            if (given[i] != null) {
                declared.add(given[i]);
            } else if (subs[i].font.initialValue != null) {
                declared.add(new NamedStream(NAMES[i], subs[i].font.initialValue, important));
            }
        }
        return new ComputedStyle(declared.toArray(new StyleProperty[0]));
    }

    /** Takes the longhand subs[i] at index; the index after it, or -1 when it is not there. */
    private static int take(FontSpec[] subs, int i, CssValueList values, int index, boolean important, boolean strict, StyleProperty[] given) {
        if (index >= values.getCount()) {
            return -1;
        }
        MatchState state = new MatchState();
        StyleProperty part = subs[i].font.apply(values, index, important, strict, state);
        if (part == null || state.consumedCount == 0) {
            return -1;
        }
        given[i] = part;
        return index + state.consumedCount;
    }

    /** The longhands' values, from font-style to font-family, when all of them are declared. */
    @Override
    public final BorderStyle createValue(ComputedStyle s) {
        return joinDeclared(s, NAMES);
    }
}
