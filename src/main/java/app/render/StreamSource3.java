package app.render;

import java.io.InputStream;

/** Reads an engine stream as a Java input stream, from its current position. */
public class StreamSource3 extends InputStream {
    public final InputSource source;

    public StreamSource3(InputSource source) {
        this.source = source;
    }

    @Override
    public int read() {
        return source.readByte();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (count == 0) {
            return 0;
        }
        int n = source.read(buffer, offset, count);
        return n <= 0 ? -1 : n;
    }
}
