package app.document;

import java.util.ArrayList;

/** Collection of pending style references waiting to resolve. */
public final class PropertyBatch
extends ArrayList<ScopeState>
{

    /** Resolves the pending references of each entry. */
    public final void applyTo(ValueResolver base) {

        // Go through the pending entries
        for(ScopeState sp : this) {

            ComputedStyle2 cl = sp.owner;

            // Set parent
            Object crntId = sp.pending;
            if (crntId != null)
            {
                cl.parentId =
                    base.resolveValue(crntId, 12287);
                cl.refresh();
            }

            // Set previous
            Object childId = sp.current;
            if (childId != null)
            {
                cl.previousId =
                    base.resolveValue(childId, cl.styleId);
            }

            // Set next
            Object sibId = sp.previous;
            if (sibId != null) {
                cl.nextId =
                    base.resolveValue(sibId, 12287);
                cl.refresh();
            }
        }
    }
}
