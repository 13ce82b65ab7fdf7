package app.document;

import java.util.ArrayDeque;

/**
 * What a mail-merge region collects while its template is walked: the names of region start
 * markers not yet closed (innermost on top), the outermost open start field, and the regions
 * closed at the outermost level, in document order.
 */
public final class MergeState {

    public final ArrayDeque<String> pendingNames = new ArrayDeque<>();

    public final Collection2<MailMergeRegion> regions = new Collection2<>();

    public FieldState startField;

    /** True while a start marker waits for its end. */
    public boolean hasPending() {
        return !pendingNames.isEmpty();
    }
}
