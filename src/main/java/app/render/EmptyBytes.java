package app.render;

import java.util.List;

/**
 * Small array helpers: the shared empty byte array, null-safe emptiness tests, comparisons,
 * membership and sorted-array searches, and little-endian integer stores.
 */
public final class EmptyBytes {
    public static final byte[] EMPTY = new byte[0];

    private EmptyBytes() {
    }

    public static boolean hasContent(byte[] data) {
        return data != null && data.length > 0;
    }

    public static boolean hasData(byte[] data) {
        return hasContent(data);
    }

    public static boolean isPresent(byte[] data) {
        return hasContent(data);
    }

    public static boolean isNotEmpty(byte[] data) {
        return hasContent(data);
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }

    /**
     * True when both are null, or both hold the same bytes.
     */
    public static boolean arraysEqual(byte[] a, byte[] b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length != b.length) {
            return false;
        }
        return rangeEquals(a, b, a.length);
    }

    /**
     * True when both hold at least length bytes and the first length agree. Every byte is
     * compared, so the time taken does not tell where a difference lies.
     */
    public static boolean arraysEqual(byte[] a, byte[] b, int length) {
        if (a == null || b == null || a.length < length || b.length < length) {
            return false;
        }
        int difference = 0;
        for (int i = 0; i < length; i++) {
            difference |= a[i] ^ b[i];
        }
        return difference == 0;
    }

    public static boolean bytesEqual(byte[] a, byte[] b) {
        return arraysEqual(a, b);
    }

    public static boolean rangeEquals(byte[] a, byte[] b, int length) {
        if (a == null || b == null || a.length < length || b.length < length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean arrayEquals(int[] a, int[] b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(char[] chars, char c) {
        if (chars != null) {
            for (char item : chars) {
                if (item == c) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsChar(char[] chars, char c) {
        return contains(chars, c);
    }

    public static boolean contains(String[] items, String value) {
        if (items != null) {
            for (String item : items) {
                if (item == null ? value == null : item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the first count items, sorted by ordinal comparison, for value: its index, or the
     * complement of the index where it would be inserted.
     */
    public static int binarySearch(String[] items, int count, String value) {
        int low = 0;
        int high = count - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            int order = items[middle].compareTo(value);
            if (order < 0) {
                low = middle + 1;
            } else if (order > 0) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }

    public static int search(String[] items, int count, String value) {
        return binarySearch(items, count, value);
    }

    public static int search(List<String> items, int count, String value) {
        int low = 0;
        int high = count - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            int order = items.get(middle).compareTo(value);
            if (order < 0) {
                low = middle + 1;
            } else if (order > 0) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }

    /**
     * Stores value at offset, least significant byte first.
     */
    public static void putInt(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >>> 8);
        buffer[offset + 2] = (byte) (value >>> 16);
        buffer[offset + 3] = (byte) (value >>> 24);
    }

    public static void writeInt(int value, byte[] buffer, int offset) {
        putInt(value, buffer, offset);
    }

    /**
     * The bytes as two-digit hexadecimal numbers separated by spaces; null gives "null".
     */
    public static String toDisplayString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(Character.forDigit((data[i] >> 4) & 0xF, 16)).append(Character.forDigit(data[i] & 0xF, 16));
        }
        return text.toString().toUpperCase();
    }
}
