/*
 * Holds a chart element's axes, plot area, legend, title, data labels, categories and scale, and
 * makes deep copies of it. copy() starts from a field-by-field clone, then replaces each non-null
 * reference with the object returned by that member's own copy method. items is taken from
 * snapshot().
 */
package app.document;

/**
 * Deep-copyable chart element holding axes, plot area, legend, title, data labels and categories.
 */
public final class DeepCopyable extends ItemHolder2 implements Cloneable {
    public double scale = 1.0;

    public StringArrayNode xAxis;

    public StringArrayNode yAxis;

    public StringArrayNode zAxis;

    public String[] categories;

    public PlotAreaModel plotArea;

    public LegendModel legend;

    public DrawingObject title;

    public PropertySet dataLabels;

    /**
     * Performs a deep copy.
     */
    public final DeepCopyable copy() {
        DeepCopyable deepCopyable;
        try {
            // clone() copies scale and every reference as they are, and the lines below replace
            // the references. The class implements Cloneable, so the catch only wraps the checked
            // exception.
            deepCopyable = (DeepCopyable)clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        deepCopyable.xAxis = copyAxis(xAxis);
        deepCopyable.yAxis = copyAxis(yAxis);
        deepCopyable.zAxis = copyAxis(zAxis);
        if (plotArea != null) {
            deepCopyable.plotArea = (PlotAreaModel)plotArea.copy();
        }
        if (legend != null) {
            deepCopyable.legend = legend.copy();
        }
        if (title != null) {
            deepCopyable.title = title.copy();
        }
        if (dataLabels != null) {
            deepCopyable.dataLabels = dataLabels.copyAll();
        }
        // Strings are immutable, so a new array holding the same strings is enough to keep the two
        // category lists independent.
        if (categories != null) {
            deepCopyable.categories = new String[categories.length];
            for (int i = 0; i < categories.length; i++) {
                deepCopyable.categories[i] = categories[i];
            }
        }
        deepCopyable.items = snapshot();
        return deepCopyable;
    }

    /**
     * Returns a copy of an axis model or null.
     */
    public static StringArrayNode copyAxis(StringArrayNode axis) {
        return axis != null ? (StringArrayNode)axis.copy() : null;
    }

}
