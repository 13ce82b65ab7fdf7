package app.render;

import java.util.HashMap;

/** Resources already written, by a key made from their bytes and kind. */
public class ResourceCache {
    public final HashMap<String, Object> entries = new HashMap<>();

    /** A key for data: its length, kind and a hash of every byte. */
    public final String keyOf(byte[] data, String kind) {
        long hash = 1125899906842597L;
        for (byte b : data) {
            hash = 31 * hash + b;
        }
        return (kind == null ? "" : kind) + ":" + data.length + ":" + Long.toHexString(hash);
    }
}
