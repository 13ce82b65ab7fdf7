package app.document;

/**
 * The page setup of a section as the HTML import writes it from @page rules: a view of the
 * section's property map (attributes) with the page size in points. The map keeps the size in
 * twentieths of a point: 2260 width, 2270 height; 2210 is the orientation, 2440 the paper code.
 */
public final class SectionProps {
    /**
     * Font-relative lengths in a page rule are measured against the initial font size, CSS's
     * "medium" (16px, 12 points).
     */
    public static final double INITIAL_FONT_SIZE = 12.0;

    public final SectionFormat attributes;

    public SectionProps(SectionFormat attributes) {
        this.attributes = attributes;
    }

    /** The value in effect under the key: the section's own, else the default. */
    public Object get(int key) {
        return attributes.getEffective(key);
    }

    /** The size em and ex lengths of a page rule resolve against, in points. */
    public double getBaseSize() {
        return INITIAL_FONT_SIZE;
    }

    public double getPageWidth() {
        return toPoints(get(2260));
    }

    public void setPageWidth(double points) {
        setTwips(2260, points);
    }

    public double getPageHeight() {
        return toPoints(get(2270));
    }

    public void setPageHeight(double points) {
        setTwips(2270, points);
    }

    /** The paper code, 0 when none is set. */
    public int getPaperSize() {
        Object code = get(2440);
        return code instanceof Integer ? (Integer) code : 0;
    }

    private static double toPoints(Object twips) {
        return twips instanceof Number ? ((Number) twips).doubleValue() / 20.0 : Double.NaN;
    }

    // A size that is not a number leaves the section without one of its own.
    private void setTwips(int key, double points) {
        if (Double.isNaN(points)) {
            attributes.removeProperty(key);
        } else {
            attributes.setInt(key, (int) Math.round(points * 20.0));
        }
    }

    /** The section's footnote settings (position, numbering); the RTF reader's FootnoteSection reads them. */
    public FootnoteOptions footnoteOptions = new FootnoteOptions();
}
