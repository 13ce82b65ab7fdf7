/*
 * Holds a two-item sequence, an Oid followed by any element, and rebuilds it as a DER sequence in
 * the same order.
 */
package app.render;

public final class RecordSequence extends AsnObject {
    public Oid firstItem;
    public Asn1Element secondItem;

    public RecordSequence(Sequence value) {
        // Element 0 must be an Oid or the cast throws ClassCastException; items after index 1 are
        // ignored.
        this.firstItem = (Oid) value.get(0);
        this.secondItem = value.get(1);
    }

    public static RecordSequence fromObject(Object obj) {
        // An existing RecordSequence is returned as is; any other non-null value goes through
        // Sequence.fromObject.
        if (obj instanceof RecordSequence) {
            return (RecordSequence) obj;
        }
        if (obj == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }
        return new RecordSequence(Sequence.fromObject(obj));
    }

    @Override
    public final Primitive toPrimitive() {
        Asn1Source source = new Asn1Source();
        source.items.addElement(this.firstItem);
        source.items.addElement(this.secondItem);
        return new DerSequence(source);
    }
}
