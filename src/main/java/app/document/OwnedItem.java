package app.document;

/** A picture collected by an EventNode: the paragraph that owns it and the bounds it was seen in. */
public final class OwnedItem {

    public final Paragraph owner;
    public final PaddingSet target;

    public OwnedItem(Paragraph owner, PaddingSet target) {
        this.owner = owner;
        this.target = target;
    }
}
