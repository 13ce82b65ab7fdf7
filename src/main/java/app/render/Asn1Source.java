package app.render;

import java.util.Vector;

/**
 * The elements of an ASN.1 sequence or set being built, in the order they are added.
 */
public final class Asn1Source {
    public final Vector<Object> items = new Vector<>();

    public void add(Object element) {
        items.addElement(element);
    }

    public Object get(int index) {
        return items.elementAt(index);
    }

    public int size() {
        return items.size();
    }
}
