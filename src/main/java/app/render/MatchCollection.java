package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The successive, non-overlapping matches of a regular expression in one text.
 */
public class MatchCollection implements Iterable<Result> {
    private final List<Result> items = new ArrayList<>();

    public final void add(Result match) {
        items.add(match);
    }

    public final int getCount() {
        return items.size();
    }

    public final Result get(int i) {
        return items.get(i);
    }

    @Override
    public final Iterator<Result> iterator() {
        return items.iterator();
    }
}
