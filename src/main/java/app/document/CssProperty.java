package app.document;

import app.parser.MatchState;
import java.util.ArrayList;

/**
 * A shorthand CSS property: its values are matched, in any order, against the longhands it names,
 * and each longhand that none of them sets is reset to its initial value.
 */
public abstract class CssProperty extends TagHandler {
    public CssProperty(String name, boolean inherited) {
        super(name, inherited);
    }

    /** The longhands this shorthand sets. */
    public abstract FontSpec[] getSubProperties();

    /** The shorthand's value made from the longhands declared in s, or null when it can't be. */
    public abstract BorderStyle createValue(ComputedStyle s);

    @Override
    public ComputedStyle buildRule(CssValueList values, boolean important, boolean strict) {
        FontSpec[] subs = getSubProperties();
        boolean[] used = new boolean[subs.length];
        ArrayList<StyleProperty> declared = new ArrayList<>();
        int index = 0;
        while (index < values.getCount()) {
            boolean matched = false;
            for (int i = 0; i < subs.length && !matched; i++) {
                if (used[i] || subs[i].font == null) {
                    continue;
                }
                MatchState state = new MatchState();
                ComputedStyle part = subs[i].resolveGlyph(values, index, important, strict, state);
                if (part != null && state.consumedCount > 0) {
                    for (StyleProperty p : part) {
                        declared.add(p);
                    }
                    used[i] = true;
                    index += state.consumedCount;
                    matched = true;
                }
            }
            // A value that no unset longhand takes makes the whole declaration invalid.
            if (!matched) {
                return null;
            }
        }
        for (int i = 0; i < subs.length; i++) {
            if (!used[i] && subs[i].font != null && subs[i].font.initialValue != null) {
                declared.add(new NamedStream(subs[i].font.name, subs[i].font.initialValue, important));
            }
        }
        return new ComputedStyle(declared.toArray(new StyleProperty[0]));
    }

    /**
     * The terms of the named longhands declared in s, one after the other in the order given, or
     * null when one of them is not declared.
     */
    protected static BorderStyle joinDeclared(ComputedStyle s, String... names) {
        CssValueList joined = new CssValueList();
        for (String name : names) {
            StyleProperty declared = s.declarations.get(name);
            if (declared == null) {
                return null;
            }
            for (CssKeyword term : declared.target.terms) {
                joined.add(term);
            }
        }
        return new BorderStyle(joined);
    }
}
