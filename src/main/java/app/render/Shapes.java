package app.render;

/** Shared shapes. */
public final class Shapes {
    /** The shape that covers nothing; transforming it gives itself. */
    public static final Shape EMPTY = new Shape() {
        @Override
        public Shape transform(Matrix2 matrix) {
            return this;
        }

        @Override
        public void draw(ShapeSink renderer) {
            // Nothing to draw.
        }
    };

    private Shapes() {
    }
}
