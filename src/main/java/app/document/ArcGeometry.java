/*
 * Draws and hit-tests elliptical chart slices for one series. drawArc builds a closed subpath from
 * an outer arc, closing it through the center for a wedge or back along a reversed inner arc for a
 * ring, and draws it with the series style and the parent's clip. buildPath styles a polygon built
 * from packed points. The static tests decide whether a packed point lies inside an outer ellipse,
 * outside an inner one and within the angular sweep. getGraphics lazily creates one RenderContext
 * on the parent's shared PathBuilder.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.MathUtil;
import app.render.Comparisons;
import app.render.MathUtils;
import app.render.PathNode;
import app.render.Subpath;
import app.util.CommonUtils;

public final class ArcGeometry
{
    /**
     * Supplies the style for each brightness offset used by every path drawn here.
     */
    public ChartSeries styleOwner;
    public DrawingState parentNode;
    public int width;
    public int startAngle;
    public int endAngle;
    
    public static Bounds shrinkRect(final Bounds r, final double sweep) {
        // Only negative sweeps or sweeps of at least 180 degrees shrink the rect. With width 100
        // and height 60 the ratio is 0.4 and the reduction is 60 * 0.4 / 6 = 4, giving y + 4 and
        // height 52.
        if (sweep < 0.0 || app.render.Comparisons.isAtLeast(sweep, 180.0)) {
            final float heightRatio = 1.0f - r.height / r.width;
            final float widthReduce = r.height * heightRatio / 6.0f;
            return new Bounds(r.x, r.y + widthReduce, r.width, r.height - 2.0f * widthReduce);
        }
        return r;
    }
    
    public final PathNode buildPath(final long[] borderXy, final int brightnessOffset, final float sizeScale) {
        final PathNode borderNode = PathNode.fromLongs(borderXy, false, true);
        ReportUtils.applyStyle(borderNode, this.styleOwner.getStyle(brightnessOffset), this.getGraphics(), brightnessOffset);
        // The fill is shaded by sizeScale after styling, so the shade applies on top of the series
        // style's fill.
        borderNode.fillStyle = ValueScale.shade(borderNode.fillStyle, sizeScale);
        ReportUtils.finishPath(borderNode);
        return borderNode;
    }
    
    public final void drawArc(final double startAngle, final double sweep, final Bounds r, final Bounds innerR, final int brightnessOffset) {
        final Subpath path = new Subpath();
        final ArcSegment outerA = new ArcSegment(r, startAngle, sweep);
        path.addArc(outerA);
        // An empty inner rect gives a wedge closed through the center. Otherwise the inner arc
        // runs backwards from startAngle + sweep, so the outline stays one continuous loop.
        if (innerR.isEmpty()) {
            path.addPolyline(new long[] { outerA.getEndPoint(), outerA.getCenter(), outerA.getStartPoint() }, false);
        }
        else {
            final ArcSegment innerA = new ArcSegment(innerR, startAngle + sweep, -sweep);
            path.addLine(outerA.getEndPoint(), innerA.getStartPoint());
            path.addArc(innerA);
            path.addLine(innerA.getEndPoint(), outerA.getStartPoint());
        }
        path.closed = true;
        final PathNode pg = new PathNode();
        MathUtil.addItem(pg.sourceData.subpaths, path);
        ReportUtils.drawPath(pg, this.parentNode.getContainer(), this.styleOwner.getStyle(brightnessOffset), this.parentNode.pathBuilder.getClip(), brightnessOffset);
    }
    
    public final RenderContext getGraphics() {
        final PathBuilder builder = this.parentNode.pathBuilder;
        // The context is created once and cached on the shared builder, so later calls reuse it.
        if (builder.renderContext == null) {
            builder.renderContext = new RenderContext(builder.target, true);
        }
        return builder.renderContext;
    }
    
    public static boolean containsArc(final long centerXy, final long pointXy, final double startAngle, final double sweep, final float width, final float height, final float lineWidth) {
        // The inner ellipse uses lineWidth for both of its radii.
        return containsArcFill(centerXy, pointXy, startAngle, sweep, width, height, lineWidth, lineWidth);
    }
    
    public static boolean containsArcFill(final long centerXy, final long pointXy, double startAngle, double sweep, final float outerWidth, final float outerHeight, final float innerWidth, final float innerHeight) {
        if (!checkRadius(centerXy, pointXy, outerWidth, outerHeight)) {
            return false;
        }
        if (!MathUtils.isZero(innerWidth) && !MathUtils.isZero(innerHeight) && checkRadius(centerXy, pointXy, innerWidth, innerHeight)) {
            return false;
        }
        final double angleToPoint = computeAngle(centerXy, pointXy);
        // A negative sweep is turned into the same arc going forward: start 30 with sweep -60
        // becomes start -30 with sweep 60.
        if (sweep < 0.0) {
            startAngle += sweep;
            sweep = Math.abs(sweep);
        }
        final double startAngle2 = MathUtils.normalizeDegrees(startAngle);
        final double endAngle = MathUtils.normalizeDegrees(startAngle2 + sweep);
        final boolean afterStart = app.render.Comparisons.isAtLeast(angleToPoint, startAngle2);
        // An end below the start means the range wraps past 360, so the point may lie at or after
        // the start, or at or before the end.
        if (startAngle2 > endAngle) {
            return (afterStart && Comparisons.isAtMost(angleToPoint, 360.0)) || Comparisons.isAtMost(angleToPoint, endAngle);
        }
        return afterStart && Comparisons.isAtMost(angleToPoint, endAngle);
    }
    
    public static boolean checkRadius(final long centerXy, final long pointXy, final float width, final float height) {
        // The low 32 bits of a packed point hold x as float bits, and MathUtil.unpackY reads y.
        final float dx = Float.intBitsToFloat((int)centerXy) - Float.intBitsToFloat((int)pointXy);
        final long delta = CommonUtils.packDelta(pointXy, MathUtil.unpackY(centerXy), dx);
        final int xBits = (int)delta;
        final float mx = Float.intBitsToFloat(xBits);
        final float xTerm = Float.intBitsToFloat(xBits) * mx / (width * width);
        final float my = MathUtil.unpackY(delta);
        // Ellipse test: (x / width)^2 + (y / height)^2 against 1.
        return MathUtils.isWithin(MathUtil.unpackY(delta) * my / (height * height) + xTerm, 1.0f);
    }
    
    public static double computeAngle(final long centerXy, final long pointXy) {
        final float dx = Float.intBitsToFloat((int)centerXy) - Float.intBitsToFloat((int)pointXy);
        final long p = CommonUtils.packDelta(pointXy, MathUtil.unpackY(centerXy), dx);
        final float y = MathUtil.unpackY(p);
        final float x = Float.intBitsToFloat((int)p);
        // Scales atan2's radians to degrees before normalizing.
        return MathUtils.normalizeDegrees(57.29577951308232 * Math.atan2(y, x));
    }
    
    public ArcGeometry(final ChartSeries series, final DrawingState parent) {
        super();
        this.styleOwner = series;
        this.parentNode = parent;
    }
}
