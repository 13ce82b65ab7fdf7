package app.document;

import java.util.ArrayList;

/**
 * Numbering state of a list. For HTML import: the level style used when an item names none, the
 * number the list starts at, how many items it has counted and the level its items take; the
 * list template its document lists are made from, whether the list was opened without ol/ul
 * (implicit) or inside another (nested), and the document list level of its latest item. For the
 * plain text writer: the footnote being written and its text layers, one group per footnote.
 */
public final class ListState {
    public LevelStyle defaultStyle;
    public int startNumber = 1;
    public int itemCount;
    public int levelNumber;
    public int templateId;
    public boolean implicit;
    public boolean nested;
    public Style levelFormat;

    public Footnote current;
    public ArrayList<Layer2> currentGroup;
    public final ArrayList<ArrayList<Layer2>> groups = new ArrayList<>();

    /** The number as it is shown in front of a footnote, in decimal digits: 3 gives "3". */
    public static String formatNumber(int number) {
        return Integer.toString(number);
    }
}
