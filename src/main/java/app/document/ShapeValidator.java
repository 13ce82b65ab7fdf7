package app.document;

/**
 * Checks a shape's line format when the load options ask for shape validation
 * (DocumentLayoutVisitor.visitPicture). Each fault is reported as a warning through the logger, in
 * the form and with the codes visitPicture reports its own faults with; the shape is not changed.
 */
public final class ShapeValidator {

    private ShapeValidator() {
    }

    /** Reports a negative line width and, for a shape with a style, an opacity outside 0 to 1. */
    public static void validate(Shape shape, BlockSource logger) {
        if (shape.getLength() < 0.0) {
            XmlUtil.reportFormatted(logger, 16777216, 0, "Shape has a negative line width.", new Object[0]);
        }
        if (shape.getStyle() != null) {
            double alpha = shape.getAlpha();
            if (alpha < 0.0 || alpha > 1.0) {
                XmlUtil.reportFormatted(logger, 16777216, 0, "Shape has an opacity outside 0 to 1.", new Object[0]);
            }
        }
    }
}
