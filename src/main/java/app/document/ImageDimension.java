/*
 * A size value with a unit code, 0 for points and 1 for percent, where a negative value means
 * unset. parse builds one from number and unit strings, and toPoints converts it to points against
 * a reference length.
 */
package app.document;

import app.render.NumberFormatter;
import app.render.StringUtil;

public class ImageDimension implements Cloneable {

    public double value;
    public int unit;

    public static app.document.NameTable unitFormat;

    static {
        app.document.NameTable table = new app.document.NameTable(false);
        table.add("pt", 0, true);
        table.add("%", 1, true);
        unitFormat = table;
    }

    public ImageDimension() {
        this.unit = 0;
        // -1 marks the dimension unset, so isSet is false for a fresh instance.
        this.value = -1.0;
    }

    public static boolean isSet(ImageDimension v) {
        return v != null && v.value >= 0.0;
    }

    public static ImageDimension parse(String number, String unitName) {
        ImageDimension result = null;
        double parsed = NumberFormatter.parseDouble(number);
        // A number that fails to parse gives NaN, and then null is returned.
        if (!Double.isNaN(parsed)) {
            int unitCode = 0;
            // An empty unit name means points; a name not in the table returns null.
            if (StringUtil.isNotEmpty(unitName)) {
                unitCode = unitFormat.lookup(unitName);
                if (app.document.NameTable.isMissing(unitCode)) {
                    return null;
                }
            }

            result = new ImageDimension();
            result.value = parsed;
            result.unit = unitCode;
        }
        return result;
    }

    public static double toPoints(ImageDimension dimension, double reference) {
        if (!isSet(dimension)) {
            // An unset or null dimension falls back to the reference itself.
            return reference;
        } else {
            switch (dimension.unit) {
                case 0:
                    return dimension.value;
                case 1:
                    // Percent of the reference; example: value 50 with reference 400 gives 200.
                    return reference * dimension.value / 100.0;
                default:
                    throw new IllegalStateException("Undefined MergeFieldImageDimensionUnit has been encountered.");
            }
        }
    }

    public final ImageDimension copy() {
        try {
            // Both fields are primitives, so the shallow clone is a full copy.
            return (ImageDimension) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
