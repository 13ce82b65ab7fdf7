/*
 * Holds six integer layout values for a style. Their starting values come from static defaults,
 * two of which are read from Block's default table. Hashing and equality both cover exactly these
 * six fields.
 */
package app.document;

public final class LayoutPrefs extends Style3 {
    /**
     * Read once when the class loads; later changes to Block's defaults do not reach these fields.
     */
    public static int defaultMarginTop = (Integer) Block.getDefaultValue(1120);
    public static int defaultMarginLeft = 0;
    public static int defaultMarginBottom = (Integer) Block.getDefaultValue(1110);
    public int marginRight;
    public int headerDistance;
    public int marginTop;
    public int marginLeft;
    public int gutter;
    public int marginLeft2;

    public LayoutPrefs(Owner owner, boolean initialize) {
        super(owner);
        this.marginTop = defaultMarginTop;
        this.marginLeft = defaultMarginBottom;
        this.gutter = defaultMarginLeft;
        this.marginLeft2 = 0;
        // initDefaults runs after the fields are set, so it can override the starting values
        // assigned above.
        if (initialize) {
            this.initDefaults();
        }

    }

    @Override
    public final void computeHash() {
        // Any field added to equals must also be hashed here, or two equal objects could give
        // different hashes.
        this.hashInt(this.marginTop);
        this.hashInt(this.marginLeft);
        this.hashInt(this.gutter);
        this.hashInt(this.marginRight);
        this.hashInt(this.marginLeft2);
        this.hashInt(this.headerDistance);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!this.isSameClass(other)) {
            return false;
        } else {
            LayoutPrefs prefs = (LayoutPrefs) other;
            return this.marginTop == prefs.marginTop && this.marginLeft == prefs.marginLeft && this.gutter == prefs.gutter && this.marginRight == prefs.marginRight && this.marginLeft2 == prefs.marginLeft2 && this.headerDistance == prefs.headerDistance;
        }
    }
}
