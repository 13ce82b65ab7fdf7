package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/** The digital signatures read from a document's package, in the order they were read. */
public final class SignatureCollection implements Iterable<SignatureDetails> {
    public final ArrayList<SignatureDetails> entries = new ArrayList<SignatureDetails>();

    public void add(SignatureDetails signature) {
        entries.add(signature);
    }

    @Override
    public Iterator<SignatureDetails> iterator() {
        return entries.iterator();
    }
}
