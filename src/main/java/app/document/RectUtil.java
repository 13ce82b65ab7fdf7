/*
 * Static helpers for shape bounds. clampSize caps a box's width and height at 1584 each and keeps
 * its position. computeBounds merges a base box with extra bounds from a render context, then
 * adjusts the result for perpendicular rotation and for a fixed size.
 */
package app.document;

import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.MathUtil;

public abstract class RectUtil {

    public static Bounds clampSize(Bounds a) {
        float maxObjectSize = 1584.0F;
        float l = a.width;
        float f1 = a.height;
        if(l > maxObjectSize) {
            l = maxObjectSize;
        }
        if(f1 > maxObjectSize) {
            f1 = maxObjectSize;
        }
        return new Bounds(a.x, a.y, l, f1);
    }

    public static Bounds computeBounds(Bounds a, Bounds b, RenderContext c) {
        // When the rotation is perpendicular, b is rotated 90 degrees before the merge, so its
        // width and height swap roles.
        boolean flag = Floats.isPerpendicular((float)c.getRotation());
        if (flag)
            b = GraphicsUtils.rotate(b, 90.0F);
        a = Bounds.combine(a, b);
        Document2 document = c.getDocument();
        // slide is null only when the context has no document.
        Document2 slide = !(document instanceof Document2) ? null : document;
        if(flag && ((Integer)c.getProperty(913)).intValue() == 0 && c.getWrapType() != 0 && slide != null && !slide.settings.compatibilityOptions.isEnabled()) {
            // Example: a rotated b of width 100 and height 40 gives a shift of 30, so the box
            // moves up 30.
            float shift = (b.width - b.height) / 2.0F;
            a = new Bounds(a.x, a.y - shift, a.width, a.height);
        }
        // A fixed size replaces only the dimensions that are positive. Each one it replaces also
        // resets that axis's origin to 0.
        if(!MathUtil.isEmptySize(c.size) && c.hasFixedSize() && !c.isAutoSize()) {
            float x = a.x;
            float y = a.y;
            float width = a.width;
            float height = a.height;
            // The low 32 bits of the packed size hold the width
            if(Float.intBitsToFloat((int)c.size) > 0)
            {
                width = Float.intBitsToFloat((int)c.size);
                x = 0;
            }
            if(MathUtil.unpackHeight(c.size) > 0)
            {
                height = MathUtil.unpackHeight(c.size);
                y = 0;
            }
            a = new Bounds(x, y, width, height);
        }
        return a;
    }
}
