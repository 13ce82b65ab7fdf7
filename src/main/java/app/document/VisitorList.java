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
}
