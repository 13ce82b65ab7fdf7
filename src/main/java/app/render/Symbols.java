package app.render;

/** Facts about the sources symbols are drawn from. */
public final class Symbols {
    private Symbols() {
    }

    /** The page box of a symbol's source image. */
    public static PageBox pageBoxOf(Object source) {
        if (source instanceof BitmapImage) {
            return ((BitmapImage) source).pageBox;
        }
        throw new IllegalArgumentException("A symbol needs an image source, not " + source);
    }
}
