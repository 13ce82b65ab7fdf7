package app.document;

/**
 * A CSS @media rule: its media list and the rules inside it. Its rule type is 4, which the
 * @media filter drops, so an @media nested in another is discarded.
 */
public final class MediaRule extends CodeHolder {

    public final MediaList media;
    public final CodeHolder[] rules;

    public MediaRule(MediaList media, CodeHolder[] rules) {
        super(4);
        this.media = media;
        this.rules = rules;
    }
}
