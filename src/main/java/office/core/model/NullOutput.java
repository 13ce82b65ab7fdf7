package office.core.model;

import java.util.ArrayList;

/** Collects flushed items until reset discards them. */
public class NullOutput {
    public final ArrayList<Object> pending = new ArrayList<>();

    public final void add(Object item) {
        pending.add(item);
    }

    public final void reset() {
        pending.clear();
    }
}
