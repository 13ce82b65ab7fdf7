package app.render;

import java.util.HashMap;

/**
 * The encoder's view of the LZ coder: the 7168-byte history that stands before the data (all
 * zero) followed by the data, hash chains of the positions seen for each pair of bytes, and the
 * three adaptive codes symbols go out through. Literal symbols are bytes 0-255, match symbols
 * 256 + (distance groups - 1) * 8 + first length group, then the three repeat symbols.
 */
public final class LzWindow {
    /** The history before the data; the decoder starts from the same bytes. */
    public static final int HISTORY = 7168;
    /** Distance groups a match may use: slots below 2^21. */
    public static final int GROUPS = 7;

    public final byte[] dictionary = new byte[HISTORY];
    public final byte[] buffer;
    /** The length of the data; the buffer ends at end + HISTORY. */
    public final int end;
    public final HashMap<Integer, HashNode> hashTable = new HashMap<>();
    public final long maxDistance = (1L << (3 * GROUPS)) - 1;
    public final int repeat2Symbol = 256 + 8 * GROUPS;
    public final int repeat4Symbol = repeat2Symbol + 1;
    public final int repeat6Symbol = repeat2Symbol + 2;
    public final LzModel literalModel;
    public final LzModel lengthModel;
    public final LzModel distanceModel;

    public LzWindow(byte[] data, BitWriter writer) {
        buffer = new byte[HISTORY + data.length];
        System.arraycopy(dictionary, 0, buffer, 0, HISTORY);
        System.arraycopy(data, 0, buffer, HISTORY, data.length);
        end = data.length;
        literalModel = new LzModel(repeat6Symbol + 1, writer);
        lengthModel = new LzModel(8, writer);
        distanceModel = new LzModel(8, writer);
    }

    /** Puts the position at the head of the chain of the two bytes that start there. */
    public void insertHash(int position) {
        if (position + 1 >= buffer.length) {
            return;
        }
        int key = (buffer[position] & 0xff) << 8 | buffer[position + 1] & 0xff;
        hashTable.put(key, new HashNode(position, hashTable.get(key)));
    }
}
