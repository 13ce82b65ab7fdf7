package app.render;

/**
 * One certificate extension: SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT
 * FALSE, extnValue OCTET STRING }. The parts are kept as read, so it encodes back unchanged.
 */
public final class ExtensionEntry extends AsnObject {
    public final Oid id;
    /** The critical flag as read, or null when it was left at its default. */
    public final Asn1Element critical;
    public final Asn1Element value;

    public ExtensionEntry(Oid id, Asn1Element critical, Asn1Element value) {
        this.id = id;
        this.critical = critical;
        this.value = value;
    }

    /** An entry as it is, or read from its sequence of two or three parts. */
    public static ExtensionEntry getInstance(Object obj) {
        if (obj instanceof ExtensionEntry) {
            return (ExtensionEntry) obj;
        }
        Sequence seq = Sequence.getInstance(obj);
        if (seq == null || seq.size() < 2 || seq.size() > 3) {
            throw new IllegalArgumentException("Bad extension: " + (seq == null ? "null" : seq.size() + " parts"));
        }
        Asn1Element first = seq.get(0);
        if (!(first.toASN1Primitive() instanceof Oid)) {
            throw new IllegalArgumentException("Bad extension id: " + first);
        }
        Asn1Element critical = seq.size() == 3 ? seq.get(1) : null;
        return new ExtensionEntry((Oid) first.toASN1Primitive(), critical, seq.get(seq.size() - 1));
    }

    @Override
    public Primitive toPrimitive() {
        return critical == null ? new Sequence(id, value) : new Sequence(id, critical, value);
    }
}
