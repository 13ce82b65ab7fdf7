/*
 * Holds four edge measurements (top, left, bottom, right), each a double value with an int unit,
 * plus an int spacing, on top of AttributeHolder's extensions. A NaN value means the edge is
 * unset, and the has*Value methods and isEmpty test for that. equals and hashCode compare every
 * value, unit and spacing.
 */
package app.document;

import app.render.FloatMath;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberToString;

public final class DimensionSet extends AttributeHolder implements Cloneable {
    public double topValue;
    public int topUnit;
    public int leftUnit;
    public double leftValue;
    public int bottomUnit;
    public double bottomValue;
    public int rightUnit;
    public double rightValue;
    public int spacing;
    
    /**
     * The class implements Cloneable, so clone does not throw here; the checked exception is
     * wrapped only so callers need no throws clause.
     */
    public final DimensionSet copy() {
        DimensionSet set;
        try {
            set = (DimensionSet)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        // clone is shallow; extensions are copied separately so the copy doesn't share them with
        // this set.
        set.extensions = copyAttributes();
        return set;
    }
    
    /**
     * Rounds with FloatMath.round at precision 10 before hashing, so values that differ only past
     * that rounding hash alike.
     */
    public static int hashValue(final double n) {
        return NumberToString.hashOf(FloatMath.round(n, 10));
    }
    
    public final boolean hasTopValue() {
        return !Double.isNaN(this.topValue);
    }
    
    public final boolean hasLeftValue() {
        return !Double.isNaN(this.leftValue);
    }
    
    public final boolean hasRightValue() {
        return !Double.isNaN(this.rightValue);
    }
    
    public final boolean hasBottomValue() {
        return !Double.isNaN(this.bottomValue);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!MathUtil.sameClass(this, o)) {
            return false;
        }
        final DimensionSet set = (DimensionSet)o;
        return MathUtils.isEqual(this.topValue, set.topValue) && this.topUnit == set.topUnit && this.leftUnit == set.leftUnit && MathUtils.isEqual(this.leftValue, set.leftValue) && this.bottomUnit == set.bottomUnit && MathUtils.isEqual(this.bottomValue, set.bottomValue) && this.rightUnit == set.rightUnit && MathUtils.isEqual(this.rightValue, set.rightValue) && this.spacing == set.spacing;
    }
    
    @Override
    public final int hashCode() {
        // XOR ignores field order, so swapping topValue and leftValue gives the same hash; the
        // default units and spacing of 1 fold to 1^1^1^1^1 = 1.
        return 0 ^ hashValue(this.topValue) ^ this.topUnit ^ this.leftUnit ^ hashValue(this.leftValue) ^ this.bottomUnit ^ hashValue(this.bottomValue) ^ this.rightUnit ^ hashValue(this.rightValue) ^ this.spacing;
    }
    
    public final boolean isEmpty() {
        // Units and spacing are ignored, so a freshly constructed set, with all four values NaN,
        // is empty.
        return !this.hasBottomValue() && !this.hasRightValue() && !this.hasLeftValue() && !this.hasTopValue();
    }
    
    public DimensionSet() {
        this.topValue = Double.NaN;
        this.topUnit = 1;
        this.leftUnit = 1;
        this.leftValue = Double.NaN;
        this.bottomUnit = 1;
        this.bottomValue = Double.NaN;
        this.rightUnit = 1;
        this.rightValue = Double.NaN;
        this.spacing = 1;
    }
}
