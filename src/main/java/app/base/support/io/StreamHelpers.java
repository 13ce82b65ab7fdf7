package app.base.support.io;

import app.render.ByteReader;
import app.render.InputSource;

/** Small reading helpers for binary headers read through a ByteReader. */
public final class StreamHelpers {

    private StreamHelpers() {
    }

    /**
     * Skips count bytes of the stream, then reads a little-endian 32-bit value through the reader
     * (the reader reads from that same stream).
     */
    public static int skipAndReadInt(InputSource stream, long count, ByteReader reader) {
        stream.setPosition(stream.getPosition() + count);
        return reader.readInt();
    }
}
