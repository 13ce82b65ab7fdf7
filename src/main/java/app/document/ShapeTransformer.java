package app.document;

import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.PathSettings;
import app.render.Point2D;
import app.render.PointList;
import app.render.ShapeList;
import app.render.ShapePath;
import java.util.ArrayList;

public final class ShapeTransformer extends GlyphCounter
{
    @Override
    public final ShapePath[] shape(final ShapePath[] array, final float f, final ImagePaint imagePaint, final FillStyle fillStyle, final int n) {
        final ArrayList<ShapePath> list = new ArrayList<ShapePath>(n);
        final ShapePath[] array2 = new ShapePath[array.length];
        int i = 0;
        while (i < array.length) {
            final ShapePath source = array[i];
            // The new path keeps the source's transform, bounds and style.
            final ShapePath result = new ShapePath(new PathSettings(), 8, source.transform, source.bounds, source.style);
            for (int index = 0; index < source.size(); ++index) {
                final PointList points = (ShapeList)source.get(index);
                for (int j = 0; j < points.size(); ++j) {
                    final Point2D element = (Point2D)((Point2D)points.get(j)).copy();
                    final Point2D b = (Point2D)element.copy();
                    // The original z is replaced, not offset.
                    b.z = -f;
                    final PointList<Point2D> segment = new ShapeList();
                    segment.add(element);
                    segment.add(b);
                    result.add(segment);
                }
            }
            array2[i] = result;
            ++i;
        }
        MathUtil.addAll(list, array2);
        return list.toArray(new ShapePath[0]);
    }
}
