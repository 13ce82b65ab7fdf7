package app.render;

/**
 * Filter that applies the matrix from
 * {@link GraphicsUtils#getGrayscaleMatrix()} to colors and to the pen.
 */
public final class TransformFilter extends BaseFilter {
    @Override
    public final Color2 filterColor(final Color2 color) {
        return ColorMatrix2.apply(color, GraphicsUtils.getGrayscaleMatrix());
    }

    @Override
    public final void applyTo(final ImageProcessor processor) {
        // The pen gets the same grayscale matrix that filterColor applies to single colors, so
        // strokes and filtered colors match.
        processor.getPen().appendColorMatrix(GraphicsUtils.getGrayscaleMatrix());
    }
}
