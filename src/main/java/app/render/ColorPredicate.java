package app.render;

/**
 * A test on a pixel's red, green and blue values (0 to 255).
 */
public interface ColorPredicate {
    boolean test(int red, int green, int blue);
}
