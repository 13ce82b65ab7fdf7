package app.render;

/**
 * Weights of a blur over 2 * radius + 1 taps, heaviest in the middle: tap i weighs
 * (radius + 1 - |i - radius|) squared. table[i][v] is the weight of tap i times the channel
 * value v (0..255), so a pass only adds.
 */
public final class BlurKernel {
    public final int radius;
    public final int[] weights;
    public final int[][] table;

    public BlurKernel(int radius) {
        if (radius < 1) {
            throw new IllegalArgumentException("radius " + radius);
        }
        this.radius = radius;
        int size = 2 * radius + 1;
        weights = new int[size];
        table = new int[size][256];
        for (int i = 0; i < size; i++) {
            int w = radius + 1 - Math.abs(i - radius);
            weights[i] = w * w;
            for (int v = 0; v < 256; v++) {
                table[i][v] = weights[i] * v;
            }
        }
    }
}
