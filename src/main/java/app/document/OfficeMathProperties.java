package app.document;

/**
 * The math object a ruby run becomes when it is saved as math (OoxmlSaveVisitor.visitRun): an
 * equation array of two rows, the ruby text over the base (ECMA-376 Part 1, 22.1.2.34 eqArr).
 * Its style code is the equation array's (9), the code RevisionFactory gives m:eqArr
 * (ConstantTypeNode). The row alignment, the array's position against the text baseline and the
 * row spacing are kept as set.
 */
public final class OfficeMathProperties extends FormulaDefaults {
    /** 0 left, 1 centre, 2 right (the project's own choice of values; centre is the ruby default). */
    public int alignment;
    /** The position code the caller sets (3 for a ruby), stored as given. */
    public int position;
    /** The space between the rows, as given (0 for a ruby). */
    public int spacing;

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public boolean isStretchable() {
        return false;
    }

    @Override
    public int getStyleCode() {
        return 9;
    }
}
