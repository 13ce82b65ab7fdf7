package app.document;

/**
 * Alpha ceiling effect (a:alphaCeiling): every pixel that is not fully transparent becomes
 * fully opaque. It has no settings.
 */
public final class AlphaCeiling extends Effect {
    @Override
    public final int getKind() {
        return 1;
    }
}
