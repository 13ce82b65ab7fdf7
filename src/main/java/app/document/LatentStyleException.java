package app.document;

/**
 * One style's departure from a document's latent style defaults: the style it names and its own
 * settings.
 */
public final class LatentStyleException {
    public final int identifier;
    public final boolean locked;
    public final boolean semiHidden;
    public final boolean unhideWhenUsed;
    public final int priority;
    public final boolean quickFormat;

    public LatentStyleException(int identifier, boolean locked, boolean semiHidden, boolean unhideWhenUsed,
            int priority, boolean quickFormat) {
        this.identifier = identifier;
        this.locked = locked;
        this.semiHidden = semiHidden;
        this.unhideWhenUsed = unhideWhenUsed;
        this.priority = priority;
        this.quickFormat = quickFormat;
    }
}
