package app.render;

/**
 * A seekable byte stream that can be read and written: the engine's base stream type.
 * Subclasses hold the bytes; this class gives the shared position helpers.
 */
public abstract class InputSource {

    /** Reads up to count bytes into buffer at offset; returns the number read, 0 at the end. */
    public abstract int read(byte[] buffer, int offset, int count);

    /** Writes count bytes of buffer from offset at the current position. */
    public abstract void write(byte[] buffer, int offset, int count);

    public abstract long getLength();

    public abstract long getPosition();

    public abstract void setPosition(long position);

    /** Reads one byte, or returns -1 at the end of the stream. */
    public int readByte() {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
    }

    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    public final void write(byte value) {
        writeByte(value);
    }

    public final void setPosition(int position) {
        setPosition((long) position);
    }

    public final long position() {
        return getPosition();
    }

    /** Moves to an absolute position and returns it. */
    public long seek(long position) {
        setPosition(position);
        return getPosition();
    }

    /**
     * Moves to offset counted from origin (0 the start, 1 the current position, 2 the end) and
     * returns the new position.
     */
    public long seek(long offset, int origin) {
        long base = origin == 1 ? getPosition() : origin == 2 ? getLength() : 0L;
        return seek(base + offset);
    }

    /** Moves count bytes on from the current position. */
    public void skip(long count) {
        setPosition(getPosition() + count);
    }

    /** Cuts or extends the stream to length bytes; a stream that cannot change its length refuses. */
    public void setLength(long length) {
        throw new UnsupportedOperationException("The stream's length cannot be set.");
    }

    public void flush() {
    }

    public void close() {
    }
}
