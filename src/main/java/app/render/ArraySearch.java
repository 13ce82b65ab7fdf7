package app.render;

/**
 * Binary search over the first size entries of a sorted array.
 */
public final class ArraySearch {
    private ArraySearch() {
    }

    /** The index of key, or the complement (~) of where it would be inserted. */
    public static int binarySearch(int[] keys, int size, int key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int value = keys[mid];
            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
