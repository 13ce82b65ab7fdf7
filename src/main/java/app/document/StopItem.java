package app.document;

import java.util.ArrayList;

/**
 * One colour variation of a chart colour style (cs:variation in cs:colorStyle, kept in
 * TableProperties.stops): the colour modifiers applied to the style's colours for the next series.
 * A variation may have no list (null) until the writer needs one.
 */
public final class StopItem {
    public ArrayList<FieldBuilder> entries;

    /** A copy with a copy of each modifier. */
    public final StopItem copy() {
        StopItem copy = new StopItem();
        if (entries != null) {
            copy.entries = new ArrayList<FieldBuilder>(entries.size());
            for (FieldBuilder entry : entries) {
                copy.entries.add(entry.duplicate());
            }
        }
        return copy;
    }
}
