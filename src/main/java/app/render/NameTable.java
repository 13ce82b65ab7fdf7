/*
 * Interns names from character ranges in a chained hash table, returning the existing entry for a
 * repeated name and creating one otherwise. New entries are also linked in insertion order from
 * first to last through their netUndefined field. The table grows fourfold once size reaches
 * threshold, starting at 128 buckets with a threshold of 102.
 */
package app.render;

public final class NameTable {
    public NameEntry[] buckets = new NameEntry[128];
    public int mask = 127;
    public int size = 0;
    public int threshold = 102;
    public NameEntry last = null;
    public NameEntry first = null;

    /**
     * Rehashing recomputes each hash from the name itself, as the first char then times 31 plus
     * each following char, so the hash passed to intern must follow the same formula or a name
     * could be sought in the wrong bucket after growth. From 128 buckets this gives 512 buckets,
     * mask 511 and threshold 408.
     */
    public final void rehash() {
        int length = this.buckets.length;
        int newLength = length << 2;
        NameEntry[] oldBuckets = this.buckets;
        this.buckets = new NameEntry[newLength];
        this.mask = newLength - 1;
        this.threshold <<= 2;
        int count = 0;
        for (int bucket = 0; bucket < length; bucket++) {
            NameEntry nameEntry = oldBuckets[bucket];
            while (nameEntry != null) {
                NameEntry entry = nameEntry;
                count++;
                String str = entry.name;
                int hash = str.charAt(0);
                int nameLength = str.length();
                for (int k = 1; k < nameLength; k++) {
                    hash = (hash * 31) + str.charAt(k);
                }
                int index = hash & this.mask;
                nameEntry = entry.next;
                entry.next = this.buckets[index];
                this.buckets[index] = entry;
            }
        }
        if (count != this.size) {
            MathUtil.reportError("on rehash(): had " + this.size + " entries; now have " + count + ".");
        }
    }

    public final NameEntry intern(char[] chars, int offset, int length, int hash, FontDescriptor fontDescriptor, Metadata metadata, Metadata extraMetadata) {
        int index = hash & this.mask;
        NameEntry nameEntry = this.buckets[index];
        while (true) {
            NameEntry entry = nameEntry;
            if (entry == null) {
                // Growth happens only on insertion; with the starting numbers the 103rd new name
                // triggers it, and the index is recomputed for the new mask.
                if (this.size >= this.threshold) {
                    rehash();
                    index = hash & this.mask;
                }
                this.size++;
                NameEntry created = new NameEntry(new String(chars, offset, length), fontDescriptor, false, metadata, extraMetadata);
                created.next = this.buckets[index];
                this.buckets[index] = created;
                if (this.first == null) {
                    this.last = created;
                    this.first = created;
                } else if (this.last.netUndefined == null) {
                    this.last.netUndefined = created;
                    this.last = created;
                } else {
                    throw new IllegalStateException("ElementId '" + this.last + "' already had net undefined set ('" + this.last.netUndefined + "')");
                }
                return created;
            } else if (!entry.matches(chars, offset, length)) {
                nameEntry = entry.next;
            } else {
                return entry;
            }
        }
    }
}
