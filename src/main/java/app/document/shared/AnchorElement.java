package app.document.shared;

/** Marks a link target; id is the id of the Anchor registered for it. */
public final class AnchorElement extends Element {
    public final int id;

    public AnchorElement(int id) {
        this.id = id;
    }
}
