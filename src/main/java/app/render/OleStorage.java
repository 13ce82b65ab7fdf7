package app.render;

import java.util.Map;
import java.util.TreeMap;

/**
 * A storage of an OLE compound file held in memory: its class id and ProgId, its streams and its
 * sub-storages, each found by name. As in compound files, names compare without regard to case.
 */
public class OleStorage {
    public Guid classId;
    public TextCompare progId;
    public final Map<String, byte[]> streams = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, OleStorage> storages = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** The named stream, read from its start, or null when the storage has none of that name. */
    public ByteSink getStream(String name) {
        byte[] data = streams.get(name);
        return data == null ? null : new ByteSink(data, false);
    }

    /** The named sub-storage, or null. */
    public OleStorage getStorage(String name) {
        return storages.get(name);
    }

    /** Stores the bytes as the named stream, replacing one of the same name. */
    public void putStream(String name, byte[] data) {
        streams.put(name, data);
    }

    /** The named sub-storage, created empty when there is none yet. */
    public OleStorage addStorage(String name) {
        OleStorage child = storages.get(name);
        if (child == null) {
            child = new OleStorage();
            storages.put(name, child);
        }
        return child;
    }
}
