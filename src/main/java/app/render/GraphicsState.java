package app.render;

import java.util.ArrayList;

/**
 * The drawing state of a page: the transform of the enclosing groups, the matrix of the innermost
 * one (clip), the transform saved when it was entered, the fill and stroke opacity, and the stack
 * of transforms that incoming path points are mapped through. apply() puts the transform in
 * effect, transform then clip, on top of that stack.
 */
public class GraphicsState {
    public Matrix2 savedTransform = new Matrix2();
    public Matrix2 transform = new Matrix2();
    public Matrix2 clip = new Matrix2();
    public float fillOpacity = 1f;
    public float strokeOpacity = 1f;
    public final Transforms transforms = new Transforms();

    /** Makes transform followed by clip the transform paths are drawn with. */
    public void apply() {
        Matrix2 effective = transform.copy();
        effective.concat(clip);
        transforms.set(effective);
    }

    /** A stack of transforms; it always holds at least the identity. */
    public static final class Transforms {
        private final ArrayList<Matrix2> stack = new ArrayList<>();

        public Transforms() {
            stack.add(new Matrix2());
        }

        public Matrix2 current() {
            return stack.get(stack.size() - 1);
        }

        /** Saves the current transform; later changes go to a copy of it. */
        public void push() {
            stack.add(current().copy());
        }

        /** Restores the transform saved by the matching push; the bottom one stays. */
        public void pop() {
            if (stack.size() > 1) {
                stack.remove(stack.size() - 1);
            }
        }

        public void set(Matrix2 matrix) {
            stack.set(stack.size() - 1, matrix);
        }
    }
}
