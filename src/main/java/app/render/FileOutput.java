package app.render;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A file opened for writing (MathUtil.createFile, openWrite), written in place through its channel;
 * the counterpart of FileInputSource. A saved document or a frame file goes through it.
 */
public class FileOutput extends InputSource {
    public final FileOutputStream stream;
    public final FileChannel channel;

    public FileOutput(FileOutputStream stream) {
        this.stream = stream;
        this.channel = stream.getChannel();
    }

    /** Reads through the channel; a file opened for writing refuses it. */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            int n = channel.read(ByteBuffer.wrap(buffer, offset, count));
            return Math.max(n, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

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
