package app.render;

/**
 * One slot of a lookup table: the key, its value, the hash it was stored under and the next
 * slot of the same bucket (-1 for none).
 */
public final class LookupEntry {
    public int key;
    public int value;
    public int hash;
    public int next = -1;
}
