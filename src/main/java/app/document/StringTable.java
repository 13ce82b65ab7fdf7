package app.document;

import java.util.ArrayList;

/**
 * The strings of a binary record stream, each kept as its encoded bytes; records refer to them
 * by index.
 */
public final class StringTable {
    public final ArrayList<byte[]> entries = new ArrayList<>();

    public int count() {
        return entries.size();
    }
}
