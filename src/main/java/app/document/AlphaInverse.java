package app.document;

/**
 * Alpha inverse effect (a:alphaInv): each pixel's alpha is inverted, and the color given (if any)
 * fills the picture.
 */
public final class AlphaInverse extends Effect {
    public FormulaPart color;

    @Override
    public final int getKind() {
        return 3;
    }
}
