/*
 * Turns a path into straight polylines: flatten runs a new sink over a source paint factory and
 * returns the collected output with the source fill rule. beginPath opens a fresh subpath and
 * polyline, and lineTo and curveTo append points to that polyline. moveTo attaches the polyline to
 * the subpath and the subpath to the result. beginPath must run before the other three, because
 * lastMove and output start null.
 */
package app.render;

public final class FlatteningPathSink implements PathSink {
    public float step = 0.1F;
    public Subpath lastMove;
    public PaintFactory outputPath = new PaintFactory();
    public PolylinePath output;
    public float tolerance = 0.15F;

    public static PaintFactory flatten(PaintFactory sink, boolean lowQuality) {
        FlatteningPathSink flattener = new FlatteningPathSink();
        // With lowQuality both values become 0.025; otherwise tolerance is 0.15 and step 0.1. Both
        // presets already lie inside the 0.01 to 0.5 clamp range.
        flattener.tolerance = lowQuality ? 0.025f : 0.15f;
        flattener.step = lowQuality ? 0.025f : 0.1f;
        flattener.tolerance = MathUtils.clamp(flattener.tolerance, 0.01f, 0.5f);
        flattener.step = MathUtils.clamp(flattener.step, 0.01f, 0.5f);
        if (flattener.step > flattener.tolerance) {
            flattener.step = flattener.tolerance;
        }
        sink.visit(flattener);
        flattener.outputPath.fillRule = sink.fillRule;
        return flattener.outputPath;
    }

    public static PathNode flattenGraphics(PathNode gr, boolean lowQuality) {
        PathNode flattened = new PathNode(flatten(gr.sourceData, lowQuality));
        flattened.strokeStyle = gr.strokeStyle;
        flattened.fillStyle = gr.fillStyle;
        return flattened;
    }

    @Override
    public final boolean moveTo(Subpath move) {
        MathUtil.add(this.lastMove.segments, this.output);
        MathUtil.add(this.outputPath.subpaths, this.lastMove);
        return true;
    }

    @Override
    public final boolean lineTo(PolylinePath line) {
        LongList target = this.output.points;
        LongList source = line.points;
        target.insertAll(target.size, source);
        this.output.onChanged();
        return true;
    }

    @Override
    public final boolean curveTo(CubicCurve curve) {
        float tolerance = this.tolerance;
        float step = this.step;
        Segment2D chord = new LineSegment2D(curve.p0, curve.p3);
        // If both control points lie on the chord from p0 to p3, the curve is a straight segment,
        // so step 1 samples only t = 0 and t = 1.
        if (chord.contains(curve.p1) && chord.contains(curve.p2)) {
            step = 1.0F;
        } else {
            // The divisor is the curve length minus 5, divided by 10 and truncated, plus 1. Length
            // 100 gives 0.15 / 10 = 0.015; length 12 gives 0.15 / 1, which loses to the default
            // 0.1.
            float scaledStep = tolerance / ((int) ((GraphicsUtils.measureCurveLength(curve.p0, curve.p1, curve.p2, curve.p3) - 5.0) / 10.0) + 1);
            // The scaled step replaces the configured one only when it is smaller, so step
            // never exceeds the configured value.
            if (scaledStep < step) {
                step = scaledStep;
            }
        }
        // Starting at tolerance makes t = 0 always emit the curve's start point.
        float accumulated = tolerance;
        // The extra step / 2 lets float drift still reach t near 1; a t beyond 1 is clamped before
        // evaluation.
        for (float t = 0.0F; t <= step / 2.0F + 1.0F; t += step) {
            long p0 = curve.p0;
            long p1 = curve.p1;
            long p2 = curve.p2;
            long p3 = curve.p3;
            // x comes from the low 32 bits of each packed point read as float bits, and y is read
            // through MathUtil.getY. dx, dy and ddx, ddy are the first and second derivatives of
            // the cubic.
            double u = 1.0F - t;
            double uSquared = Math.pow(u, 2.0);
            double tSquared = Math.pow(t, 2.0);
            int x0Bits = (int) p0;
            float x0 = Float.intBitsToFloat(x0Bits);
            int x1Bits = (int) p1;
            float x1 = Float.intBitsToFloat(x1Bits);
            float tripleT = t * 3.0F;
            float oneMinusTripleT = 1.0F - tripleT;
            double oneMinusTripleTWide = oneMinusTripleT;
            int x2Bits = (int) p2;
            float x2Term = Float.intBitsToFloat(x2Bits) * 3.0F * t;
            float twoMinusTripleT = 2.0F - tripleT;
            int x3Bits = (int) p3;
            float x3Term = Float.intBitsToFloat(x3Bits) * 3.0F;
            double dyStart = MathUtil.getY(p0) * -3.0F * uSquared;
            double dyPartial = MathUtil.getY(p1) * 3.0F * u * oneMinusTripleTWide + dyStart + MathUtil.getY(p2) * 3.0F * t * twoMinusTripleT;
            double dy = MathUtil.getY(p3) * 3.0F * tSquared + dyPartial;
            double ddx = Float.intBitsToFloat(x0Bits) * 6.0F * u - Float.intBitsToFloat(x1Bits) * 6.0F * twoMinusTripleT
                    + Float.intBitsToFloat(x2Bits) * 6.0F * oneMinusTripleT + Float.intBitsToFloat(x3Bits) * 6.0F * t;
            double ddy = MathUtil.getY(p0) * 6.0F * u - MathUtil.getY(p1) * 6.0F * twoMinusTripleT + MathUtil.getY(p2) * 6.0F * oneMinusTripleT
                    + MathUtil.getY(p3) * 6.0F * t;
            double dx = x3Term * tSquared + (x1 * 3.0F * u * oneMinusTripleTWide + x0 * -3.0F * uSquared + x2Term * twoMinusTripleT);
            // curvature at t from the first and second derivatives
            double curvature = Math.abs((ddy * dx - ddx * dy) / Math.pow(Math.pow(dx, 2.0) + Math.pow(dy, 2.0), 1.5));
            accumulated += step;
            // A point is emitted at a sharp bend, once the steps since the last point reach
            // tolerance, or at the end. With step 0.1 and tolerance 0.15, a straight stretch gets
            // a point every second step. When dx and dy are both zero the curvature is NaN, which
            // fails the 0.003 test.
            if (curvature > 0.003 || accumulated >= tolerance || t >= 1.0F) {
                if (t > 1.0F) {
                    t = 1.0F;
                }
                this.output.points.add(GraphicsUtils.evalCubicBezier(curve.p0, curve.p1, curve.p2, curve.p3, t));
                accumulated = 0.0F;
            }
        }
        this.output.onChanged();
        return true;
    }

    @Override
    public final boolean beginPath(Subpath begin) {
        this.lastMove = new Subpath();
        this.lastMove.style = begin.style;
        this.output = new PolylinePath();
        return true;
    }
}
