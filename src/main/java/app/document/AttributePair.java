package app.document;

/**
 * The attributes of one style in two documents when a node is copied across them: the source
 * document's style and the destination document's style of the same name. PropertyMap.applyTo
 * uses it to apply only the values the destination style does not already give.
 */
public final class AttributePair {
    /** The style attributes in the document the node comes from. */
    public final PropertyMap source;
    /** The style attributes in the document the node goes to. */
    public final PropertyMap destination;

    public AttributePair(PropertyMap source, PropertyMap destination) {
        this.source = source;
        this.destination = destination;
    }
}
