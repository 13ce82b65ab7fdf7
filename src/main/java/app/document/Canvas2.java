package app.document;

import app.render.Bounds;
import app.render.Matrix2;
import java.util.ArrayDeque;

/**
 * The drawing state a render request carries (RenderRequest.canvas) while shapes, pictures and charts
 * are drawn: the output's zoom and resolution (getSettings), the view's scale and offset
 * (getViewport), the frames being drawn in (push/pop: each adds its enclosing scale and turn to the
 * transform; beginLayer/endLayer start a frame with a space of its own), and the transform that
 * renderers save, change and restore. createPass and locate turn the state into matrices.
 */
public final class Canvas2 {

    /** The output a drawing is made for: zoom factor and resolution in dpi. */
    public static final class Settings {
        public float zoom = 1.0f;
        public float dpiX = 96.0f;
        public float dpiY = 96.0f;
    }

    /** The view onto the page: scale and offset (a point packed as by MathUtil.packPoint). */
    public static final class Viewport {
        public double scaleX = 1.0;
        public double scaleY = 1.0;
        public long offset;
    }

    private final Settings settings = new Settings();
    private final Viewport viewport = new Viewport();
    private Transform2 transform = new Transform2();
    private final ArrayDeque<Transform2> saved = new ArrayDeque<>();
    private final ArrayDeque<RenderContext> frames = new ArrayDeque<>();

    public Settings getSettings() {
        return settings;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public Transform2 getTransform() {
        return transform;
    }

    /** Keeps the current transform and makes a copy of state current, until restore. */
    public void save(Transform2 state) {
        saved.push(transform);
        transform = state != null ? state.copy() : transform.copy();
    }

    public void restore() {
        transform = saved.pop();
    }

    /** Draws in frame: its enclosing scale and its turn are added to the transform, until pop. */
    public void push(RenderContext frame) {
        Transform2 next = transform.copy();
        long scale = ElementLayout.packedScale(frame);
        next.scaleX *= Float.intBitsToFloat((int) scale);
        next.scaleY *= Float.intBitsToFloat((int) (scale >>> 32));
        next.rotation += frame.getRotationAngle();
        save(next);
        frames.push(frame);
    }

    public void pop() {
        frames.pop();
        restore();
    }

    /** A layer rooted at root: its content is drawn in root's own space (no scale, no turn). */
    public void beginLayer(RenderContext root) {
        save(new Transform2());
        frames.push(root);
    }

    public void endLayer() {
        pop();
    }

    /**
     * The pass for a shape laid out at its enclosing scale: innerTransform scales by (inverseX,
     * inverseY) and the transform's scale, then turns by the transform's rotation - about the
     * centre of the frame drawn in when aboutCentre, else about the origin; outerTransform undoes it.
     */
    public Pass createPass(float inverseX, float inverseY, boolean aboutCentre) {
        Matrix2 inner = new Matrix2();
        inner.scale((float) (inverseX * transform.scaleX), (float) (inverseY * transform.scaleY), 1);
        inner.rotate((float) transform.rotation, 1);
        if (aboutCentre && !frames.isEmpty()) {
            Bounds box = frames.peek().getAbsoluteBounds();
            float cx = box.width / 2.0f;
            float cy = box.height / 2.0f;
            inner.translate(-cx, -cy, 0);
            inner.translate(cx, cy, 1);
        }
        Pass pass = new Pass();
        pass.innerTransform = inner;
        pass.outerTransform = inner.inverted();
        return pass;
    }

    /**
     * Places content at (x, y) of the frame drawn in: transform moves it there, after the
     * transform's scale and turn when scaled.
     */
    public Pass locate(float x, float y, boolean scaled) {
        Matrix2 move = new Matrix2();
        if (scaled) {
            move.scale((float) transform.scaleX, (float) transform.scaleY, 1);
            move.rotate((float) transform.rotation, 1);
        }
        move.translate(x, y, 1);
        Pass pass = new Pass();
        pass.frame = frames.peek();
        pass.transform = move;
        return pass;
    }
}
