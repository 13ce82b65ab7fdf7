package app.document;

import java.util.ArrayList;
import java.util.List;

/**
 * The column entries of a math matrix (ParagraphProperties.tabs): one ClampedMode, holding the
 * column alignment, per column.
 */
public final class TokenList {
    public final List<ClampedMode> items = new ArrayList<>();

    /**
     * Appends count columns of the given mode. The first is the entry itself, the others are
     * copies of it, so each column can be changed on its own.
     */
    public final void add(ClampedMode entry, int count) {
        for (int i = 0; i < count; i++) {
            items.add(i == 0 ? entry : entry.copy());
        }
    }

    public final ClampedMode get(int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }
}
