/*
 * Finds, by brute force over every pair, the vertex of one span range and the vertex of the other
 * whose x values give the smallest GraphicsUtils.distanceBetweenPoints result. It stores both
 * indices and that distance, while the two offsets are only kept as passed.
 */
package app.document;

import app.render.GraphicsUtils;

public final class ClosestPairFinder {
    public int bestIndexA;
    public float minDistance;
    public int bestIndexB;
    public int offsetA;
    public int offsetB;

    public ClosestPairFinder(SpanRange spanRange, SpanRange otherRange, int offsetA, int offsetB) {
        this.minDistance = Float.MAX_VALUE;
        this.offsetA = offsetA;
        this.offsetB = offsetB;
        int first = 0;
        while (first < spanRange.getCount()) {
            int second = 0;
            while (second < otherRange.getCount()) {
                float distance = GraphicsUtils.distanceBetweenPoints(spanRange.getVertex(first).x, otherRange.getVertex(second).x);
                // Strict < keeps the first pair found on ties. If either range is empty,
                // minDistance stays Float.MAX_VALUE and both indices stay 0.
                if (distance < this.minDistance) {
                    this.minDistance = distance;
                    this.bestIndexA = first;
                    this.bestIndexB = second;
                }
                ++second;
            }
            ++first;
        }
    }
}
