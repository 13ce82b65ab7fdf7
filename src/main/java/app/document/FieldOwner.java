package app.document;

/**
 * The owner a text field run (PrefixedElement.owner) belongs to. PrefixedElement.copy gives the
 * copied field its own owner through copy(); no caller reads another member, and nothing in the
 * tree sets one yet.
 */
public final class FieldOwner implements Cloneable {

    /** A separate owner with the same fields. */
    public final FieldOwner copy() {
        try {
            return (FieldOwner) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
