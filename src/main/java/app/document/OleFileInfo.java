package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CodePages;
import app.render.OleStorage;
import app.render.TextCompare;
import java.util.Arrays;

/**
 * What the \u0001CompObj stream of an embedded OLE object tells (the stream OleNameRecord writes):
 * the object's class id (rawValue) and its program id.
 */
public final class OleFileInfo {
    public static final String STREAM_NAME = "\u0001CompObj";

    public TextCompare rawValue;
    public String progId;

    public String getProgId() {
        return progId;
    }

    /**
     * Reads the storage's CompObj stream: a 28-byte header whose last 16 bytes are the class id,
     * the user type, the clipboard format (none, a format number after a -1 or -2 marker, or a
     * name of the given length) and the program id. Null when the storage has no such stream.
     */
    public static OleFileInfo read(OleStorage storage) {
        ByteSink stream = storage.getStream(STREAM_NAME);
        if (stream == null) {
            return null;
        }
        ByteReader reader = new ByteReader(stream);
        // Reserved marker, version and a reserved -1 come before the class id.
        reader.skip(12);
        OleFileInfo info = new OleFileInfo();
        info.rawValue = new TextCompare(reader.readBytes(16));
        // The user type name, which no caller reads.
        readString(reader);
        int clipboardFormat = reader.readInt();
        if (clipboardFormat == -1 || clipboardFormat == -2) {
            reader.readInt();
        } else if (clipboardFormat > 0) {
            reader.skip(clipboardFormat);
        }
        info.progId = reader.remaining() >= 4 ? readString(reader) : "";
        return info;
    }

    /** A length-prefixed string in code page 1251, its terminating zero left out. */
    private static String readString(ByteReader reader) {
        int length = reader.readInt();
        if (length <= 0) {
            return "";
        }
        byte[] bytes = reader.readBytes(length);
        int end = length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return CodePages.forCodePage(1251).decode(Arrays.copyOf(bytes, end));
    }
}
