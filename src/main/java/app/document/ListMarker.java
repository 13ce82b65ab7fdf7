package app.document;

import java.util.Map;
import java.util.TreeMap;

import app.document.common.IntObjectMap;

/**
 * The marker of an HTML list item (HtmlTreeBuilder.processListElement): the level it is at, the
 * text it shows and, for a numbered marker (kind 1), its number format (one placeholder char per
 * level, as w:lvlText is held), the number style of each level the format names and the number
 * each level shows (as conditions a document list must meet to take the item). attach writes the
 * marker into the document list the item joins. A standalone marker stands apart from the item's
 * text (its own padding).
 */
public abstract class ListMarker {
    public final LevelRef level;
    public final String text;
    public final boolean standalone;
    public int kind;
    public String numberFormat;
    public final Map<Integer, Integer> numberStyles = new TreeMap<>();
    public final IntObjectMap<LevelCondition> levelConditions = new IntObjectMap<>();

    protected ListMarker(LevelRef level, String text, boolean standalone) {
        this.level = level;
        this.text = text;
        this.standalone = standalone;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setNumberStyle(int level, int numberStyle) {
        numberStyles.put(level, numberStyle);
    }

    /** The item shows start at this level. */
    public void setStartAt(int level, int start) {
        levelConditions.put(level, new LevelCondition(start, level == this.level.index));
    }

    public boolean isStandalone() {
        return standalone;
    }

    /**
     * Formats the list's level of this marker: a numbered marker gives its number format and the
     * number styles of the levels it names; any other shows its text as a bullet (style 23).
     */
    public void attach(ListEntry entry) {
        Style format = entry.counters[level.index].format;
        if (kind == 1 && numberFormat != null) {
            for (Map.Entry<Integer, Integer> style : numberStyles.entrySet()) {
                entry.counters[style.getKey()].format.setKind(style.getValue());
            }
            format.trySetText(numberFormat);
        } else {
            format.setKind(23);
            format.trySetText(text);
        }
    }
}
