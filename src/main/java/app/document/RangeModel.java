package app.document;

/**
 * One value of a list label's style range, as RunBuilder reads it for the label's colour
 * (ListLabelAttributes.getRange(rightAligned, index)). Only RunBuilder reads it: nothing in the
 * tree creates it yet.
 */
public final class RangeModel {
    public int value;

    public RangeModel() {
    }

    public RangeModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
