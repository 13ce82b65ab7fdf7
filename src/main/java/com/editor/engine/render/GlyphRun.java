package com.editor.engine.render;

import app.render.Matrix2;
import app.render.PathNode;
import app.render.Visitable;
import app.render.Visitor4;

/**
 * One laid-out glyph: its outline (a path in text space, the origin on the baseline) placed by the
 * transforms its modifiers collect, with the colour and effect settings it is drawn with. It is
 * visited as its outline under those transforms.
 */
public final class GlyphRun extends Visitable {
    public final PathNode outline;
    public final Modifiers modifiers = new Modifiers();
    public ColorSet colors;
    public EffectSet effects;

    public GlyphRun(PathNode outline) {
        this.outline = outline;
    }

    @Override
    public void accept(Visitor4 visitor) {
        final PathNode placed = this.outline.cloneNode();
        if (this.modifiers.transform != null) {
            final Matrix2 transform = placed.transform == null ? new Matrix2() : placed.transform;
            transform.multiply(this.modifiers.transform, 1);
            placed.transform = transform;
        }
        visitor.visitPath(placed);
    }

    /** The placement of the glyph: transforms applied one after another, in the order given. */
    public static final class Modifiers {
        public Matrix2 transform;

        public void withTransform(Matrix2 matrix) {
            if (this.transform == null) {
                this.transform = matrix.copy();
            } else {
                this.transform.multiply(matrix, 1);
            }
        }
    }
}
