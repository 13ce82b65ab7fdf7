package app.render;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * A java.io stream that supports mark and reset, read in place: its start is marked when it is
 * wrapped, so a reader can seek back (reset, then skip on) without copying it into memory. It is
 * read only.
 */
public class MarkableInputSource extends InputSource {
    public final InputStream stream;
    /** Where the stream stands, counted from where it was wrapped. */
    public long position;
    /** The stream's length once measured, else -1. */
    public long length = -1;

    public MarkableInputSource(InputStream stream) {
        this.stream = stream;
        stream.mark(Integer.MAX_VALUE);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            int total = 0;
            while (total < count) {
                int n = stream.read(buffer, offset + total, count - total);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
            position += total;
            return total;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new UnsupportedOperationException("The stream is read only.");
    }

    /** Measured once by reading on to the end, then the stream goes back where it stood. */
    @Override
    public long getLength() {
        if (length < 0) {
            long at = position;
            moveTo(Long.MAX_VALUE);
            length = position;
            setPosition(at);
        }
        return length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long target) {
        if (target < position) {
            try {
                stream.reset();
                stream.mark(Integer.MAX_VALUE);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            position = 0;
        }
        moveTo(target);
    }

    /** Skips on towards target; stops early at the end of the stream. */
    private void moveTo(long target) {
        try {
            byte[] scratch = null;
            while (position < target) {
                long n = stream.skip(target - position);
                if (n <= 0) {
                    // skip may stop short without being at the end; a read tells which.
                    if (scratch == null) {
                        scratch = new byte[8192];
                    }
                    int r = stream.read(scratch, 0, (int) Math.min(scratch.length, target - position));
                    if (r <= 0) {
                        break;
                    }
                    n = r;
                }
                position += n;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
