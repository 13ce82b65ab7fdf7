package app.document;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The float frames an HTML import has open (HtmlTreeBuilder, TableLayouter): while a frame is open
 * and the manager is not suppressed, a table laid out has its rows tagged with the frame's id and
 * is registered here. Written with the members TableLayouter's caller uses; HtmlTreeBuilder's other
 * uses are not covered here.
 */
public class FloatManager {
    /** As HtmlTreeBuilder makes it: suppressed unless its options are ready. */
    public boolean suppressed;

    /** The open frames, innermost on top. */
    public final ArrayDeque<FormatState5> frames = new ArrayDeque<>();

    /** The tables laid out in frames, in order. */
    public final ArrayList<Pass2> tables = new ArrayList<>();

    public FloatManager(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isActive() {
        return !frames.isEmpty();
    }

    public void register(Pass2 table) {
        tables.add(table);
    }
}
