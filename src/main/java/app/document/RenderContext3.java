/*
 * Carries the size, zoom, layer tree, target info and transformer for one render, and turns
 * dimension values into zoomed, rounded lengths and packed points.
 */
package app.document;

import app.render.FloatMath;
import app.render.HitResult;
import app.render.MathUtil;

public final class RenderContext3 implements Marker5 {

    public Shape		layerTree;
	    /**
	     * The packed point that snapToBounds substitutes for edge-named points lying inside the
	     * box.
	     */
	    public long defaultValue = 0L;

    public AbstractShape parentGroup;
    /**
     * The constructor does not set these, so zoom stays 0.0 until assigned, and until then
     * scaledLength returns the rounding of 0.
     */
    public double		zoomX;
    public double		zoomY;
    public double		width;
    public double		height;
    public double		boundsX;
    public double		boundsY;
    public TargetInfo	targetInfo;
    public Transformer	transformer;
    public boolean 		clipped;

    public RenderContext3(double width, double height,
                          Shape layerTree, AbstractShape parentGroup,
                          TargetInfo targetInfo, Transformer transformer) {
        this.width      = width;
        this.height     = height;
        this.layerTree  = layerTree;
        this.parentGroup = parentGroup;
        this.targetInfo = targetInfo;
        this.transformer = transformer;
    }

    /**
     * Resolves the point; edge-named points ("xl", "xr", "xt", "xb") that fall
     * inside the box are replaced with the default value.
     */
    public final long snapToBounds(PointPair pd1) {
        // With a 100 by 50 box, an "xl" point at (10, 20) is replaced, while (100, 20) is kept
        // because the upper bounds are exclusive. Only the name of xValue is checked.
        long point = MathUtil.pack(
            (float) this.scaledLength(pd1.xValue, true),
            (float) this.scaledLength(pd1.yValue, false));
        Dimension xValue = pd1.xValue;
        if ("xl".equals(xValue.name) || "xr".equals(xValue.name)
                || "xt".equals(xValue.name) || "xb".equals(xValue.name)) {
            float boxWidth = (float) this.width;
            float boxHeight = (float) this.height;
            float x = Float.intBitsToFloat((int)point);
            float y = MathUtil.unpackY(point);
            if (0.0F <= x && x < 0.0F + boxWidth && 0.0F <= y && y < 0.0F + boxHeight) {
                point = this.defaultValue;
            }
        }
        return point;
    }

    public final HitResult hitTest() {
        // When clipped, any hit is marked as kind 2; a null result passes through unchanged.
        HitResult result = this.layerTree.hitTest(this.targetInfo, false);
        if (this.clipped && result != null) {
			result.kind = 2;
		}

        return result;
    }

    /**
     * Returns a dimension value times the zoom factor.
     */
    public final double scaledLength(Dimension j1, boolean horizontal) {
        // A value that resolves to 10 at zoomX 1.5 gives the rounding of 15.
        return FloatMath.round(j1.resolve(this.transformer) * (horizontal ? this.zoomX : this.zoomY));
    }
}
