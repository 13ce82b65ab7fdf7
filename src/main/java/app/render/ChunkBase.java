package app.render;

/**
 * Walks the records of a Windows metafile: each record starts with its size in 16-bit words
 * (4 bytes) and its function number (2 bytes). For every record, header holds the type and the
 * length in bytes, and checkType decides: true goes on to the next record, false stops. The
 * end-of-file record (type 0) stops too.
 */
public abstract class ChunkBase {
    private static final int PLACEABLE_KEY = 0x9AC6CDD7;
    private static final int PLACEABLE_SIZE = 22;
    private static final int RECORD_HEADER = 6;

    public final Document2 document;
    public final SessionState session;
    public final EmfStreamReader input;
    public final Header header = new Header();

    protected ChunkBase(Document2 document, SessionState session) {
        this.document = document;
        this.session = session;
        this.input = document.open();
    }

    /** Looks at the record in header, reading from it if it wants; false ends the walk. */
    public abstract boolean checkType();

    /**
     * Reads the records. With skipHeader the placeable header (if any) and the metafile header
     * are passed over first. A record whose size runs past the data, or is shorter than its own
     * header, is an error when strict and otherwise ends the walk.
     */
    public final void read(boolean strict, boolean skipHeader) {
        InputSource source = input.source;
        long end = source.getLength();
        if (skipHeader) {
            if (end >= 4 && input.readInt() == PLACEABLE_KEY) {
                source.setPosition((long) PLACEABLE_SIZE);
            } else {
                source.setPosition(0L);
            }
            // The metafile header gives its own size in words at offset 2.
            long start = source.getPosition();
            if (start + 4 > end) {
                return;
            }
            input.readShort();
            int headerWords = input.readShort() & 0xFFFF;
            source.setPosition(start + headerWords * 2L);
        }
        while (source.getPosition() + RECORD_HEADER <= end) {
            long start = source.getPosition();
            long words = input.readInt() & 0xFFFFFFFFL;
            header.type = input.readShort() & 0xFFFF;
            if (header.type == 0) {
                return;
            }
            long length = words * 2L;
            if (length < RECORD_HEADER || start + length > end) {
                if (strict) {
                    throw new IllegalStateException("Record of type " + header.type + " at " + start + " has a bad size " + length);
                }
                return;
            }
            header.length = (int) length;
            if (!checkType()) {
                return;
            }
            source.setPosition(start + length);
        }
    }

    /** The record being looked at: its function number and its length in bytes. */
    public static final class Header {
        public int type;
        public int length;
    }
}
