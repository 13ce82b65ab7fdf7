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

    @Override
    public final Iterator<CssKeyword> iterator() {
        return items.iterator();
    }
}
