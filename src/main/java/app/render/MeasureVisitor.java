package app.render;

/**
 * The LengthVisitor that sums every visited segment's length into a MeasureResult.
 */
public final class MeasureVisitor extends LengthVisitor {
    public MeasureVisitor(MeasureResult result) {
        super(result);
    }
}
