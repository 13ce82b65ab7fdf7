package app.document;

/**
 * Makes the PointState of a shape's point from the shape's horizontal and vertical modes
 * (ShapeTransform): a non-zero mode reads that axis as relative to the converter's frame.
 */
public final class PointMapper {
    private PointMapper() {
    }

    public static PointState map(long point, int horizontalMode, int verticalMode) {
        // Mode 0 is absolute, any other mode relative: the project's own choice.
        return PointState.of(point, horizontalMode != 0, verticalMode != 0);
    }
}
