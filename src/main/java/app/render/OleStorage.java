package app.render;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A storage of an OLE compound file held in memory: its class id and ProgId, its streams and its
 * sub-storages, each found by name. As in compound files, names compare without regard to case.
 * CompoundFile reads one from a file's bytes and writes one back.
 */
public class OleStorage {
    public TextCompare classId = TextCompare.EMPTY;
    public TextCompare progId;
    public final Map<String, byte[]> streams = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, OleStorage> storages = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public OleStorage() {
    }

    public OleStorage(TextCompare classId) {
        this.classId = classId;
    }

    /** The named stream, read from its start, or null when the storage has none of that name. */
    public ByteSink getStream(String name) {
        byte[] data = streams.get(name);
        return data == null ? null : new ByteSink(data, false);
    }

    /** The position of the named stream among the storage's streams in name order, or -1. */
    public int indexOf(String name) {
        int index = 0;
        for (String key : streams.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /** The named sub-storage, or null. */
    public OleStorage getStorage(String name) {
        return storages.get(name);
    }

    /** Stores the bytes as the named stream, replacing one of the same name. */
    public void putStream(String name, byte[] data) {
        streams.put(name, data);
    }

    /** Stores the stream's bytes, from its start to its end, as the named stream. */
    public void addStream(String name, InputSource data) {
        long position = data.getPosition();
        data.setPosition(0L);
        streams.put(name, new ByteReader(data).readToEnd());
        data.setPosition(position);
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

    /**
     * Its entries by name: each stream (as a ByteSink over its bytes) in name order, then each
     * sub-storage in name order.
     */
    public Iterator<Map.Entry<String, Object>> iterator() {
        ArrayList<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, byte[]> stream : streams.entrySet()) {
            entries.add(new AbstractMap.SimpleEntry<String, Object>(stream.getKey(), new ByteSink(stream.getValue(), false)));
        }
        for (Map.Entry<String, OleStorage> storage : storages.entrySet()) {
            entries.add(new AbstractMap.SimpleEntry<String, Object>(storage.getKey(), storage.getValue()));
        }
        return entries.iterator();
    }

    /** Puts the storage under the name, replacing one of the same name. */
    public void addStorage(String name, OleStorage storage) {
        storages.put(name, storage);
    }
}
