package app.document;

import app.render.Bounds;
import app.render.TransformedFill;
import app.render.Color2;
import app.render.Frame;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.XmlWriter;

/**
 * A path gradient's shade (a:path): the colours run from the focus rectangle (a:fillToRect, the
 * insets of the focus from each edge as fractions of the shape) out to the edge of the path that
 * mode names, 0 the shape, 1 a circle, 2 a rectangle (ST_PathShadeType). A linear gradient's
 * twin is LineTransform (a:lin).
 */
public class RectShade implements Property {
    public int mode;
    public CropInsets focusRect;

    /** v2 selects the w14-prefixed element and attribute names; insets are written in 1/1000 %. */
    @Override
    public final void write(XmlWriter writer, boolean v2) {
        writer.startElement(!v2 ? "a:path" : "w14:path");
        writer.writeAttribute(!v2 ? "path" : "w14:path", PresetTables.PATH_SHADES.lookup(this.mode, ""));
        if (this.focusRect != null) {
            writer.startElement(!v2 ? "a:fillToRect" : "w14:fillToRect");
            writer.writeIntAttribute(!v2 ? "l" : "w14:l", toPercent(this.focusRect.left));
            writer.writeIntAttribute(!v2 ? "t" : "w14:t", toPercent(this.focusRect.top));
            writer.writeIntAttribute(!v2 ? "r" : "w14:r", toPercent(this.focusRect.right));
            writer.writeIntAttribute(!v2 ? "b" : "w14:b", toPercent(this.focusRect.bottom));
            writer.endElement(false);
        }
        writer.endElement(false);
    }

    private static int toPercent(double fraction) {
        return (int) Math.round(fraction * 100000.0);
    }

    /**
     * The frame the shade is painted in: the bounds shrunk to the focus rectangle, with the
     * target's transform, centred on the bounds, when applyTarget is set.
     */
    @Override
    public final TransformedFill createFill(Bounds bounds, TargetInfo target, boolean applyTarget) {
        Bounds area = bounds;
        if (this.focusRect != null) {
            float x = bounds.x + (float) (bounds.width * this.focusRect.left);
            float y = bounds.y + (float) (bounds.height * this.focusRect.top);
            float width = (float) (bounds.width * (1.0 - this.focusRect.left - this.focusRect.right));
            float height = (float) (bounds.height * (1.0 - this.focusRect.top - this.focusRect.bottom));
            area = new Bounds(x, y, Math.max(width, 0.0F), Math.max(height, 0.0F));
        }
        Frame frame = new Frame(area, Color2.DEFAULT, Color2.DEFAULT);
        if (applyTarget) {
            frame.getBaseTransform().concatenate(MathUtil.createRotatedTransform(target, GraphicsUtils.getCenterPoint(bounds)));
        }
        return frame;
    }

    @Override
    public final void prepare(TargetInfo target) {
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Property copy() {
        RectShade copy = new RectShade();
        copy.mode = this.mode;
        if (this.focusRect != null) {
            copy.focusRect = new CropInsets(this.focusRect.left, this.focusRect.top, this.focusRect.right, this.focusRect.bottom);
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!MathUtil.sameClass(this, obj)) {
            return false;
        }
        RectShade other = (RectShade) obj;
        if (other.mode != this.mode) {
            return false;
        }
        if (this.focusRect == null || other.focusRect == null) {
            return this.focusRect == other.focusRect;
        }
        return this.focusRect.left == other.focusRect.left && this.focusRect.top == other.focusRect.top
                && this.focusRect.right == other.focusRect.right && this.focusRect.bottom == other.focusRect.bottom;
    }

    @Override
    public int hashCode() {
        int hash = this.mode;
        if (this.focusRect != null) {
            hash ^= Double.hashCode(this.focusRect.left) ^ Double.hashCode(this.focusRect.top) * 31
                    ^ Double.hashCode(this.focusRect.right) * 961 ^ Double.hashCode(this.focusRect.bottom) * 29791;
        }
        return hash;
    }
}
