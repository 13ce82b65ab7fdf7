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
 * Builds the outline ImageRasterizer.renderBlurred blurs for a soft edge: the drawing's silhouette,
 * a copy of the visited drawing in which every filled path is filled opaque black and every stroke
 * is kept at its width in black; a picture counts as its bounds, text is left out. Groups keep
 * their transforms and clips, so the outline lies where the drawing does. ImageRasterizer draws it
 * on Color2.RENDER_BACKGROUND, turns that transparent and blurs it by the radius, so the alpha
 * falls off across the shapes' edges. The silhouette keeps the drawing's exact extent (strokes
 * included): blendImages scales the blurred outline onto the mask by size, so an outline that
 * reached further (an inset drawn with a pen, say) would no longer line up with the mask. The
 * drawing itself is not changed.
 */
public final class OutlineVisitor extends Visitor4 {
    /** The soft-edge radius, in the drawing's units: the blur the outline is made for. */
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
        }
        if (path.strokeStyle != null) {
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
        this.groups.peek().add(box);
    }
}
