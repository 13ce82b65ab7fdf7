package app.render;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/** The elements of DER contents, read one ahead as they are asked for. */
public final class LazyElementEnumeration implements Enumeration<Object> {
    private final StreamReader reader;
    private Object next;

    public LazyElementEnumeration(byte[] encoded) {
        this.reader = new StreamReader(encoded);
        this.next = readNext();
    }

    private Object readNext() {
        try {
            return reader.readObject();
        } catch (IOException e) {
            throw new ParseWrapperException("malformed DER construction: " + e, e);
        }
    }

    @Override
    public boolean hasMoreElements() {
        return next != null;
    }

    @Override
    public Object nextElement() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        Object o = next;
        next = readNext();
        return o;
    }
}
