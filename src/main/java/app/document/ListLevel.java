package app.document;

/**
 * One level of a list definition: its index, number style and number text (in which the
 * characters 0 to 8 stand for the numbers of levels 1 to 9), and where its label sits: the
 * label's indent, the tab stop after it and the character between label and text.
 * Indents and tab positions are kept in twips.
 */
public final class ListLevel {
    public final BaseNode2 document;
    public final int levelIndex;
    public int numberStyle;
    public String numberFormat;
    public int labelIndent;
    public int tabPosition;
    public boolean tabPositionSet;
    /** 0 a tab, 1 a space, 2 nothing follows the label. */
    public int trailingCharacter;
    public boolean hasTab = true;

    /** A new level numbers in decimal and shows its own number and a full stop, "1.". */
    public ListLevel(BaseNode2 document, int levelIndex) {
        this.document = document;
        this.levelIndex = levelIndex;
        this.numberFormat = (char) levelIndex + ".";
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public int getNumberStyle() {
        return numberStyle;
    }

    public void setNumberStyle(int numberStyle) {
        this.numberStyle = numberStyle;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat == null ? "" : numberFormat;
    }

    public boolean hasTabPosition() {
        return tabPositionSet;
    }

    /** The tab stop after the label, in twips; 0 when none is set. */
    public int getTabPosition() {
        return tabPosition;
    }

    /** Sets the tab stop from a position in points, kept in twips like getTabPosition's. */
    public void setTabPosition(double points) {
        tabPosition = (int) Math.round(points * 20.0);
        tabPositionSet = true;
    }

    public int getLabelIndent() {
        return labelIndent;
    }

    public void setTrailingCharacter(int trailingCharacter) {
        this.trailingCharacter = trailingCharacter;
    }

    public void setHasTab(boolean hasTab) {
        this.hasTab = hasTab;
    }
}
