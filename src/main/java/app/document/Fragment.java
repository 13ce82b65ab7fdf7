package app.document;

/**
 * An entry of a KF8 book's fragment index: text to insert into a skeleton. The bytes lie at
 * offset after the end of skeleton skeletonIndex and run for length bytes; they go in at
 * insertPosition, counted in the book text like the skeleton's own offset.
 */
public final class Fragment {
    public final int insertPosition;
    public final int skeletonIndex;
    public final int offset;
    public final int length;

    public Fragment(int insertPosition, int skeletonIndex, int offset, int length) {
        this.insertPosition = insertPosition;
        this.skeletonIndex = skeletonIndex;
        this.offset = offset;
        this.length = length;
    }
}
