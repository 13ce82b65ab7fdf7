package app.render;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * The parts a zip package holds, by part name ("/word/document.xml"), with their bytes as read from
 * the zip. Names match as OPC matches part names (ECMA-376 Part 2, 9.1.1.1.2: without regard to
 * ASCII case) unless the comparer given says otherwise.
 */
public final class PartRegistry {
    private final TreeMap<String, byte[]> parts;

    /** An empty registry; a null comparer matches names without regard to case. */
    public PartRegistry(Comparator<String> comparer) {
        this.parts = new TreeMap<>(comparer == null ? String.CASE_INSENSITIVE_ORDER : comparer);
    }

    /** Keeps the bytes of the named part; a later part of the same name replaces the earlier. */
    public void put(String name, byte[] data) {
        parts.put(name, data);
    }

    /** The bytes of the named part, or null when the package has no such part. */
    public byte[] get(String name) {
        return parts.get(name);
    }

    /** The name under which the part was registered (its case as stored), or null when there is none. */
    public String findName(String name) {
        return parts.containsKey(name) ? parts.ceilingKey(name) : null;
    }
}
