package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Color2;
import app.render.Container;
import app.render.EntryStack;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.RenderedPage;
import app.render.TokenReader;
import java.util.Stack;

/**
 * The page painter: the render tree of one page as it is drawn. PdfPageRenderer makes one per page
 * (createPageCanvas) and hands it to DocumentRenderer, which draws the text into it. Nodes go into
 * current, the innermost open group or layer; pushGroup, push and pushState open one inside it,
 * pop closes it again. Points are moved by offset (an open section without a group of its own),
 * and colours are worked out against the shadings in palette.
 */
public final class RenderContext5 {
    /** The container drawing goes into. */
    public Container current;
    /** The containers around current, the innermost on top. */
    public final Stack<Container> groups = new EntryStack<>();
    /** A packed point added to every mapped point; 0 for none. */
    public long offset;
    public final RenderOptions options;
    public final ShadingPalette palette = new ShadingPalette();

    public RenderContext5(Builder target, RenderOptions options) {
        this.current = target;
        this.options = options;
    }

    /** A page drawn into its root group, with glyph shaping where the layout has a text shaper. */
    public RenderContext5(RenderedPage page, PageSpec spec) {
        this(page.target, new RenderOptions());
        this.options.glyphShaping = spec.textShaper != null;
    }

    /**
     * Opens a group at position (a packed point in the current group's space); rightToLeft marks
     * content that runs right to left. The group stays current until pop.
     */
    public Builder pushGroup(long position, boolean rightToLeft) {
        Builder group = new Builder();
        float x = Float.intBitsToFloat((int) position);
        float y = MathUtil.unpackY(position);
        if (x != 0.0F || y != 0.0F) {
            group.transform = new Matrix2();
            group.transform.translate(x, y);
        }
        group.rightToLeft = rightToLeft;
        this.push(group);
        return group;
    }

    /** Makes layer current inside the current container until pop. */
    public void push(Container layer) {
        this.current.add(layer);
        this.groups.push(this.current);
        this.current = layer;
    }

    /** Opens a group marked with flags (33554432 a clipped cell, 67108864 a paragraph's part). */
    public FlaggedGroup pushState(int flags) {
        FlaggedGroup group = new FlaggedGroup(flags);
        this.push(group);
        return group;
    }

    /** Closes the current group or layer; its container is current again. */
    public void pop() {
        this.current = this.groups.pop();
    }

    public void popShading() {
        this.palette.popShading();
    }

    public long mapPoint(long point) {
        if (this.offset == 0L) {
            return point;
        }
        return MathUtil.pack(Float.intBitsToFloat((int) point) + Float.intBitsToFloat((int) this.offset),
                MathUtil.unpackY(point) + MathUtil.unpackY(this.offset));
    }

    public Bounds map(Bounds bounds) {
        return new Bounds(this.mapPoint(bounds.getLocation()), bounds.size());
    }

    /** color as it is drawn over the current shadings (an automatic colour turns black or white). */
    public Color2 mapColor(Color2 color) {
        return this.palette.textColor(color, Color2.EMPTY);
    }

    /** True where the shading lays something visible under its content. */
    public boolean hasShading(Shading shading) {
        return shading != null && shading.isVisible();
    }

    public void fillRect(Bounds bounds, Color2 color) {
        PathNode rect = PathNode.rectangle(bounds);
        rect.fillStyle = new TokenReader(color);
        this.current.add(rect);
    }

    public void drawFrame(Bounds bounds, Color2 color) {
        PathNode rect = PathNode.rectangle(bounds);
        rect.strokeStyle = new ImagePaint(color, 1.0F);
        this.current.add(rect);
    }
}
