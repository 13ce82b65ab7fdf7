package app.render;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders strings with a collator, as names are sorted for display.
 */
public final class CollatorComparator implements Comparator<String> {
    public final Collator collator;

    public CollatorComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(String a, String b) {
        return collator.compare(a, b);
    }
}
