package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The matches a regular expression found in a text, in the order they occur. */
public class MatchCollection implements Iterable<Result> {
    private final ArrayList<Result> matches;

    public MatchCollection(List<Result> matches) {
        this.matches = new ArrayList<>(matches);
    }

    public int getCount() {
        return matches.size();
    }

    /** The match at index; an index outside the collection throws IndexOutOfBoundsException. */
    public Result get(int index) {
        return matches.get(index);
    }

    @Override
    public Iterator<Result> iterator() {
        return matches.iterator();
    }
}
