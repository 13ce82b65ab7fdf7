package app.document;

import app.render.Builder;
import app.render.Color2;
import app.render.ImageNode;
import app.render.ImagePaint;
import app.render.PathNode;
import app.render.TokenReader;
import app.render.Visitor4;
import java.util.ArrayDeque;

/**
 * Builds the outline ImageRasterizer.renderBlurred blurs for a soft edge: a copy of the visited
 * drawing in which every filled path is filled opaque black and stroked with a pen as wide as the
 * soft-edge radius in Color2.RENDER_BACKGROUND. That background is turned transparent before the
 * blur, so the pen takes half the radius off each shape's edge, and after the blur the alpha falls
 * off towards the shape's own edge. A path with a stroke only keeps its stroke, in black; a
 * picture counts as its bounds; text is left out. Groups keep their transforms and clips, so the
 * outline lies where the drawing does. The drawing itself is not changed.
 */
public final class OutlineVisitor extends Visitor4 {
    /** The soft-edge radius, in the drawing's units. */
    public final float radius;

    private final ArrayDeque<Builder> groups = new ArrayDeque<>();

    private Builder result;

    public OutlineVisitor(float radius) {
        this.radius = radius;
    }

    /** The outline; null before a group was visited. */
    public Builder getResult() {
        return this.result;
    }

    @Override
    public void visitLayer(Builder layer) {
        Builder copy = new Builder();
        copy.transform = layer.transform == null ? null : layer.transform.copy();
        copy.clip = layer.clip == null ? null : layer.clip.copy();
        copy.rightToLeft = layer.rightToLeft;
        if (this.groups.isEmpty()) {
            // The first group visited is the drawing's root.
            this.result = copy;
        } else {
            this.groups.peek().add(copy);
        }
        this.groups.push(copy);
    }

    @Override
    public void visitGroupEnd(Builder group) {
        this.groups.pop();
    }

    @Override
    public void visitPath(PathNode path) {
        if (this.groups.isEmpty() || (path.fillStyle == null && path.strokeStyle == null)) {
            return;
        }
        PathNode copy = path.cloneNode();
        if (path.fillStyle != null) {
            copy.fillStyle = new TokenReader(Color2.BLACK);
            copy.strokeStyle = this.radius > 0.0F ? new ImagePaint(Color2.RENDER_BACKGROUND, this.radius) : null;
        } else {
            ImagePaint stroke = path.strokeStyle.copy();
            stroke.brush = new TokenReader(Color2.BLACK);
            copy.strokeStyle = stroke;
        }
        this.groups.peek().add(copy);
    }

    @Override
    public void visitImage(ImageNode image) {
        if (this.groups.isEmpty()) {
            return;
        }
        PathNode box = PathNode.rectangle(image.getBounds());
        box.fillStyle = new TokenReader(Color2.BLACK);
        box.strokeStyle = this.radius > 0.0F ? new ImagePaint(Color2.RENDER_BACKGROUND, this.radius) : null;
        this.groups.peek().add(box);
    }
}
