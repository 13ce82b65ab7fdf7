package app.document;

/**
 * The properties of a section (page size and margins, columns, page numbering, line numbering, page
 * borders, the kind of break that starts it), keyed by property id in the 2000s as the readers store
 * them.
 */
public class SectionFormat extends PropertyMap {
    /** The page border keys: top, left, bottom, right (the reader's pgBorders children). */
    public static final int[] BORDER_KEYS = {2130, 2140, 2150, 2160};

    /** The value in effect: the section's own, else the default. */
    public Object getEffective(int key) {
        return getInheritedValue(key);
    }

    public Border getPageBorderTop() {
        return (Border) getInheritedValue(2130);
    }

    public Border getPageBorderLeft() {
        return (Border) getInheritedValue(2140);
    }

    public Border getPageBorderBottom() {
        return (Border) getInheritedValue(2150);
    }

    public Border getPageBorderRight() {
        return (Border) getInheritedValue(2160);
    }

    // The PropertyMap members under the names the HTML import's page setup calls.

    public final void set(int key, Object value) {
        setProperty(key, value);
    }

    public final void setInt(int key, int value) {
        setProperty(key, Integer.valueOf(value));
    }

    /** A copy with its own entries; Copyable values (borders) are copied too. */
    public SectionFormat deepClone() {
        return (SectionFormat) copy();
    }
}
