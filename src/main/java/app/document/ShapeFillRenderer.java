/*
 * Builds a layout for a new request carrying the document's layout options and places it at the
 * context anchor. The canvas is located at the anchor point, and the frame matrix, multiplied by
 * the located transform, becomes or extends the builder's transform. The canvas state saved first
 * is restored in finally, even if layout fails.
 */
package app.document;

import app.render.Builder;
import app.render.LayoutItem;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.Visitable;

public final class ShapeFillRenderer extends ContentRenderer {
    public ShapeFillRenderer(RenderContext a) {
        super(a);
    }

    @Override
    public final Visitable render(RenderRequest a) {
        a.canvas.save(this.context.renderState());
        try {
            RenderRequest request = new RenderRequest(a.target);
            request.options = this.document.getLayoutOptions().copy();
            LayoutItem layout = this.buildLayout(request);
            Builder builder = (Builder) layout;
            long point = PointConverter.toPoint(this.context.anchor);
            Pass pass = a.canvas.locate(Float.intBitsToFloat((int) point), MathUtil.unpackY(point), true);
            Matrix2 matrix = pass.frame.getMatrix();
            matrix.multiply(pass.transform, 1);
            Matrix2 current = builder.transform;
            if (current == null) {
                builder.transform = matrix;
            } else {
                current.concat(matrix);
            }
            return layout;
        } finally {
            a.canvas.restore();
        }
    }
}
