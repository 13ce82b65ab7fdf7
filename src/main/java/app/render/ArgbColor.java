package app.render;

/**
 * A color as alpha, red, green and blue components from 0 to 255.
 */
public final class ArgbColor {
    public final int alpha;
    public final int red;
    public final int green;
    public final int blue;

    public ArgbColor(int alpha, int red, int green, int blue) {
        this.alpha = clamp(alpha);
        this.red = clamp(red);
        this.green = clamp(green);
        this.blue = clamp(blue);
    }

    private static int clamp(int component) {
        return Math.max(0, Math.min(255, component));
    }

    public final int getAlpha() {
        return alpha;
    }

    public final int getRed() {
        return red;
    }

    public final int getGreen() {
        return green;
    }

    public final int getBlue() {
        return blue;
    }
}
