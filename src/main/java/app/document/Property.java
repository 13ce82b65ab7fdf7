package app.document;

import app.render.XmlWriter;

import app.render.Bounds;
import app.render.TransformedFill;

/**
 * A fill property of a shape (such as a linear gradient's direction): written back to DrawingML
 * and turned into the fill that paints the shape's bounds.
 */
public interface Property {
    /** Writes the property; v2 selects the w14-prefixed names. */
    void write(XmlWriter writer, boolean v2);

    /** The fill for these bounds, with the target's transform applied when applyTarget is set. */
    TransformedFill createFill(Bounds bounds, TargetInfo target, boolean applyTarget);

    void prepare(TargetInfo target);

    boolean isEmpty();

    Property copy();
}
