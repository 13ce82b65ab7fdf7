package app.document;

import app.parser.MatchState;

/**
 * Base class for longhands whose value may be more than one term (a list of families, a pair of
 * lengths, a set of keywords). accept says how many terms from a position make the longest value
 * of this property there; the whole declared list must be one such value, and inside a shorthand
 * the value takes as many terms as accept gives.
 */
public abstract class TermListProperty extends BaseProperty {
    public TermListProperty(String name, boolean inherited, BorderStyle initialValue) {
        super(name, inherited, initialValue);
    }

    /** The number of terms from index on that make a value of this property; 0 when none do. */
    public abstract int accept(CssValueList values, int index, boolean strict);

    @Override
    public final BorderStyle match(CssValueList values, boolean strict) {
        int count = values.getCount();
        return count > 0 && accept(values, 0, strict) == count ? valueFor(values, 0, count) : null;
    }

    @Override
    public final StyleProperty apply(CssValueList values, int index, boolean important, boolean strict, MatchState state) {
        int taken = index < values.getCount() ? accept(values, index, strict) : 0;
        state.consumedCount = taken;
        return taken > 0 ? new NamedStream(this.name, valueFor(values, index, taken), important) : null;
    }

    /** The value of the count terms from index on; a property whose value has a form of its own overrides it. */
    protected BorderStyle valueFor(CssValueList values, int index, int count) {
        return valueOf(values, index, count);
    }

    /** One term gives a value of that term, more give a value of the list of them. */
    public static BorderStyle valueOf(CssValueList values, int index, int count) {
        if (count == 1) {
            return new BorderStyle(values.get(index));
        }
        CssValueList terms = new CssValueList();
        for (int i = index; i < index + count; i++) {
            terms.add(values.get(i));
        }
        return new BorderStyle(terms);
    }

    /** A length that is not negative, or a bare 0. */
    public static boolean isLength(CssKeyword term) {
        return (term.type == CssKeyword.LENGTH && term.getValue() >= 0.0)
                || (term.type == CssKeyword.NUMBER && term.getValue() == 0.0);
    }
}
