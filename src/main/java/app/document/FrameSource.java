package app.document;

/**
 * The source a FrameMeasurer measures: one text frame, whose rectangle serves as the page.
 */
public class FrameSource {

    public final TextFrame frame;

    public FrameSource(TextFrame frame) {
        this.frame = frame;
    }

    /** The frame's width and height, packed (width as float bits in the low 32 bits). */
    public final long getSize() {
        if (this.frame.frame == null) {
            return app.render.MathUtil.packSize(0.0f, 0.0f);
        }
        return app.render.MathUtil.packSize((float) Math.abs(this.frame.frame.width), (float) Math.abs(this.frame.frame.height));
    }
}
