/*
 * Builds one new face per input face, in the same order, out of two-point segments. Each point of
 * each point list in the source face becomes a segment running from a copy of the point to a
 * second copy whose z is set to -f.
 */
package app.document;

import app.render.Face;
import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.Point2D;
import app.render.ShapeList;
import app.render.Vector3;
import java.util.ArrayList;

public final class ShapeTransformer extends GlyphCounter
{
    @Override
    public final Face[] shape(final Face[] array, final float f, final ImagePaint imagePaint, final FillStyle fillStyle, final int n) {
        // n only sets the list's initial capacity.
        final ArrayList<Face> list = new ArrayList<Face>(n);
        final Face[] array2 = new Face[array.length];
        int i = 0;
        while (i < array.length) {
            final Face source = array[i];
            // The new path keeps the source's style, material and group.
            final Face result = new Face(new Vector3(), 8, source.style, source.material, source.group);
            for (int index = 0; index < source.size(); ++index) {
                final ShapeList points = (ShapeList)source.get(index);
                for (int j = 0; j < points.size(); ++j) {
                    final Point2D element = (Point2D)((Point2D)points.get(j)).copy();
                    final Point2D b = (Point2D)element.copy();
                    // Example: a face with one list of four points yields four segments, each
                    // ending at depth -f.
                    b.z = -f;
                    final ShapeList segment = new ShapeList();
                    segment.add(element);
                    segment.add(b);
                    result.add(segment);
                }
            }
            array2[i] = result;
            ++i;
        }
        MathUtil.addAll(list, array2);
        return list.toArray(new Face[0]);
    }
}
