package app.document;

import app.render.CharsetInfo;

/**
 * The #WINDOWS table of an HTML Help file: an 8-byte header (entry count, entry size), then the window
 * entries. A field of the first entry holds an offset into the #STRINGS file, where the string stands
 * zero-terminated.
 */
final class WindowsTable {

    /** Bytes before the first window entry (entry count and entry size). */
    private static final int HEADER_SIZE = 8;

    private WindowsTable() {
    }

    /**
     * Reads the string the first window entry names at fieldOffset; null where the table or the
     * string block does not reach that far.
     */
    static String readString(byte[] windows, byte[] strings, int fieldOffset, CharsetInfo encoding) {
        int pos = HEADER_SIZE + fieldOffset;
        if (windows == null || strings == null || pos + 4 > windows.length) {
            return null;
        }
        int offset = (windows[pos] & 0xFF) | ((windows[pos + 1] & 0xFF) << 8)
                | ((windows[pos + 2] & 0xFF) << 16) | ((windows[pos + 3] & 0xFF) << 24);
        if (offset < 0 || offset >= strings.length) {
            return null;
        }
        int end = offset;
        while (end < strings.length && strings[end] != 0) {
            end++;
        }
        return encoding.getString(strings, offset, end - offset);
    }
}
