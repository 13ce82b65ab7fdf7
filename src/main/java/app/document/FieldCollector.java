package app.document;

import java.util.ArrayList;

/**
 * Collects the fields of the given types (all types when none is given) found in a range of
 * nodes, in the order their ends are met.
 */
public final class FieldCollector extends ElementStackWalker {
    public final ArrayList<FieldState> fields = new ArrayList<>();
    /** The first argument the callers give (TableOfContentsField passes true); nothing here reads it. */
    public final boolean option;

    public FieldCollector(boolean option, int... types) {
        super(types);
        this.option = option;
    }

    /** Walks the range and adds each matching field. */
    public final void collect(Event range) {
        this.walkFrom(range);
    }

    @Override
    public final void onMatch() {
        this.fields.add(this.currentResult());
    }
}
