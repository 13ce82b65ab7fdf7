package app.render;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A file opened for reading, read in place through its channel so a reader can seek in it
 * without copying it into memory. path is the file's path where the opener knows it (a
 * FileInputStream does not tell it), else null.
 */
public class FileInputSource extends InputSource {
    public final Closeable stream;
    public final FileChannel channel;
    public String path;

    public FileInputSource(FileInputStream stream) {
        this(stream, stream.getChannel());
    }

    protected FileInputSource(Closeable stream, FileChannel channel) {
        this.stream = stream;
        this.channel = channel;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            int n = channel.read(ByteBuffer.wrap(buffer, offset, count));
            return Math.max(n, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes through the channel; a file opened only for reading refuses it. */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            channel.write(ByteBuffer.wrap(buffer, offset, count));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public long getLength() {
        try {
            return channel.size();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public long getPosition() {
        try {
            return channel.position();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setPosition(long position) {
        try {
            channel.position(position);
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
