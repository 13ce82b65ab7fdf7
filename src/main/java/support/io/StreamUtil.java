package support.io;

import app.render.ByteReader;

/** Stream checks of the binary readers. */
public final class StreamUtil {
    private StreamUtil() {
    }

    /** True where at least count bytes remain after the reader's position. */
    public static boolean hasRemaining(ByteReader reader, int count) {
        return reader.remaining() >= count;
    }
}
