package app.document;

/**
 * The four sides of a box property (margin, padding) as CSS lengths, each with a flag telling
 * whether it is set. prefix is the CSS name stem the sides are read under, such as "margin-".
 */
public abstract class SideValues {
    public final String prefix;
    public double top;
    public double right;
    public double bottom;
    public double left;
    public boolean topSet;
    public boolean rightSet;
    public boolean bottomSet;
    public boolean leftSet;

    protected SideValues(String prefix) {
        this.prefix = prefix;
    }

    protected SideValues(SideValues other) {
        this.prefix = other.prefix;
        this.top = other.top;
        this.right = other.right;
        this.bottom = other.bottom;
        this.left = other.left;
        this.topSet = other.topSet;
        this.rightSet = other.rightSet;
        this.bottomSet = other.bottomSet;
        this.leftSet = other.leftSet;
    }

    public abstract Object copy();

    public final void setTop(double value) {
        this.top = value;
        this.topSet = true;
    }

    public final void setRight(double value) {
        this.right = value;
        this.rightSet = true;
    }

    public final void setBottom(double value) {
        this.bottom = value;
        this.bottomSet = true;
    }

    public final void setLeft(double value) {
        this.left = value;
        this.leftSet = true;
    }

    /**
     * A copy turned for text flowing along side: side 0 swaps left and right when reverse is set;
     * sides 1 and 2 rotate the four values a quarter turn (the other way when reverse is set),
     * each set flag moving with its value. Any other side gives a plain copy.
     */
    public SideValues transform(int side, boolean reverse) {
        SideValues copy = (SideValues) this.copy();
        if (side == 0) {
            if (reverse) {
                copy.right = this.left;
                copy.rightSet = this.leftSet;
                copy.left = this.right;
                copy.leftSet = this.rightSet;
            }
        } else if (side == 1 || side == 2) {
            copy.top = this.right;
            copy.topSet = this.rightSet;
            copy.right = reverse ? this.top : this.bottom;
            copy.rightSet = reverse ? this.topSet : this.bottomSet;
            copy.bottom = this.left;
            copy.bottomSet = this.leftSet;
            copy.left = reverse ? this.bottom : this.top;
            copy.leftSet = reverse ? this.bottomSet : this.topSet;
        }
        return copy;
    }
}
