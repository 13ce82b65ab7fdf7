/*
 * Gathers drawing calls into one Subpath, which the constructor adds to the default rect's figure.
 * setBrush adds every curve. setPen adds a polyline only when count is 1. Both methods increment
 * the same counter, so only the second call overall can add a polyline; for example, brush then
 * pen adds both, while pen then pen adds only the second polyline.
 */
package app.document;

import app.render.CubicCurve;
import app.render.MathUtil;
import app.render.PolylinePath;
import app.render.Subpath;

public final class ContentCollector extends GraphicsBase {

    public Subpath buffer = new Subpath();
    public int count;

    @Override
    public final void setPen(int i, PolylinePath path)
    {
        if (count == 1)
            MathUtil.addItem(buffer.segments, path.toSegment());

        count += 1;
    }

    @Override
    public final void setBrush(int i, CubicCurve curve, int j)
    {
        MathUtil.addItem(buffer.segments, curve.toSegment());

        count += 1;
    }

    public ContentCollector()
    {
        MathUtil.addItem(getDefaultRect().figure.subpaths, buffer);
    }
}
