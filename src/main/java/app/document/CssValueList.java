package app.document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The terms of a CSS value that takes a list, such as stroke-dasharray or text-decoration.
 */
public final class CssValueList implements Iterable<CssKeyword> {
    public final ArrayList<CssKeyword> items = new ArrayList<>();

    public CssValueList(CssKeyword... terms) {
        items.addAll(Arrays.asList(terms));
    }

    public final void add(CssKeyword term) {
        items.add(term);
    }

    public final int getCount() {
        return items.size();
    }

    public final CssKeyword get(int index) {
        return items.get(index);
    }

    /** Whether the list holds the term (compared as CssKeyword.isEqualTo does). */
    public final boolean has(CssKeyword term) {
        return items.contains(term);
    }

    /** Whether the value is the single keyword none. */
    public final boolean isNone() {
        return items.size() == 1 && CssKeyword.NONE.isEqualTo(items.get(0));
    }

    @Override
    public final Iterator<CssKeyword> iterator() {
        return items.iterator();
    }
}
