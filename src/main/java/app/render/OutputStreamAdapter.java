/*
 * Exposes an InputSource as a java.io.OutputStream: close, flush and both write forms forward to
 * target, and any exception from target is rethrown as an IOException that carries only the
 * original message, not the exception as its cause. The inherited single-array write reaches
 * target through the three-argument write.
 */
package app.render;

import java.io.IOException;
import java.io.OutputStream;

public final class OutputStreamAdapter extends OutputStream {

    public InputSource target;

    public OutputStreamAdapter(InputSource source) {
        target = source;
    }

    @Override
    public final void close() throws IOException {
        try {
            target.close();
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    @Override
    public final void flush() throws IOException {
        try {
            target.flush();
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    @Override
    public final void write(int value) throws IOException {
        try {
            // The cast keeps only the low 8 bits, as OutputStream.write(int) expects, so 0x1FF is
            // written as the byte 0xFF.
            target.writeByte((byte) value);
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    @Override
    public final void write(byte[] bytes, int position, int length) throws IOException {
        try {
            target.write(bytes, position, length);
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }
}
