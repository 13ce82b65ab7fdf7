package app.document;

import java.util.ArrayList;

/**
 * The value of one CSS property: its terms, read one after the other. Kind 1 is a value of a
 * single term, kind 2 a value of several (such as a shorthand or a list).
 */
public class BorderStyle {
    public final ArrayList<CssKeyword> terms = new ArrayList<>();
    /** The term the reader stands on; -1 before the first advance. */
    public int position = -1;

    public BorderStyle(CssKeyword term) {
        terms.add(term);
    }

    public BorderStyle(CssValueList list) {
        terms.addAll(list.items);
    }

    public final int getKind() {
        return terms.size() == 1 ? 1 : 2;
    }

    public final int getType() {
        return getKind();
    }

    public final int size() {
        return terms.size();
    }

    /** Moves to the next term; the first call moves to the first term. */
    public final void advance() {
        if (position < terms.size() - 1) {
            position++;
        }
    }

    /** Goes back to the first term. */
    public final void resolve() {
        position = 0;
    }

    public final void evaluate() {
        resolve();
    }

    /** The term the reader stands on (the first one before any advance); null when empty. */
    public final CssKeyword current() {
        if (terms.isEmpty()) {
            return null;
        }
        return terms.get(Math.max(position, 0));
    }

    public final CssKeyword value() {
        return current();
    }

    public final CssKeyword getValue() {
        return current();
    }

    public final CssKeyword getKeyword() {
        return current();
    }

    public final CssKeyword getResult() {
        return current();
    }

    public final CssKeyword first() {
        return terms.isEmpty() ? null : terms.get(0);
    }

    /** Whether the value is the single term given, as in text-align: right. */
    public final boolean is(CssKeyword keyword) {
        return terms.size() == 1 && terms.get(0).isEqualTo(keyword);
    }

    /** Whether one of the terms equals the keyword, as in text-decoration: underline overline. */
    public final boolean contains(CssKeyword keyword) {
        for (CssKeyword term : terms) {
            if (term.isEqualTo(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Whether both values have equal terms in the same order. */
    public final boolean isSameValue(BorderStyle other) {
        if (other == null || other.terms.size() != terms.size()) {
            return false;
        }
        for (int i = 0; i < terms.size(); i++) {
            if (!terms.get(i).isEqualTo(other.terms.get(i))) {
                return false;
            }
        }
        return true;
    }

    public final boolean equalsValue(BorderStyle other) {
        return isSameValue(other);
    }

    public final boolean sameAs(BorderStyle other) {
        return isSameValue(other);
    }
}
