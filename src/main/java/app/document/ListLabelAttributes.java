package app.document;

/**
 * The list label of a numbered paragraph as ListRenumberer computed it (Paragraph.getListLabel):
 * the list level that formats it, the number each level showed at that paragraph, the label text
 * (the level text with each placeholder replaced by its level's number), the runs a layout writes
 * for it (families: the label, then the suffix tab or space) and the label's font.
 */
public final class ListLabelAttributes {
    /** The list level (a w:lvl) whose level text and number format make the label. */
    public final Style level;
    /** The number of each level (0 to 8) at this paragraph: the counters of its list. */
    public final int[] numbers;
    /** The number formats of levels 0 to 8, by which the placeholders are written. */
    public final int[] formats;
    /** The label text and the suffix after it (null when the level's suffix is nothing). */
    public String[] families;
    /** The same runs for a right-to-left paragraph (its label is stored in logical order too). */
    public String[] altFamilies;
    public Font font;
    private String labelText;

    /** The label's font: its name and its size in points. */
    public static final class Font {
        private final String name;
        private final double size;

        public Font(String name, double size) {
            this.name = name;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public double getSize() {
            return size;
        }
    }

    public ListLabelAttributes(Style level, int[] numbers, int[] formats, Font font) {
        this.level = level;
        this.numbers = numbers;
        this.formats = formats;
        this.font = font;
        update();
    }

    /** The level as the label holds it: update() re-reads its level text into the label. */
    public ListLabelAttributes getLevel() {
        return this;
    }

    /** The list level the label belongs to; getText() is its level text with placeholders. */
    public Style getListItem() {
        return level;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getAltFamilyNames() {
        return labelText;
    }

    public Font getFont() {
        return font;
    }

    /**
     * Builds the label text from the level's text: each placeholder character (0 to 8, "%1" to
     * "%9" in w:lvlText) becomes its level's number, in decimal when the level is legal-style
     * (w:isLgl), else in that level's number format. The suffix (w:suff) follows as its own run.
     */
    public void update() {
        String text = level.getText();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Style.isControlChar(c)) {
                int k = c;
                int format = level.isItalic() && formats[k] != 23 && formats[k] != 255 ? 0 : formats[k];
                sb.append(ListRenumberer.formatNumber(numbers[k], format));
            } else {
                sb.append(c);
            }
        }
        labelText = sb.toString();
        String suffix;
        switch (level.getWeight()) {
            case 0:
                suffix = "\t";
                break;
            case 1:
                suffix = " ";
                break;
            default:
                suffix = null;
                break;
        }
        families = new String[] { labelText, suffix };
        altFamilies = families;
    }
}
