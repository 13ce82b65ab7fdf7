package app.render;

import java.io.ByteArrayOutputStream;

/** The digest of a signature made without one: it gives back the message bytes as they came. */
public final class DefaultDigest implements Arithmetic {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    @Override
    public void update(byte[] input, int offset, int length) {
        bytes.write(input, offset, length);
    }

    @Override
    public int digestSize() {
        return bytes.size();
    }

    @Override
    public int doFinal(byte[] out, int outOffset) {
        byte[] message = bytes.toByteArray();
        System.arraycopy(message, 0, out, outOffset, message.length);
        reset();
        return message.length;
    }

    @Override
    public void reset() {
        bytes.reset();
    }
}
