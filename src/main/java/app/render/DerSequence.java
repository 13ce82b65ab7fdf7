package app.render;

/** A SEQUENCE of the given elements, or of those gathered in an Asn1Source, in their order. */
public final class DerSequence extends Sequence {
    public DerSequence(Asn1Element[] items) {
        for (Asn1Element item : items) {
            elements.addElement(item);
        }
    }

    public DerSequence(Asn1Source source) {
        for (int i = 0; i < source.size(); i++) {
            elements.addElement(source.get(i));
        }
    }
}
