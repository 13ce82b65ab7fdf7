package app.document;

import app.render.GraphicsUtils;
import app.render.IntSparseMap;

/**
 * The tab stops of a paragraph (property 1140), kept sorted by position in twips. A stop is a
 * BorderSpec2 whose twips are the position, style the alignment (7 clears an inherited stop)
 * and color the leader.
 */
public final class TabList2 {
    public final IntSparseMap<BorderSpec2> stops = new IntSparseMap<>();

    /**
     * A stop at a position already held replaces the old one.
     */
    public final void add(BorderSpec2 tab) {
        stops.set(tab.twips, tab);
    }

    public final void add(int position, int alignment, int leader) {
        add(new BorderSpec2(position, alignment, leader));
    }

    /**
     * The position is given in points and stored in twips.
     */
    public final void add(double position, int alignment, int leader) {
        add(GraphicsUtils.toTwips(position), alignment, leader);
    }

    public final BorderSpec2 get(int index) {
        return stops.valueAt(index);
    }

    public final int getPosition(int index) {
        return stops.keyAt(index);
    }

    /**
     * The stop at exactly that position, or null.
     */
    public final BorderSpec2 findAtPosition(int position) {
        int index = stops.indexOfKey(position);
        return index < 0 ? null : stops.valueAt(index);
    }

    /**
     * True when a clearing stop carries an extra value, which the binary writer then stores for
     * every clearing stop.
     */
    public final boolean hasBooleans() {
        for (int i = 0; i < stops.size; i++) {
            BorderSpec2 tab = stops.valueAt(i);
            if (tab.isNone() && tab.extraValue != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each stop is copied, so changing the copy leaves this list as it was.
     */
    public final TabList2 copy() {
        TabList2 result = new TabList2();
        for (int i = 0; i < stops.size; i++) {
            result.add(stops.valueAt(i).copy());
        }
        return result;
    }

    /** A run of a form label's text and its run properties (HtmlTreeBuilder collects them in FormElementHolder's label). */
    public String text;
    public DocProperties format;
}
