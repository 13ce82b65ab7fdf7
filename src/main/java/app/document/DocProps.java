/*
 * Groups optional run, frame, border, numbering and section properties on top of the items kept by
 * ItemHolder2. copy clones the object and replaces each part that is set, and the items, with
 * fresh results. equals and hashCode reach run and frame properties through lazy getters, and
 * reach the other three parts only when they are set.
 */
package app.document;

import app.render.MathUtil;

public final class DocProps extends ItemHolder2 implements Cloneable {
    public AbstractShape runProps;
    public Shape frameProps;
    public BorderProps borderProps;
    public NumberingProps numberingProps;
    public Properties sectionProps;

    /**
     * Each part that is set is replaced with the result of its own copy() and the items with
     * snapshot(), while parts that are null stay null in the clone.
     */
    public final DocProps copy() {
        DocProps copy;
        try {
            copy = (DocProps) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (runProps != null) {
            copy.runProps = runProps.getParent();
        }
        if (frameProps != null) {
            copy.frameProps = frameProps.copy();
        }
        if (sectionProps != null) {
            copy.sectionProps = sectionProps.copy();
        }
        if (borderProps != null) {
            copy.borderProps = borderProps.copy();
        }
        if (numberingProps != null) {
            copy.numberingProps = numberingProps.copy();
        }
        copy.items = snapshot();
        return copy;
    }

    /**
     * When no run properties are set this creates a SolidBrush and stores it, so every later call
     * returns that same object.
     */
    public final AbstractShape getRunProps() {
        AbstractShape props;
        AbstractShape abstractShape = this.runProps;
        if (abstractShape != null) {
            return abstractShape;
        }
        SolidBrush solidBrush = new SolidBrush();
        props = solidBrush;
        this.runProps = solidBrush;
        return props;
    }

    /**
     * When no frame properties are set this creates an empty Shape on the first call and keeps it
     * for later calls.
     */
    public final Shape getFrameProps() {
        Shape props;
        Shape shape = this.frameProps;
        if (shape != null) {
            return shape;
        }
        Shape shape2 = new Shape();
        props = shape2;
        this.frameProps = shape2;
        return props;
    }

    /**
     * The lazy getters run on both objects, so comparing can fill in a null runProps or frameProps
     * on either side, and an absent part then equals a freshly created default. Border, numbering
     * and section parts pass when MathUtil.isSameRef holds, or when this side's part is non-null
     * and equals the other side's.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!MathUtil.isSameType(this, obj)) {
            return false;
        }
        DocProps docProps = (DocProps) obj;
        if (!getRunProps().equals(docProps.getRunProps()) || !getFrameProps().equals(docProps.getFrameProps())) {
            return false;
        }
        if (!MathUtil.isSameRef(this.borderProps, docProps.borderProps)) {
            BorderProps borderProps = this.borderProps;
            if (borderProps == null || !borderProps.equals(docProps.borderProps)) {
                return false;
            }
        }
        if (!MathUtil.isSameRef(this.numberingProps, docProps.numberingProps)) {
            NumberingProps numberingProps = this.numberingProps;
            if (numberingProps == null || !numberingProps.equals(docProps.numberingProps)) {
                return false;
            }
        }
        if (!MathUtil.isSameRef(this.sectionProps, docProps.sectionProps)) {
            Properties properties = this.sectionProps;
            if (properties == null || !properties.equals(docProps.sectionProps)) {
                return false;
            }
        }
        return true;
    }

    /**
     * XORs the run and frame hashes with the hashes of whichever optional parts are set, so unset
     * parts add nothing. Like equals, it may create runProps and frameProps.
     */
    @Override
    public final int hashCode() {
        int hashCode = getRunProps().hashCode() ^ 0 ^ getFrameProps().hashCode();
        int withBorder = hashCode;
        if (this.borderProps != null) {
            withBorder = hashCode ^ this.borderProps.hashCode();
        }
        int withNumbering = withBorder;
        if (this.numberingProps != null) {
            withNumbering = withBorder ^ this.numberingProps.hashCode();
        }
        int withSection = withNumbering;
        if (this.sectionProps != null) {
            withSection = withNumbering ^ this.sectionProps.hashCode();
        }
        return withSection;
    }

    /**
     * Reads the fields directly, so unlike equals it never creates defaults. Border and numbering
     * parts are ignored. The object is empty when run properties are absent or have type2 6, frame
     * properties are absent or have no entries, and section properties are absent or have no
     * entries.
     */
    public final boolean isEmpty() {
        if (this.runProps == null || this.runProps.getType2() == 6) {
            if (this.frameProps == null || this.frameProps.getCount() == 0) {
                return this.sectionProps == null || this.sectionProps.getCount() == 0;
            }
        }
        return false;
    }
}
