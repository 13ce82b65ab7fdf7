package app.render;

/**
 * A context-tagged ASN.1 value: the tag number, whether the tag wraps the value (explicit) or
 * replaces its own tag (implicit), and the value; without a value it is empty.
 */
public abstract class TaggedElement extends Primitive {
    public final boolean explicit;
    public final int tagNo;
    public final Asn1Element object;
    public final boolean empty;

    protected TaggedElement(boolean explicit, int tagNo, Asn1Element object) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.object = object;
        this.empty = object == null;
    }

    public final int getTagNo() {
        return tagNo;
    }

    public final Asn1Element getObject() {
        return object;
    }

    @Override
    public boolean asn1Equals(Primitive other) {
        if (!(other instanceof TaggedElement)) {
            return false;
        }
        TaggedElement t = (TaggedElement) other;
        if (t.tagNo != tagNo || t.explicit != explicit || t.empty != empty) {
            return false;
        }
        return empty || object.toASN1Primitive().asn1Equals(t.object.toASN1Primitive());
    }
}
