package app.render;

/**
 * A map of the points of a curve onto points of the same curve: the point map of an endomorphism
 * (EndoMap.getPointMap), through which MathUtil.multiplySumPoints maps precomputed points.
 */
public interface CurveParams {
    CurvePoint map(CurvePoint point);
}
