package app.document;

import app.render.Color2;

/**
 * The shading of a paragraph, run, cell or table: a fill pattern drawn in the foreground colour
 * over the background colour. Pattern 65535 means no pattern was given; pattern 0 is clear
 * (background only).
 */
public class Shading {
    public static final int UNSET = 65535;

    public int pattern = UNSET;
    public Color2 foreColor = Color2.EMPTY;
    public Color2 backColor = Color2.EMPTY;
    /** The theme colour names ("accent1", "text1", ...) the colours come from, or null. */
    public String foreThemeColor;
    public String backThemeColor;
    /** Set while the shading is shared (stored as a default) and may no longer change. */
    public boolean readOnly;
    /** Set once any value changed after creation or the last reset. */
    public boolean modified;

    public Shading() {
    }

    public Shading(int pattern, Color2 foreColor, Color2 backColor) {
        this.pattern = pattern;
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    /**
     * Called before a field is written; a read-only shading throws IllegalStateException.
     */
    public void checkWritable() {
        if (readOnly) {
            throw new IllegalStateException("Shading is read-only.");
        }
    }

    public void beforeChange() {
        checkWritable();
        modified = true;
    }

    public void markModified() {
        modified = true;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int value) {
        beforeChange();
        pattern = value;
    }

    public Color2 getForeground() {
        return foreColor;
    }

    public void setForeground(Color2 value) {
        beforeChange();
        foreColor = value == null ? Color2.EMPTY : value;
    }

    public Color2 getBackground() {
        return backColor;
    }

    public void setBackground(Color2 value) {
        beforeChange();
        backColor = value == null ? Color2.EMPTY : value;
    }

    public Color2 getPrimaryColor() {
        return getForeground();
    }

    public Color2 getSecondaryColor() {
        return getBackground();
    }

    public Color2 getForegroundPatternColor() {
        return getForeground();
    }

    public Color2 getBackgroundPatternColor() {
        return getBackground();
    }

    /**
     * True when neither a pattern nor a colour is given.
     */
    public boolean isEmpty() {
        return (pattern == UNSET || pattern == 0) && isBlank(foreColor) && isBlank(backColor);
    }

    public boolean isSet() {
        return !isEmpty();
    }

    /**
     * True when something shows: a pattern other than clear, or a background colour.
     */
    public boolean isVisible() {
        return (pattern != UNSET && pattern != 0) || !isBlank(backColor);
    }

    private static boolean isBlank(Color2 color) {
        return color == null || color.isEmpty();
    }

    /**
     * Clears the pattern and both colours.
     */
    public void reset() {
        checkWritable();
        pattern = UNSET;
        foreColor = Color2.EMPTY;
        backColor = Color2.EMPTY;
        foreThemeColor = null;
        backThemeColor = null;
        modified = false;
    }

    public Shading copy() {
        Shading result = new Shading(pattern, foreColor, backColor);
        result.foreThemeColor = foreThemeColor;
        result.backThemeColor = backThemeColor;
        return result;
    }

    /**
     * The value stored in a property set: a writable copy, so later edits of this object stay
     * out of the set.
     */
    public Shading toValue() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shading)) {
            return false;
        }
        Shading other = (Shading) o;
        return pattern == other.pattern
                && java.util.Objects.equals(foreColor, other.foreColor)
                && java.util.Objects.equals(backColor, other.backColor)
                && java.util.Objects.equals(foreThemeColor, other.foreThemeColor)
                && java.util.Objects.equals(backThemeColor, other.backThemeColor);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(pattern, foreColor, backColor);
    }
}
