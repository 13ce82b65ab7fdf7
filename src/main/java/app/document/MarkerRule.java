package app.document;

import java.util.ArrayList;

/**
 * A block opened by a marker line whose following lines are kept as raw text (the base of the
 * fenced code block). While it is open it takes every line offered to it into lines; a subclass
 * decides which lines close it (selected false).
 */
public abstract class MarkerRule extends ParseNode {

    public ArrayList<String> lines = new ArrayList<>();

    /**
     * Reads lead and marker from the line; the content is all the text after the marker, so a
     * subclass that keeps no slice still sees the opening line's text. False when there is no
     * marker.
     */
    public final boolean matchOpening(String input, int pos) {
        if (!parseLine(input, pos) || marker.length() == 0) {
            return false;
        }
        content = input.substring(pos + lead.length() + marker.length());
        return true;
    }

    /** Any other line is part of the block, as written after its indent. */
    @Override
    public boolean accepts(ParseNode node) {
        lines.add(node.marker + node.content + node.trail);
        selectAll();
        return true;
    }

    @Override
    public int getSize() {
        return 1;
    }
}
