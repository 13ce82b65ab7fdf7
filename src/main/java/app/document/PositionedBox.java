/*
 * Derives a data label's angle span and two shifted anchor rectangles from its DataLabelLayout. It
 * also provides helpers to pack an arc and to pick a signed offset between two angles.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.MathUtils;

public final class PositionedBox {
    public DataLabelLayout source;
    public double startX;
    public double baseline;
    public double endX;
    public Bounds anchorTop;
    public Bounds anchorBottom;

    public PositionedBox(DataLabelLayout dataLabelLayout) {
        this.source = dataLabelLayout;
        double startAngle = dataLabelLayout.startAngle;
        double sweepAngle = dataLabelLayout.sweepAngle;
        // A negative sweep is turned around so the span runs forward. For example, start 30 with
        // sweep -60 becomes start -30 with sweep 60.
        if (sweepAngle < 0.0) {
            startAngle += sweepAngle;
            sweepAngle = Math.abs(sweepAngle);
        }
        this.startX = MathUtils.round(startAngle);
        this.baseline = dataLabelLayout.getAngle();
        this.endX = MathUtils.round(this.startX + sweepAngle);
        Bounds bounds = this.source.bounds;
        float pad = GraphicsUtils.scale(3);
        // diag is three paddings plus the length of (bounds.x, bounds.y). anchorTop moves by half
        // of diag on both axes when anchorBounds.x and .y are within 1.0 of each other. Otherwise
        // it moves left by half of diag and up by bounds.y plus the padding.
        float diag = 3.0f * pad + (float)Math.sqrt(bounds.y * bounds.y + bounds.x * bounds.x);
        Bounds bounds2 = this.source.anchorBounds;
        this.anchorTop = MathUtils.nearlyEqual(bounds2.x, bounds2.y, 1.0) ? Bounds.offsetBy(bounds2, -diag / 2.0f, -diag / 2.0f) : Bounds.offsetBy(bounds2, -diag / 2.0f, -(bounds.y + pad));
        Bounds bounds3 = this.source.bounds;
        bounds2 = this.source.anchorBounds;
        this.anchorBottom = Bounds.offsetBy(bounds2, (GraphicsUtils.scale(3) * 2.0f + bounds3.x) / 2.0f, (GraphicsUtils.scale(3) * 2.0f + bounds3.y) / 2.0f);
    }

    public static long packSpan(Bounds anchor_span, double d1) {
        return new ArcSegment(anchor_span, 0.0, d1).pack();
    }

    /**
     * Rounds both angles and both differences, then returns the forward difference unless the
     * backward one is smaller, in which case it returns the negated backward difference. Ties go
     * to forward.
     */
    public static double shortestOffset(double from, double to) {
        from = MathUtils.round(from);
        to = MathUtils.round(to);
        double forward = MathUtils.round(to - from);
        double backward = MathUtils.round(from - to);
        if (forward > backward) return -backward;
        return forward;
    }
}
