/*
 * Precomputes multiples of one curve point for a precompute callback. Slot 0 holds the point
 * itself, and each further slot holds the multiple spelled by an odd entry of the chosen digit
 * table. All points are normalized together before they are stored in a new PointPrecomputeInfo.
 */
package app.render;

public final class EcPointPrecomputer implements PrecomputeCallback {
    public final CurvePoint.FieldPoint point;
    public final byte variant;

    public EcPointPrecomputer(CurvePoint.FieldPoint point, byte variant) {
        this.point = point;
        this.variant = variant;
    }

    @Override
    public final PrecomputeInfo precompute(PrecomputeInfo instance) {
        // An existing PointPrecomputeInfo is returned unchanged, so the work is not repeated.
        if (instance instanceof PointPrecomputeInfo) {
            return instance;
        }
        PointPrecomputeInfo info = new PointPrecomputeInfo();
        CurvePoint.FieldPoint base = this.point;
        byte[][] table = this.variant == 0 ? PrecomputeTables.primaryTable : PrecomputeTables.secondaryTable;
        CurvePoint.FieldPoint[] points = new CurvePoint.FieldPoint[(table.length + 1) >>> 1];
        points[0] = base;
        int length = table.length;
        // each odd entry holds the signed digits of a multiple, built by doubling and adding
        for (int i = 3; i < length; i += 2) {
            int index = i >>> 1;
            byte[] digits = table[i];
            CurvePoint.FieldPoint sum = (CurvePoint.FieldPoint) base.curve.getInfinity();
            CurvePoint.FieldPoint negated = (CurvePoint.FieldPoint) base.negate();
            int zeros = 0;
            // Digits are read from last to first, and digit j weighs 2^j: the sum is doubled once
            // per position since the last nonzero digit, so [-1, 0, 1] gives 4P - P = 3P.
            for (int j = digits.length - 1; j >= 0; j--) {
                zeros++;
                byte digit = digits[j];
                if (digit != 0) {
                    sum = (CurvePoint.FieldPoint) sum.timesPow2(zeros).add(digit > 0 ? base : negated);
                    zeros = 0;
                }
            }
            if (zeros > 0) {
                sum = (CurvePoint.FieldPoint) sum.timesPow2(zeros);
            }
            points[index] = sum;
        }
        base.curve.normalizeAll(points);
        info.points = points;
        return info;
    }
}
