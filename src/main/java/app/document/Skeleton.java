package app.document;

/**
 * An entry of a KF8 book's skeleton index: the bare HTML of one part, at offset in the book text
 * and length bytes long, into which fragmentCount fragments are inserted. index is the entry's
 * position in the skeleton index, which fragments name as their skeletonIndex.
 */
public final class Skeleton {
    public final int index;
    public final int fragmentCount;
    public final int offset;
    public final int length;

    public Skeleton(int index, int fragmentCount, int offset, int length) {
        this.index = index;
        this.fragmentCount = fragmentCount;
        this.offset = offset;
        this.length = length;
    }
}
