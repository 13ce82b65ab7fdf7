package app.document;

import java.util.ArrayList;

/**
 * The merge visitors a mail merge calls while it walks the document (the regions being merged).
 * The list is left unset (null) while it holds none.
 */
public final class VisitorList {
    public ArrayList<MergeVisitor> items;

    /** True while no list is set. */
    public boolean isUnset() {
        return items == null;
    }

    /**
     * The region the fields of this update belong to: a record's update registers the region
     * merging it (nested regions merge in updates of their own), so the one registered last; null
     * outside a merge.
     */
    public MergeVisitor regionOf(FieldState field) {
        return isUnset() || items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
