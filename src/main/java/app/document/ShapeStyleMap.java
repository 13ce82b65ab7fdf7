package app.document;

import java.util.HashMap;

/**
 * A BaseShape subclass's preset styles by chart style number (ChartModel.style, 1 to 48):
 * ShapeHandler and TableStyleHandler register theirs once when the class loads and resolve the
 * chart's number when a shape is made. A number with no preset resolves to null.
 */
public final class ShapeStyleMap {
    private final HashMap<Integer, BaseShape.ShapeStyle> styles = new HashMap<Integer, BaseShape.ShapeStyle>();

    /** Puts the preset under the style number, replacing one already there. */
    public final void register(int styleNumber, BaseShape.ShapeStyle style) {
        this.styles.put(styleNumber, style);
    }

    public final BaseShape.ShapeStyle resolve(int styleNumber) {
        return this.styles.get(styleNumber);
    }
}
