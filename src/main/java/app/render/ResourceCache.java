package app.render;

import java.util.HashMap;

/** Where resources were already written (their paths or URLs), by a key made from their bytes and kind. */
public class ResourceCache {
    public final HashMap<String, String> entries = new HashMap<>();

    /** A key for data: its length, kind and a hash of every byte. */
    public final String keyOf(byte[] data, Object kind) {
        long hash = 1125899906842597L;
        for (byte b : data) {
            hash = 31 * hash + b;
        }
        return (kind == null ? "" : String.valueOf(kind)) + ":" + data.length + ":" + Long.toHexString(hash);
    }
}
