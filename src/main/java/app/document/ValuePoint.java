package app.document;

import java.util.ArrayList;

/**
 Holds values to be plotted and the labels
 to display(data label).
 */
public class ValuePoint extends ValueCell {

    //Data Label
    public ArrayList<LevelInfo> labels; // labels for value points

    // The value stored at index 0, or 0.0 when it is missing
    @Override
    public final double value() {
        return (double)(this.items.get(0) != null ?
                this.items.get(0) : 0.0);

    }

    // The point at index n, or a plain value when none is stored there
    @Override
    public final Measure getAt(int n) {
        // Out-of-range or missing items fall back to a plain value built from index 0.
        return n < 0 || n >= this.items.size() || this.items.get(n) == null ?
                new NumericValue(this.start, this.value()) :
                new DataPoint(this.start, (double)this.items.get(n), this.getLabel(n));
    }

    // Label text at index n, or null when there is none
    public final String getLabel(int n) {
        String text;
        if (this.labels != null && this.labels.size() > n) {
            text = this.labels.get(n).name;
        }
        else {
            text = null;
        }
        return text;
    }

    public ValuePoint(int n, ArrayList<LevelInfo> labels) {
        super(n, 4);
        this.labels = labels;
    }

    /**
     * Valid only when the first label has text.
     */
    @Override
    public final boolean isValid() {
        return TextUtil.hasText(getLabel(0));
    }

    @Override
    public final float floatValue() {
        return (float)value();
    }

    /**
     * Formats the index 0 value with the first label.
     */
    @Override
    public final String label() {
        return DataPoint.format(value(), 1.0, getLabel(0));
    }
}
