package app.render;

/** A SEQUENCE of the elements gathered in an Asn1Source, in their order. */
public final class DerSequence extends Sequence {
    public DerSequence(Asn1Source source) {
        for (int i = 0; i < source.size(); i++) {
            elements.addElement(source.get(i));
        }
    }
}
